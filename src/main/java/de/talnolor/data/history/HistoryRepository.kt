package de.talnolor.data.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The entries of one history, also as live data.
 */
open class HistoryRepository<T> {
    private val _liveItems = MutableLiveData<List<HistoryItem<T>>>(emptyList())

    val liveItems: LiveData<List<HistoryItem<T>>>
        get() = _liveItems

    val items: List<HistoryItem<T>>
        get() = _liveItems.value.orEmpty()

    protected fun setItems(items: List<HistoryItem<T>>) {
        _liveItems.postValue(items)
    }

    /** Puts [data] first under [key], replacing an entry of the same key. */
    fun add(key: String, data: T) {
        val item = Entry(key, data)
        setItems(listOf(item) + items.filter { it.key != key })
    }

    private class Entry<T>(override val key: String, override val data: T) : HistoryItem<T>
}
