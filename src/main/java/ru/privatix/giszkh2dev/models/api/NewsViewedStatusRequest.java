package ru.privatix.giszkh2dev.models.api;

/**
 * Модель для отправки запроса на изменение статуса новости.
 * newsID - идентификатор новости, статус которой меняется.
 * viewed - новый статус новости.
 * */
public final class NewsViewedStatusRequest {
    /**
     * viewed is a primitive, so it is always true or false, while newsID may be null.
     */
    public NewsViewedStatusRequest(String newsID, boolean viewed) {
        this.newsID = newsID;
        this.viewed = viewed;
    }

    private String newsID;

    private boolean viewed;

    public final String getNewsID() {
        return this.newsID;
    }

    public final boolean getViewed() {
        return this.viewed;
    }


    public final void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public final void setViewed(boolean viewed) {
        this.viewed = viewed;
    }


}
