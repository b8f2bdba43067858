/*
 * Holds the insurance amount as an unparsed string, together with the related payment document.
 * Both are passed to the constructor and can be replaced through setters.
 */
package ru.privatix.giszkh2dev.models.api;

import ru.privatix.giszkh2dev.models.domain.PaymentDocument;

/**
 * Ответ сервера с информацией о страховке
 * */
public final class InsuranceProductResponse {

    /**
     * Сумма страховки
     * */
    private String insuranceAmount;

    /**
     * Информация по документу об оплате
     * */
    private PaymentDocument paymentDocument;

    public InsuranceProductResponse(String insuranceAmount, PaymentDocument paymentDocument) {
        this.insuranceAmount = insuranceAmount;
        this.paymentDocument = paymentDocument;
    }

    /**
     * Returns the amount exactly as stored. It may be null, and any numeric parsing is left to the
     * caller.
     */
    public final String getInsuranceAmount() {
        return this.insuranceAmount;
    }

    public final PaymentDocument getPaymentDocument() {
        return this.paymentDocument;
    }


    public final void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public final void setPaymentDocument(PaymentDocument paymentDocument) {
        this.paymentDocument = paymentDocument;
    }


}
