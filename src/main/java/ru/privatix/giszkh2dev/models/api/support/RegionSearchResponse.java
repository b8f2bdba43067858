/*
 * Mutable wrapper around a list of RegionResponse entries. The list is stored and returned by
 * reference, with no copy and no empty-list substitution, so the getter can return null.
 */
package ru.privatix.giszkh2dev.models.api.support;

import java.util.List;

public final class RegionSearchResponse {
    private List<RegionResponse> fiasAddressList;

    public RegionSearchResponse(List<RegionResponse> fiasAddressList) {
        this.fiasAddressList = fiasAddressList;
    }

    public final List<RegionResponse> getFiasAddressList() {
        return this.fiasAddressList;
    }

    public final void setFiasAddressList(List<RegionResponse> list) {
        this.fiasAddressList = list;
    }
}
