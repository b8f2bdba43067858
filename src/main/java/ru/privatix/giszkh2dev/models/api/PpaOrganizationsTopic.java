/*
 * Mutable pair of a guid string and a code string, both given to the constructor and changeable
 * through setters. No checks are applied, so either may be null.
 */
package ru.privatix.giszkh2dev.models.api;

public final class PpaOrganizationsTopic {
    public PpaOrganizationsTopic(String guid, String code) {
        this.guid = guid;
        this.code = code;
    }

    private String guid;

    private String code;

    public final String getCode() {
        return this.code;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final void setCode(String code) {
        this.code = code;
    }
    public final void setGuid(String guid) {
        this.guid = guid;
    }


}
