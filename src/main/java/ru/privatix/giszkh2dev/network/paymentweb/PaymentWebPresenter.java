/*
 * Passes lifecycle events on to the held PaymentWebActivity: onStart calls loadPaymentUrl, onStop
 * calls onPaymentSuccess and onDestroy calls onCancelClicked.
 */
package ru.privatix.giszkh2dev.network.paymentweb;

import ru.privatix.giszkh2dev.activities.payments.PaymentWebActivity;

public class PaymentWebPresenter {

    private PaymentWebActivity activity;

    public PaymentWebPresenter(PaymentWebActivity activity) {
        this.activity = activity;
    }

    public void onStart(){
        activity.loadPaymentUrl();
    }

    /**
     * Clears the activity reference. The other methods dereference it, so they must not run after
     * detach.
     */
    public void detach(){
        activity = null;
    }

    public void onStop() {
        activity.onPaymentSuccess();
    }

    public void onDestroy() {
        activity.onCancelClicked();
    }
}
