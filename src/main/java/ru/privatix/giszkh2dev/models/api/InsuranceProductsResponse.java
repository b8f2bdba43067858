/*
 * Carries the list of found insurance products. The plain getter may return null, while
 * getInsuranceProductsSafe substitutes an empty list.
 */
package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;
import java.util.List;

import ru.privatix.giszkh2dev.models.domain.InsuranceProduct;

/**
 * Ответ сервера с найденными страховыми продуктами
 * */
public final class InsuranceProductsResponse {

    /**
     * Список найденных страховых продуктов
     * */
    private List<InsuranceProduct> insuranceProducts;


    public InsuranceProductsResponse(List<InsuranceProduct> insuranceProducts) {
        this.insuranceProducts = insuranceProducts;
    }


    public final List<InsuranceProduct> getInsuranceProducts() {
        return this.insuranceProducts;
    }

    /**
     * When the field is null, each call returns a new ArrayList that is never stored, so items
     * added to it are dropped. Otherwise the stored list itself comes back.
     */
    public final List<InsuranceProduct> getInsuranceProductsSafe() {
        List<InsuranceProduct> result = this.insuranceProducts;

        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public final void setInsuranceProducts(List<InsuranceProduct> insuranceProducts) {
        this.insuranceProducts = insuranceProducts;
    }



}
