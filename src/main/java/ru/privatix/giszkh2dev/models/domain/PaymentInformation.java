/*
 * Collects payee details: receiver INN, KPP and name, the operating account number, orgPPAGuid and
 * the organization account ID. Each fluent setter stores one field and returns this, so calls can
 * be chained. The class declares no getters, and any field that is never set stays null.
 */
package ru.privatix.giszkh2dev.models.domain;

public final class PaymentInformation {
    private String factualPaymentReceiverInn;
    private String factualPaymentReceiverKpp;
    private String factualPaymentReceiverName;
    private String operatingAccountNumber;

    private String orgPPAGuid;
    private String organizationAccountID;

    public PaymentInformation() {
    }


    /**
     * Returning this lets calls be chained, as in new
     * PaymentInformation().setFactualPaymentReceiverInn(a).setOperatingAccountNumber(b). No value
     * is checked before it is stored.
     */
    public final PaymentInformation setFactualPaymentReceiverInn(String factualPaymentReceiverInn) {
        this.factualPaymentReceiverInn = factualPaymentReceiverInn;
        return this;
    }

    public final PaymentInformation setFactualPaymentReceiverKpp(String factualPaymentReceiverKpp) {
        this.factualPaymentReceiverKpp = factualPaymentReceiverKpp;
        return this;
    }

    public final PaymentInformation setFactualPaymentReceiverName(String factualPaymentReceiverName) {
        this.factualPaymentReceiverName = factualPaymentReceiverName;
        return this;
    }

    public final PaymentInformation setOperatingAccountNumber(String operatingAccountNumber) {
        this.operatingAccountNumber = operatingAccountNumber;
        return this;
    }

    public final PaymentInformation setOrgPPAGuid(String orgPPAGuid) {
        this.orgPPAGuid = orgPPAGuid;
        return this;
    }

    public final PaymentInformation setOrganizationAccountID(String organizationAccountID) {
        this.organizationAccountID = organizationAccountID;
        return this;
    }
}
