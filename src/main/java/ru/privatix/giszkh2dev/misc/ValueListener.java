/*
 * Single-method callback that receives a new value of type T.
 */
package ru.privatix.giszkh2dev.misc;

public interface ValueListener<T> {
    void onChanged(T value);
}
