/*
 * Request body for an insurance product, built by chaining. Each setter stores one string field
 * and returns the same instance, so calls can be strung together in any order. The class offers no
 * way to read the fields back, and any field that is not set stays null.
 */
package ru.privatix.giszkh2dev.models.api;

/**
 * Запрос к серверу для получения страховки
 * */
public final class InsuranceProductRequest {

    /**
     * Идентификатор выбранного предложения страхования
     * */
    private String insuranceProductChoiceID;

    /**
     * Идентификатор предложения страхования
     * */
    private String insuranceProductID;

    /**
     * Номер предложения страхования
     * */
    private String insuranceProductNumber;

    /**
     * Последнее время обновления страховки в формате unix
     * */
    private String lastUpdateUnixTime;

    /**
     * Идентификатор документа об оплате
     * */
    private String paymentDocID;

    public final InsuranceProductRequest setInsuranceProductChoiceID(String insuranceProductChoiceID) {
        this.insuranceProductChoiceID = insuranceProductChoiceID;
        return this;
    }

    public final InsuranceProductRequest setInsuranceProductID(String insuranceProductID) {
        this.insuranceProductID = insuranceProductID;
        return this;
    }

    public final InsuranceProductRequest setInsuranceProductNumber(String insuranceProductNumber) {
        this.insuranceProductNumber = insuranceProductNumber;
        return this;
    }

    /**
     * Takes the Unix time as a string, so the caller must format the number; no parsing or check
     * happens here.
     */
    public final InsuranceProductRequest setLastUpdateUnixTime(String lastUpdateUnixTime) {
        this.lastUpdateUnixTime = lastUpdateUnixTime;
        return this;
    }

    public final InsuranceProductRequest setPaymentDocID(String paymentDocID) {
        this.paymentDocID = paymentDocID;
        return this;
    }
}
