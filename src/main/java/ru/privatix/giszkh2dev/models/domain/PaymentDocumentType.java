/*
 * Three payment document kinds, each carrying a string value equal to its constant name, which
 * getValue returns.
 */
package ru.privatix.giszkh2dev.models.domain;

public enum PaymentDocumentType {
    DEFAULT("DEFAULT"),
    DEBT("DEBT"),
    FINES("FINES");


    private final String value;

    private PaymentDocumentType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
