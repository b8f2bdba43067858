/*
 * Mutable request holding four string fields: question, message and house identifiers plus a
 * decision. The constructor sets all four, and each setter can replace one later; nothing is
 * checked for null or format.
 */
package ru.privatix.giszkh2dev.models.api.votings;

public final class VotingAddRequest {
    private String questionID;
    private String messageID;
    private String raoHouseID;
    private String decision;

    /**
     * All parameters are Strings taken by position, so a caller that swaps two of them still
     * compiles. The order must stay question, message, house, decision.
     */
    public VotingAddRequest(String questionID, String messageID, String raoHouseID, String decision) {
        this.questionID = questionID;
        this.messageID = messageID;
        this.raoHouseID = raoHouseID;
        this.decision = decision;
    }

    public final String getDecision() {
        return this.decision;
    }

    public final String getMessageID() {
        return this.messageID;
    }

    public final String getQuestionID() {
        return this.questionID;
    }

    public final String getRaoHouseID() {
        return this.raoHouseID;
    }

    public final void setDecision(String decision) {
        this.decision = decision;
    }

    public final void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public final void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public final void setRaoHouseID(String raoHouseID) {
        this.raoHouseID = raoHouseID;
    }
}
