/*
 * Mutable pair of question and message identifiers, set by the constructor and replaceable through
 * setters. Neither value is checked for null.
 */
package ru.privatix.giszkh2dev.models.api.votings;

public final class VotingMessageRequest {
    private String questionID;
    private String messageID;

    /**
     * Both parameters are Strings, so passing them in swapped order compiles silently; the order
     * is question first, then message.
     */
    public VotingMessageRequest(String questionID, String messageID) {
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
