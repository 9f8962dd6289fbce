/*
 * Encodes value to JSON on CoroutineDispatchers.io, then writes it under key to the repository's
 * storage.
 */
package talnolor

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.KSerializer

class PutAsyncCoroutine(
    val repository: PersistentObjectRepository,
    val key: String, val serializer: KSerializer<Any>, val value: Any
) {

    suspend fun run() {
        val serialized: String = withContext(CoroutineDispatchers.io) {
            Json.encodeToString(serializer, value)
        }
        // This put runs after encoding finishes, on the caller's context.
        repository.storage.put(key, serialized)
    }
}
