package de.talnolor.data.history

import android.content.Context
import de.talnolor.utils.AppUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import talnolor.RequestParams
import talnolor.TripRequest

/** The trip searches made, stored on the device: newest first, each possibly a favourite. */
class ConnectionRequestHistoryRepository : PersistedHistoryRepository<TripRequest>(ConnectionRequestHistoryStore()) {
    /** A search's places and options, without its time. */
    override fun getKey(data: TripRequest): String = data.toParamString(3)
}

/** Keeps the trip searches in the app's preferences, each as its parameter string. */
class ConnectionRequestHistoryStore : HistoryStore<TripRequest> {
    @Serializable
    class Entry(val key: String, val data: String, val favorite: Boolean = false, val lastUsage: Long = 0)

    private val json = Json { ignoreUnknownKeys = true }

    private val preferences
        get() = AppUtils.context.getSharedPreferences("haf_history", Context.MODE_PRIVATE)

    override fun load(): List<MutableHistoryItem<TripRequest>> {
        val stored = preferences.getString(KEY, null) ?: return emptyList()
        return json.decodeFromString(ListSerializer(Entry.serializer()), stored).mapNotNull { entry ->
            (RequestParams.parse(entry.data) as? TripRequest)?.let {
                MutableHistoryItem(entry.key, it).apply {
                    isFavorite = entry.favorite
                    lastUsage = entry.lastUsage
                }
            }
        }
    }

    override fun save(items: List<MutableHistoryItem<TripRequest>>) {
        val entries = items.map { Entry(it.key, it.data.toParamString(0), it.isFavorite, it.lastUsage) }
        preferences.edit().putString(KEY, json.encodeToString(ListSerializer(Entry.serializer()), entries)).apply()
    }

    companion object {
        private const val KEY = "connections"
    }
}
