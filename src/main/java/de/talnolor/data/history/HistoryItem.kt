package de.talnolor.data.history

/** An entry of a history: its data under its key. */
interface HistoryItem<T> {
    val key: String
    val data: T

    /** Marked as a favourite by the user. */
    val isFavorite: Boolean
        get() = false
}

/** A stored entry: favourite mark and the time it was last used (ms). */
open class MutableHistoryItem<T>(override val key: String, override var data: T) : HistoryItem<T> {
    override var isFavorite = false
    var lastUsage: Long = System.currentTimeMillis()
}

/** Favourites first, then the most recently used. */
open class HistoryItemComparator<T> : Comparator<HistoryItem<T>> {
    override fun compare(o1: HistoryItem<T>, o2: HistoryItem<T>): Int {
        if (o1.isFavorite != o2.isFavorite) return if (o1.isFavorite) -1 else 1
        return usage(o2).compareTo(usage(o1))
    }

    private fun usage(item: HistoryItem<T>) = (item as? MutableHistoryItem<T>)?.lastUsage ?: 0L
}
