/*
 * Payment request model filled through chained setters, each of which stores one value and returns
 * this instance. The sum and the period year and month are strings, so no number or range check
 * happens here. checkKbkOktmo is the only field with a default value.
 */
package ru.privatix.giszkh2dev.models.api;

import ru.privatix.giszkh2dev.models.domain.PaymentInformation;

public final class PaymentFreeRequest {

    private PaymentInformation paymentInformation;

    private String accountNumber;

    private String paymentPurpose;

    private String sum;

    /**
     * Starts as true, so the check stays on unless setCheckKbkOktmo(false) is called.
     */
    private boolean checkKbkOktmo = true;

    private String periodYear;

    private String periodMonth;


    /**
     * This is the only getter in the class. When no PaymentInformation was set, it returns a new
     * empty one without storing it, so edits to that object are lost.
     */
    public final PaymentInformation getPaymentInformationSafe() {
        PaymentInformation result = this.paymentInformation;
        if (result == null) {
            result = new PaymentInformation();
        }

        return result;
    }


    public final PaymentFreeRequest setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public final PaymentFreeRequest setCheckKbkOktmo(boolean checkKbkOktmo) {
        this.checkKbkOktmo = checkKbkOktmo;
        return this;
    }


    public final PaymentFreeRequest setPaymentInformation(PaymentInformation paymentInformation) {
        this.paymentInformation = paymentInformation;
        return this;
    }


    public final PaymentFreeRequest setPaymentPurpose(String paymentPurpose) {
        this.paymentPurpose = paymentPurpose;
        return this;
    }

    public final PaymentFreeRequest setPeriodMonth(String periodMonth) {
        this.periodMonth = periodMonth;
        return this;
    }

    public final PaymentFreeRequest setPeriodYear(String periodYear) {
        this.periodYear = periodYear;
        return this;
    }

    public final PaymentFreeRequest setSum(String sum) {
        this.sum = sum;
        return this;
    }


}
