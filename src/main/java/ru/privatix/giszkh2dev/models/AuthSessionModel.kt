package ru.privatix.giszkh2dev.models

/*
    Класс для хранения данных о результатах аутентификации пользователя.
    Данные состоят из cookie и типа аутентификации.
 */
class AuthSessionModel(var cookie: String, var authType:String)
