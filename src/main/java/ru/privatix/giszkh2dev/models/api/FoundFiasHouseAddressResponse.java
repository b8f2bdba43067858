/*
 * Holds a list of found FIAS house addresses together with a separate count. Both are set by the
 * constructor and can be replaced later. The count is kept as given and is not derived from the
 * list size, so the two can disagree.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress;

public final class FoundFiasHouseAddressResponse {
    public FoundFiasHouseAddressResponse(List<FiasHouseAddress> fiasHouseAddress, Integer fiasHouseAddressCount) {
        this.fiasHouseAddress = fiasHouseAddress;
        this.fiasHouseAddressCount = fiasHouseAddressCount;
    }


    private List<FiasHouseAddress> fiasHouseAddress;

    private Integer fiasHouseAddressCount;

    public final List<FiasHouseAddress> getFiasHouseAddress() {
        return this.fiasHouseAddress;
    }

    public final Integer getFiasHouseAddressCount() {
        return this.fiasHouseAddressCount;
    }


    /**
     * Falls back to a new empty list when the field is null, without storing it, so each such call
     * yields a different list.
     */
    public final List<FiasHouseAddress> getFiasHouseAddressSafe() {
        List<FiasHouseAddress> result = this.fiasHouseAddress;
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }


    public final void setFiasHouseAddress(List<FiasHouseAddress> fiasHouseAddress) {
        this.fiasHouseAddress = fiasHouseAddress;
    }

    public final void setFiasHouseAddressCount(Integer fiasHouseAddressCount) {
        this.fiasHouseAddressCount = fiasHouseAddressCount;
    }
}
