package de.talnolor.data.history

import android.content.Context
import de.talnolor.utils.AppUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps the location history in the app's preferences, as JSON.
 */
class SmartLocationHistoryStore : HistoryStore<SmartLocation> {
    @Serializable
    class Entry(val key: String, val data: SmartLocation, val favorite: Boolean = false, val lastUsage: Long = 0)

    private val json = Json { ignoreUnknownKeys = true }

    private val preferences
        get() = AppUtils.context.getSharedPreferences("haf_history", Context.MODE_PRIVATE)

    override fun load(): List<MutableHistoryItem<SmartLocation>> {
        val stored = preferences.getString(KEY, null) ?: return emptyList()
        return json.decodeFromString(ListSerializer(Entry.serializer()), stored).map {
            MutableHistoryItem(it.key, it.data).apply {
                isFavorite = it.favorite
                lastUsage = it.lastUsage
            }
        }
    }

    override fun save(items: List<MutableHistoryItem<SmartLocation>>) {
        val entries = items.map { Entry(it.key, it.data, it.isFavorite, it.lastUsage) }
        preferences.edit().putString(KEY, json.encodeToString(ListSerializer(Entry.serializer()), entries)).apply()
    }

    companion object {
        private const val KEY = "locations"
    }
}
