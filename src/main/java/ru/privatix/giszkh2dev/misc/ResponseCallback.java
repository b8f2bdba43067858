/*
 * Base response callback whose hooks all do nothing; handleError returns false by default.
 */
package ru.privatix.giszkh2dev.misc;

import java.io.IOException;

public class ResponseCallback<T> {

    public void onSuccess(T response) throws IOException {}

    public boolean handleError(ApiException exception) {return false;}

    public void onStart() {}
}
