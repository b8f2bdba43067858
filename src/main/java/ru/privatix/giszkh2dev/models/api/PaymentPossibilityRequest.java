/*
 * Request model for a payment check, built by chaining setters that each store one value and
 * return this instance.
 */
package ru.privatix.giszkh2dev.models.api;

/**
 * Модель для отправки запроса проверки платежа
 * */
public final class PaymentPossibilityRequest {

    private String paymentDocumentGuid;

    private String paymentReceiverGuid;

    /**
     * This is a primitive double, so an unset amount is 0.0 rather than null, and no rounding
     * happens here.
     */
    private double amount;

    /**
     * Both flags default to false when their setters are not called. This differs from
     * PaymentFreeRequest, whose check flag starts as true.
     */
    private boolean paymentWithoutPaymentDocument;
    private boolean checkKbkOktmo;

    public final PaymentPossibilityRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public final PaymentPossibilityRequest setCheckKbkOktmo(boolean checkKbkOktmo) {
        this.checkKbkOktmo = checkKbkOktmo;
        return this;
    }


    public final PaymentPossibilityRequest setPaymentDocumentGuid(String paymentDocumentGuid) {
        this.paymentDocumentGuid = paymentDocumentGuid;
        return this;
    }


    public final PaymentPossibilityRequest setPaymentReceiverGuid(String paymentReceiverGuid) {
        this.paymentReceiverGuid = paymentReceiverGuid;
        return this;
    }


    public final PaymentPossibilityRequest setPaymentWithoutPaymentDocument(boolean paymentWithoutPaymentDocument) {
        this.paymentWithoutPaymentDocument = paymentWithoutPaymentDocument;
        return this;
    }


}
