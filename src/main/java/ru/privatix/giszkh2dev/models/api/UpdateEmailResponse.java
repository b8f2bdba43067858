package ru.privatix.giszkh2dev.models.api;

/**
 * Модель для обработки запроса изменения email
 * */
public final class UpdateEmailResponse {
    public UpdateEmailResponse(Boolean emailSent) {
        this.emailSent = emailSent;
    }


    /**
     * Если сервер отправил на e-mail письмо для заверешния изменения e-mail — true, иначе — false.
     * */
    private Boolean emailSent;

    /**
     * The boxed Boolean may be null, and unboxing null throws NullPointerException.
     */
    public final Boolean getEmailSent() {
        return this.emailSent;
    }


    public final void setEmailSent(Boolean emailSent) {
        this.emailSent = emailSent;
    }


}
