package de.talnolor.data.history

/** An entry of a history: its data under its key. */
interface HistoryItem<T> {
    val key: String
    val data: T
}
