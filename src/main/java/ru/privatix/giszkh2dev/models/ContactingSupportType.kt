/*
 * Holds one editable name for a kind of support contact.
 */
package ru.privatix.giszkh2dev.models

class ContactingSupportType(var name: String) {}
