/*
 * Holds one token string, set by the constructor and replaceable through setToken; the token may
 * be null.
 */
package ru.privatix.giszkh2dev.models.api;

public final class RestoreSessionResponse {
    public RestoreSessionResponse(String token) {
        this.token = token;
    }


    private String token;

    public final String getToken() {
        return this.token;
    }



    public final void setToken(String token) {
        this.token = token;
    }


}
