package de.talnolor.data.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.LocationRevitalizer
import talnolor.Location

/**
 * The entries of one history, also as live data.
 */
open class HistoryRepository<T> {
    private val _liveItems = MutableLiveData<List<HistoryItem<T>>>(emptyList())

    @Volatile
    private var current: List<HistoryItem<T>> = emptyList()

    open val liveItems: LiveData<List<HistoryItem<T>>>
        get() = _liveItems

    open val items: List<HistoryItem<T>>
        get() = current

    protected fun setItems(items: List<HistoryItem<T>>) {
        current = items
        _liveItems.postValue(items)
    }

    /** Puts [data] first under [key], replacing an entry of the same key. */
    fun add(key: String, data: T) {
        val item = Entry(key, data)
        setItems(listOf(item) + items.filter { it.key != key })
    }

    /** The entries' data with their locations revitalised; an entry whose location is gone leaves. */
    open fun applyRevitalizedLocations(revitalizer: LocationRevitalizer<T>, map: Map<String, Location?>, overwrite: Boolean) {
        setItems(items.mapNotNull { item ->
            revitalizer.applyRevitalizedLocations(item.data, map, overwrite)?.let { if (it === item.data) item else Entry(item.key, it) }
        })
    }

    /** The locations of all entries under their cache keys. */
    fun extractLocations(revitalizer: LocationRevitalizer<T>): Map<String, Location?> =
        HashMap<String, Location?>().also { map -> items.forEach { revitalizer.extractLocations(it.data, map) } }

    private class Entry<T>(override val key: String, override val data: T) : HistoryItem<T>
}

/** Where a persisted history keeps its entries. */
interface HistoryStore<T> {
    fun load(): List<MutableHistoryItem<T>>

    fun save(items: List<MutableHistoryItem<T>>)
}

/** Chooses the entries of a filtered history. */
fun interface HistoryFilter<T> {
    fun matches(item: HistoryItem<T>): Boolean
}

/**
 * A history kept in a [HistoryStore]: entries under their keys, newest first, each possibly a
 * favourite. Read from the store when created, written back on each change.
 */
abstract class PersistedHistoryRepository<T>(private val store: HistoryStore<T>) : HistoryRepository<T>() {
    private val entries = ArrayList<MutableHistoryItem<T>>()

    init {
        entries.addAll(store.load())
        setItems(entries.toList())
    }

    abstract fun getKey(data: T): String

    /** Whether [data] may be stored at all. */
    open fun isAccepted(data: T): Boolean = true

    /** Whether [item] is shown in the filtered views of this history. */
    open fun matchesFilter(item: HistoryItem<T>): Boolean = true

    open fun getItem(location: T?): HistoryItem<T>? = location?.let { getKey(it) }?.let { key -> items.find { it.key == key } }

    protected fun matchesItem(found: HistoryItem<T>?, item: HistoryItem<T>): Boolean = found != null && found.key == item.key

    /** Stores [data] as the newest entry, replacing the entry of the same key (keeping its mark). */
    @Synchronized
    open fun put(data: T): Boolean {
        if (!isAccepted(data)) return false
        val key = getKey(data)
        val item = entries.find { it.key == key }?.also { entries.remove(it) } ?: MutableHistoryItem(key, data)
        item.data = data
        item.lastUsage = System.currentTimeMillis()
        entries.add(0, item)
        changed()
        return true
    }

    /** Marks the entry of [data] (stored first if needed); false if nothing changed. */
    @Synchronized
    open fun markAsFavorite(data: T, favorite: Boolean): Boolean {
        val key = getKey(data)
        val item = entries.find { it.key == key } ?: if (favorite && put(data)) entries.first() else return false
        if (item.isFavorite == favorite) return false
        item.isFavorite = favorite
        changed()
        return true
    }

    @Synchronized
    override fun applyRevitalizedLocations(revitalizer: LocationRevitalizer<T>, map: Map<String, Location?>, overwrite: Boolean) {
        entries.removeAll { item -> revitalizer.applyRevitalizedLocations(item.data, map, overwrite)?.also { item.data = it } == null }
        changed()
    }

    @Synchronized
    open fun remove(data: T) {
        val key = getKey(data)
        if (entries.removeAll { it.key == key }) changed()
    }

    private fun changed() {
        store.save(entries.toList())
        setItems(entries.toList())
    }
}

/** The entries of [source] that [filter] lets through, in the order of [comparator]. */
class FilteredHistoryRepository<T>(
    private val source: PersistedHistoryRepository<T>,
    private val filter: HistoryFilter<T>,
    private val comparator: Comparator<HistoryItem<T>>
) : HistoryRepository<T>() {
    private fun select(all: List<HistoryItem<T>>) = all.filter { source.matchesFilter(it) && filter.matches(it) }.sortedWith(comparator)

    override val items: List<HistoryItem<T>>
        get() = select(source.items)

    override val liveItems: LiveData<List<HistoryItem<T>>> = androidx.lifecycle.MediatorLiveData<List<HistoryItem<T>>>().apply {
        addSource(source.liveItems) { value = select(it) }
    }
}
