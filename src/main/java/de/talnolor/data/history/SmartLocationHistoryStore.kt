package de.talnolor.data.history

import android.content.Context
import de.talnolor.utils.AppUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps a history in the app's preferences under [key], as JSON: each entry's data as [toData]
 * gives it; an entry whose data [fromData] can't read is left out.
 */
open class PreferencesHistoryStore<T : Any, D>(
    private val key: String,
    dataSerializer: KSerializer<D>,
    private val toData: (T) -> D,
    private val fromData: (D) -> T?
) : HistoryStore<T> {
    @Serializable
    class Entry<E>(val key: String, val data: E, val favorite: Boolean = false, val lastUsage: Long = 0)

    private val json = Json { ignoreUnknownKeys = true }

    private val serializer = ListSerializer(Entry.serializer(dataSerializer))

    private val preferences
        get() = AppUtils.context.getSharedPreferences("haf_history", Context.MODE_PRIVATE)

    override fun load(): List<MutableHistoryItem<T>> {
        val stored = preferences.getString(key, null) ?: return emptyList()
        return json.decodeFromString(serializer, stored).mapNotNull { entry ->
            fromData(entry.data)?.let {
                MutableHistoryItem(entry.key, it).apply {
                    isFavorite = entry.favorite
                    lastUsage = entry.lastUsage
                }
            }
        }
    }

    override fun save(items: List<MutableHistoryItem<T>>) {
        val entries = items.map { Entry(it.key, toData(it.data), it.isFavorite, it.lastUsage) }
        preferences.edit().putString(key, json.encodeToString(serializer, entries)).apply()
    }
}

/**
 * Keeps the location history in the app's preferences, as JSON.
 */
class SmartLocationHistoryStore : PreferencesHistoryStore<SmartLocation, SmartLocation>("locations", SmartLocation.serializer(), { it }, { it })
