/*
 * Wraps the list of found organizations, given in the constructor and replaceable through the
 * setter. getOrganizations may return null, while getOrganizationsSafe never does.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.Organization;

/**
 * Ответ сервера с найденными организациями
 * */
public final class FoundOrganizationsResponse {

    /**
     * Список найденных организаций
     * */
    private List<Organization> organizations;

    public FoundOrganizationsResponse(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public final List<Organization> getOrganizations() {
        return this.organizations;
    }



    /**
     * A null field yields a new empty list that is not kept, so adding to it does not change this
     * response.
     */
    public final List<Organization> getOrganizationsSafe() {
        List<Organization> result = this.organizations;
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public final void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }
}
