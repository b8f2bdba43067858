/*
 * Mutable bean with three string fields: code, guid and requestResult. Each field is filled one at
 * a time through its setter after the implicit no-argument constructor. All three start as null
 * and nothing is validated.
 */
package ru.privatix.giszkh2dev.models.api.debts.dto;

public final class DebtResultDTO {
    private String code;
    private String guid;
    private String requestResult;

    public final String getCode() {
        return code;
    }

    public final String getGuid() {
        return guid;
    }

    public final String getRequestResult() {
        return requestResult;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    public final void setRequestResult(String requestResult) {
        this.requestResult = requestResult;
    }
}
