package ru.privatix.giszkh2dev.models;

/**
 * Класс для отметки других классов
 * */
public class ModelMarker {
}
