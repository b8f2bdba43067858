/*
 * Keeps a list that grows page by page through a load function supplied by the caller. loadNext
 * requests the page after the last one loaded, and the loading flag keeps only one request in
 * flight at a time. On success, the page is appended, the end flag is updated, and each registered
 * PageCallback receives the whole list plus the size of the new page. On error, the callbacks
 * receive only the exception.
 */
package ru.privatix.giszkh2dev.misc

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class PagedListImpl<T>(private val pageSize: Int, private val load: (page: Int, count: Int, callback: LoadCallback<T>) -> Unit) : PagedSource<T> {

    interface LoadCallback<T> {
        fun onError(exception: Exception)
        fun onSuccess(values: List<T>)
    }

    private var items: List<T> = emptyList()
    private var nextPage: Int = 0
    private var atEnd: Boolean = false
    private val loading = AtomicBoolean(false)

    constructor(
            firstPage: List<T>,
            pageSize: Int,
            load: (page: Int, count: Int, callback: LoadCallback<T>) -> Unit
    ) : this(pageSize, load) {
        items = firstPage
        // firstPage counts as page 0 already loaded, so the first loadNext requests page 1.
        nextPage = 1
        // With pageSize 20 and a 7-item first page, the list is at its end and load is never
        // called.
        atEnd = firstPage.isShortPage()
    }

    private fun List<T>.isShortPage() = size < pageSize

    override fun loadNext() {
        if (!isEndReached()) {
            // A call made while a load is in progress returns without loading; it is not queued.
            if (loading.compareAndSet(false, true)) {
                // nextPage only advances inside onSuccess, so after an error the next call
                // requests the same page again.
                val newPage = nextPage + 1
                load(nextPage, pageSize, object : LoadCallback<T> {
                    override fun onError(exception: Exception) {
                        loading.set(false)
                        listeners.forEach { it.onError(exception) }
                    }

                    override fun onSuccess(newValues: List<T>) {
                        nextPage = newPage
                        // A page shorter than pageSize ends the list. A full page keeps the list
                        // open, so if the source has exactly pageSize items left, the list ends on
                        // the following empty page.
                        atEnd = newValues.isShortPage()
                        // items is replaced with a new list rather than changed in place, so a
                        // list that getItems returned earlier keeps its old contents.
                        items = items + newValues
                        loading.set(false)
                        listeners.forEach { it.onPageLoaded(items, newValues.size) }
                    }
                })
            }
        }
    }

    override fun getItems() = items

    override fun isEndReached() = atEnd


    /**
     * Copy-on-write lets a callback add or remove listeners while the listeners are being
     * notified.
     */
    private val listeners = CopyOnWriteArrayList<PagedSource.PageCallback<T>>()

    override fun removeCallback(listener: PagedSource.PageCallback<T>) {
        listeners.remove(listener)
    }

    override fun addCallback(listener: PagedSource.PageCallback<T>) {
        listeners.add(listener)
    }
}
