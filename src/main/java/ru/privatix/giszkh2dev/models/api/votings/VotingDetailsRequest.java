/*
 * Mutable pair of question and message identifiers, set by the constructor and replaceable through
 * setters. Neither value is checked for null.
 */
package ru.privatix.giszkh2dev.models.api.votings;

public final class VotingDetailsRequest {
    private String questionID;
    private String messageID;

    /**
     * Both parameters are Strings, so passing the message before the question compiles silently;
     * the order is question first.
     */
    public VotingDetailsRequest(String questionID, String messageID) {
        this.questionID = questionID;
        this.messageID = messageID;
    }

    public final String getMessageID() {
        return this.messageID;
    }

    public final String getQuestionID() {
        return this.questionID;
    }

    public final void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public final void setQuestionID(String questionID) {
        this.questionID = questionID;
    }
}
