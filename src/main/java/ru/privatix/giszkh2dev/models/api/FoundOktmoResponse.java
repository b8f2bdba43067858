/*
 * Wraps a list of found OKTMO entries, set through the constructor or the setter.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.Oktmo;

/**
 * Ответ сервера с найденной ОКТМО
 * */
public final class FoundOktmoResponse {
    /**
     * Список найденных ОКТМО
     * */
    private List<Oktmo> oktmoList;


    public FoundOktmoResponse(List<Oktmo> oktmoList) {
        this.oktmoList = oktmoList;
    }

    public final List<Oktmo> getOktmoList() {
        return this.oktmoList;
    }



    /**
     * Null-tolerant getter: returns the stored list, or a new unstored empty list when the field
     * is null, so callers can iterate without checks.
     */
    public final List<Oktmo> getOktmoListSafe() {
        List<Oktmo> result = this.oktmoList;
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public final void setOktmoList(List<Oktmo> oktmoList) {
        this.oktmoList = oktmoList;
    }
}
