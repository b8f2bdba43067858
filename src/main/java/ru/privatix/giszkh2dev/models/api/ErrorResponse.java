/*
 * Mutable holder for an error title and a Details object, read and written through plain getters
 * and setters; both stay null until they are set.
 */
package ru.privatix.giszkh2dev.models.api;

import ru.privatix.giszkh2dev.models.Details;

public final class ErrorResponse {
    private Details details;
    private String title;

    public final Details getDetails() {
        return this.details;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDetails(Details details){
        this.details = details;
    }

    public final void setTitle(String title){
        this.title = title;
    }
}
