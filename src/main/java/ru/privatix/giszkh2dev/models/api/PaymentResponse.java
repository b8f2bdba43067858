package ru.privatix.giszkh2dev.models.api;

/**
 * Модель для обработки ответа от сервера об оплате
 * */
public final class PaymentResponse {
    public PaymentResponse(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    /**
     * URL веб-страницы оплаты
     * */
    private String paymentURL;

    /**
     * May return null, since the constructor accepts any value without checks.
     */
    public final String getPaymentURL() {
        return this.paymentURL;
    }


    public final void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }


}
