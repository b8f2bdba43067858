/*
 * Declares no fields or methods, so its instances carry no data.
 */
package ru.privatix.giszkh2dev.models.domain;

public class EmptyDomainModel {
}
