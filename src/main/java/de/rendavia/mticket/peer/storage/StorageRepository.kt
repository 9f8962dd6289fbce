/*
 * Declares coroutine-based access to named Storage objects, which can be read once or observed as
 * a Flow, saved whole or per item, and deleted per item or entirely. Save and delete report their
 * outcome through nested sealed result types.
 */
package de.rendavia.mticket.peer.storage

import de.rendavia.mticket.model.storage.Storage
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.request.HttpResponseStatus
import kotlinx.coroutines.flow.Flow

interface StorageRepository {

    fun getAsFlow(name: String): Flow<Storage?>

    /**
     * The operator modifier allows repository[name] lookup inside a coroutine, and the nullable
     * result admits a name with no storage.
     */
    suspend operator fun get(name: String): Storage?

    suspend fun syncStorage()

    suspend fun save(name: String, items: List<StorageItem>): StorageSaveStatus<List<StorageItem>>

    suspend fun saveItem(name: String, item: StorageItem): StorageSaveStatus<StorageItem>

    suspend fun delete(name: String, item: StorageItem): StorageDeleteStatus

    suspend fun deleteAll()

    sealed class StorageSaveStatus<T> {
        class Success<T> : StorageSaveStatus<T>()
        // The response has the same type as the saved input, a List for save and a single item for
        // saveItem.
        data class Rejected<T>(val response: T, val status: HttpResponseStatus, val message: String?) : StorageSaveStatus<T>()
    }

    sealed class StorageDeleteStatus {
        data class Error(val status: HttpResponseStatus) : StorageDeleteStatus()
        data class Deleted(val deleted: Int) : StorageDeleteStatus()
    }
}
