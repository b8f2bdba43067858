/*
 * Lists six account kinds. Each constant carries a string value equal to its own name, which
 * getValue returns, so MANAGEMENT gives "MANAGEMENT".
 */
package ru.privatix.giszkh2dev.models.domain;

public enum AccountType {

    MANAGEMENT("MANAGEMENT"),
    SUPPLYING("SUPPLYING"),
    CAPITAL_REPAIR("CAPITAL_REPAIR"),
    AUTHORITY("AUTHORITY"),
    BILLING_CENTER("BILLING_CENTER"),
    SOLID_MUNICIPAL_WASTE("SOLID_MUNICIPAL_WASTE");

    private final String value;

    private AccountType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
