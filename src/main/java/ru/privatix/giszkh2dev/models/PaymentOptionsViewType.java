package ru.privatix.giszkh2dev.models;

/**
 * Типы ViewHolder'а для элементов в блоке платежа
 * */
public enum PaymentOptionsViewType {
    /**
     * Ordinals follow this order: HEADER is 0, PAYMENT_BENEFICIARY is 1, FOOTER is 2.
     */
    HEADER,
    PAYMENT_BENEFICIARY,
    FOOTER
}
