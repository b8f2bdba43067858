/*
 * Holds the list of API versions, which can be replaced at any time through the setter.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.ApiVersion;

/**
 * Модель для обработки массива версий API
 * */
public final class ApiVersionsResponse {

    /**
     * Массив версий API
     * */
    private List<ApiVersion> versions;

    public final List<ApiVersion> getVersions() {
        return this.versions;
    }

    /**
     * Returns a new empty list when none is set, and that list is never stored, so additions to it
     * are lost. Otherwise it returns the stored list itself.
     */
    public final List<ApiVersion> getVersionsSafe() {
        List<ApiVersion> result = this.versions;
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public final void setVersions(List<ApiVersion> versions) {
        this.versions = versions;
    }
}
