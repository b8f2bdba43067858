/*
 * Wraps a mutable list of ValidateDocItem entries. getValidateSafe returns an empty list in place
 * of null, so callers can iterate without a null check.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.ValidateDocItem;

public final class ValidateResponse {
    private List<ValidateDocItem> docs;

    public ValidateResponse(List<ValidateDocItem> docs) {
        this.docs = docs;
    }


    public final List<ValidateDocItem> getDocs() {
        return this.docs;
    }

    /**
     * When docs is null, each call builds a new list that is not stored, so items added to it are
     * lost.
     */
    public final List<ValidateDocItem> getValidateSafe() {
        return this.docs==null? new ArrayList<>() : this.docs;
    }

    public final void setDocs(List<ValidateDocItem> docs) {
        this.docs = docs;
    }
}
