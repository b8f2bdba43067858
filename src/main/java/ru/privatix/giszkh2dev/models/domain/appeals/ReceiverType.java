/*
 * Enumerates three receiver kinds; declaration order fixes each constant's ordinal.
 */
package ru.privatix.giszkh2dev.models.domain.appeals;

public enum ReceiverType {
    CITIZEN,
    ORGANIZATION,
    NOT_REG_ORGANIZATION,
}
