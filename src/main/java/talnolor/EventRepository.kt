package talnolor

import androidx.lifecycle.SavedStateHandle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Objects handed from one screen to another by id instead of whole in a bundle: kept as JSON in
 * the saved state of the activity or screen that owns the repository, so each reader gets its
 * own copy and they outlive a recreated activity.
 */
class EventRepository(private val state: SavedStateHandle) {
    private val json = Json { ignoreUnknownKeys = true }

    fun <T : Any> put(data: T, serializer: KSerializer<T>): String =
        java.util.UUID.randomUUID().toString().also { state[it] = json.encodeToString(serializer, data) }

    fun <T : Any> get(id: String, serializer: KSerializer<T>): T? =
        state.get<String>(id)?.let { json.decodeFromString(serializer, it) }
}

/** Holds the [EventRepository] of an activity or screen. */
class EventViewModel(val repository: EventRepository) : androidx.lifecycle.ViewModel()

class EventViewModelFactory(owner: androidx.savedstate.SavedStateRegistryOwner) :
    androidx.lifecycle.AbstractSavedStateViewModelFactory(owner, null) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        EventViewModel(EventRepository(handle)) as T
}
