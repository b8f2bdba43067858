/*
 * Declares an empty public class with no fields or methods of its own.
 */
package ru.privatix.giszkh2dev.adapters;

public class ConfigHolder {
}
