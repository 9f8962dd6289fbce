package de.talnolor.data.history

import kotlinx.serialization.builtins.serializer
import talnolor.RequestParams
import talnolor.TripRequest

/** The trip searches made, stored on the device: newest first, each possibly a favourite. */
class ConnectionRequestHistoryRepository : PersistedHistoryRepository<TripRequest>(ConnectionRequestHistoryStore()) {
    /** A search's places and options, without its time. */
    override fun getKey(data: TripRequest): String = data.toParamString(3)
}

/** Keeps the trip searches in the app's preferences, each as its parameter string. */
class ConnectionRequestHistoryStore : PreferencesHistoryStore<TripRequest, String>(
    "connections", String.serializer(), { it.toParamString(0) }, { RequestParams.parse(it) as? TripRequest }
)
