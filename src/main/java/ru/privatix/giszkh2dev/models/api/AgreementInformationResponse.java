package ru.privatix.giszkh2dev.models.api;

/**
 * Ответ сервера с информацией о заключенном договоре
 * */
public final class AgreementInformationResponse {

    /**
     * Краткая информация о заключенном договоре
     * */
    private final String text;

    /**
     * Признак, что договор поключен или нет
     * */
    private final String signed;

    public AgreementInformationResponse(String signed, String text) {
        this.signed = signed;
        this.text = text;
    }

    public final String getSigned() {
        return this.signed;
    }

    /**
     * Null reads as false. Otherwise only "true", in any letter case, gives true, so "yes" or "1"
     * give false.
     */
    public final boolean getSignedSafe() {
        String signed = this.signed;
        if (signed == null) {
            signed = "false";
        }
        return Boolean.parseBoolean(signed);
    }

    public final String getText() {
        return this.text;
    }
}
