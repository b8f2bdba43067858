/*
 * Describes a list that is fed page by page: loadNext asks for more, and registered PageCallbacks
 * receive each loaded page with its number, or an error.
 */
package ru.privatix.giszkh2dev.misc;

import java.util.List;

public interface PagedSource<T> {
    boolean isEndReached();
    List<T> getItems();

    void loadNext();

    void addCallback(PageCallback<T> callback);
    void removeCallback(PageCallback<T> callback);

    interface PageCallback<T> {
        void onPageLoaded(List<? extends T> items, int page);
        void onError(Exception e);
    }

}
