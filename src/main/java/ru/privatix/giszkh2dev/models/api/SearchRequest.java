package ru.privatix.giszkh2dev.models.api;

import ru.privatix.giszkh2dev.models.domain.FiasHouseAddress;

/**
 * Модель для отправки запроса к серверу для поиска домов по адресу
 * */
public final class SearchRequest {

    /**
     * Объект ФИАС, представляющий дом
     * */
    private FiasHouseAddress fiasHouseAddress;

    /**
     * Строка для поиска
     * */
    private String searchString;

    /**
     * Setters return this for chaining, and unset fields stay null.
     */
    public final SearchRequest setFiasHouseAddress(FiasHouseAddress fiasHouseAddress) {
        this.fiasHouseAddress = fiasHouseAddress;
        return this;
    }

    public final SearchRequest setSearchString(String searchString) {
        this.searchString = searchString;
        return this;
    }


}
