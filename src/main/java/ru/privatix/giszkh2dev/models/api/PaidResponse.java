/*
 * Wraps a single message string from a payment reply.
 */
package ru.privatix.giszkh2dev.models.api;

/**
 * Модель для обработки ответа при оплате
 * */
public final class PaidResponse {
    public PaidResponse(String message) {
        this.message = message;
    }

    private String message;

    public final String getMessage() {
        return this.message;
    }

    /**
     * Returns an empty string instead of null, so the message can be shown or compared without a
     * null check.
     */
    public final String getMessageSafe() {
        String result = this.message;
        if (result == null) {
            result = "";
        }

        return result;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
