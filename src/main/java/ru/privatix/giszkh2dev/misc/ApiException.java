/*
 * Checked exception that can carry a server error title, a Details object and a code alongside the
 * message. Each constructor fills a different subset of these and leaves the rest null. The Safe
 * getters replace a missing title with an empty string and missing details with a new Details, so
 * callers need no null checks.
 */
package ru.privatix.giszkh2dev.misc;

import ru.privatix.giszkh2dev.models.Details;

public final class ApiException extends Exception {
    private Details details;
    private String title;
    private String code;

    public ApiException() {
    }

    /**
     * When no details were set, each call builds a fresh Details that is not stored, so changes
     * made to it are lost.
     */
    public final Details getDetailsSafe() {
        Details result = this.details;
        if (result == null) {
            result = new Details();

        }

        return result;
    }

    public final Details getDetails() {
        return this.details;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getTitleSafe() {
        String result = this.title;
        if (result == null) {
            result = "";
        }

        return result;
    }


    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, String code) {
        this(message);
        this.code = code;
    }

    public ApiException(String message, String title, Details details) {
        super(message);
        if (title != null) {
            this.title = title;
        }

        this.details = details;
    }


    public ApiException(String message, String title, Details details, String code) {
        this(message, title, details);
        this.code = code;
    }
}
