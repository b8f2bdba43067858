/*
 * Lists two cookie kinds, AUTH and MOBILE, with no extra data.
 */
package ru.privatix.giszkh2dev.models;

public enum CookieType {
    AUTH, MOBILE
}
