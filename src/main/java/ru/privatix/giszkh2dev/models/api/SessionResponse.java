/*
 * Holds a single session id string, given to the constructor and changeable through setSessionId;
 * nothing checks it for null.
 */
package ru.privatix.giszkh2dev.models.api;

public final class SessionResponse {
    public SessionResponse(String sessionId) {
        this.sessionId = sessionId;
    }

    private String sessionId;

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
