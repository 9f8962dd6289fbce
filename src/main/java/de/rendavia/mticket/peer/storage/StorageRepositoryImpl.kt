/*
 * Keeps named storages of key/value items in a local DAO, where each storage is one row holding
 * its item list as a JSON string, and mirrors changes to a remote service through the request
 * handler. Every write first merges into the local row: for an existing key the newer timestamp
 * wins, and an item with no timestamp is stamped with the network time and overwrites. Only after
 * that is the server called, and only when the session's current auth type is registered. HTTP
 * codes are mapped into save or delete status results. syncStorage pulls every remote storage,
 * merges it locally, then pushes the complete local set back, with start and end notifications
 * around the work.
 */
package de.rendavia.mticket.peer.storage

import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.storage.Storage
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.utils.CoDispatchers

import haf.StorageItemRequestDto
import haf.StorageItemResponseDto
import haf.StorageListRequestDto
import haf.StorageListResponseDto
import haf.StorageRequestDto
import haf.StorageRequestHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Public suspend operations that write switch to the IO dispatcher; deleteAll and get run on the
 * caller's context.
 */
class StorageRepositoryImpl(private val mobileShopSession: MobileShopSession,
                            private val storageDao: StorageDao,
                            private val requestHandler: StorageRequestHandler,
                            private val networkTimeUtils: NetworkTimeUtils,
                            private val coDispatchers: CoDispatchers) : StorageRepository {
    /**
     * A [List] of [StorageItem]'s which is needed to parse the [StorageEntity.data] with GSON internally.
     */
    private val hashMapTypeToken = object : TypeToken<List<StorageItem?>?>() {}.type


    /**
     * Merges one item into the named storage and returns the merged model. A missing storage is
     * created with just this item, and the item is stamped with the current time even if it
     * already had one. Example: the existing item is stamped 10:00; an incoming item at 09:00 is
     * ignored, while one at 11:00 copies its value and time.
     */
    private suspend fun saveItemLocal(storageName: String, item: StorageItem): Storage {
        val storage = get(storageName)

        if (storage == null) {
            item.updatedAt = networkTimeUtils.currentDate
            return Storage(storageName, listOf(item)).also {
                storageDao.insert(it.toEntity())
            }
        }

        val existingItem: StorageItem? = storage.getStorageItemByKey(item.key)
        if (existingItem != null) {
            if (item.updatedAt != null) {
                if (item.updatedAt.after(existingItem.updatedAt)) {
                    existingItem.value = item.value
                    existingItem.updatedAt = item.updatedAt
                }
            } else {
                // An item without a timestamp counts as a fresh local edit, so it always wins and
                // gets the current time.
                existingItem.updatedAt = networkTimeUtils.currentDate
                existingItem.value = item.value
            }
        }
        else {
            if (item.updatedAt == null) {
                item.updatedAt = networkTimeUtils.currentDate
            }

            storage.storageItems.add(item)
        }
        val storageEntity: StorageEntity = storage.toEntity()
        // The row is rewritten by name with the whole re-serialized item list, not just the
        // changed item.
        storageDao.update(storageEntity.storageName, storageEntity.data)

        return storage
    }


    /**
     * List form of saveItemLocal with the same merge rules per item. When the storage is new,
     * items keep their own timestamps and only null ones are stamped. syncStorage relies on this
     * so that server times survive a first download.
     */
    private suspend fun saveLocal(storageName: String, items: List<StorageItem>): Storage {
        val storage = get(storageName)
        if (storage == null) {
            return Storage(storageName, items).apply {
                storageItems.forEach {
                    if (it.updatedAt == null) {
                        it.updatedAt = networkTimeUtils.currentDate
                    }
                }
            }.also {
                storageDao.insert(it.toEntity())
            }
        }
        for (newStorageItem in items) {
            val existingItem: StorageItem? = storage.getStorageItemByKey(newStorageItem.key)
            // Only items that already exist and carry a timestamp go through the newer-wins
            // comparison. Existing items without a timestamp are stamped and updated in place.
            // New items are stamped if needed and appended.
            if (existingItem != null && newStorageItem.updatedAt != null) {
                if (newStorageItem.updatedAt.after(existingItem.updatedAt)) {
                    existingItem.value = newStorageItem.value
                    existingItem.updatedAt = newStorageItem.updatedAt
                }
            } else if (existingItem != null) {
                existingItem.updatedAt = networkTimeUtils.currentDate
                existingItem.value = newStorageItem.value
            } else {
                if (newStorageItem.updatedAt == null) {
                    newStorageItem.updatedAt = networkTimeUtils.currentDate
                }

                storage.storageItems.add(newStorageItem)
            }
        }
        val storageEntity: StorageEntity = storage.toEntity()
        storageDao.update(storageEntity.storageName, storageEntity.data)

        return storage
    }

    /**
     * Emits once per DAO emission and yields null while no row exists for the name.
     */
    override fun getAsFlow(storageName: String): Flow<Storage?> {
        return storageDao.get(storageName).map {
            it?.toModel()
        }
    }

    override suspend fun get(storageName: String): Storage? {
        // Takes only the first emission, giving a one-off snapshot instead of a live stream.
        return storageDao.get(storageName).first()?.toModel()
    }

    /**
     * The local merge happens before any network check, so local data is updated even when the
     * push fails or the user is unregistered. The request carries the whole merged storage, not
     * only the items passed in.
     */
    override suspend fun save(storageName: String, items: List<StorageItem>): StorageRepository.StorageSaveStatus<List<StorageItem>> {
        return withContext(coDispatchers.io) {
            val storage = saveLocal(storageName, items)

            if(!mobileShopSession.isCurrentAuthTypeRegistered()) {
                return@withContext StorageRepository.StorageSaveStatus.Success()
            }

            val response = requestHandler.saveStorages(StorageListRequestDto(listOf(StorageRequestDto(
                storageName = storageName,
                storageItems = storage.storageItems.map {
                    it.toRequestDto()
                }
            ))))
            // 200 and 204 count as success for the list request. Any other code returns
            // Rejected with the merged local items.
            if (response.code == HttpResponseStatus.OK || response.code == HttpResponseStatus.OK_NO_CONTENT) {
                return@withContext StorageRepository.StorageSaveStatus.Success()
            }
            // When the status has no message, the Rejected result falls back to "Unknown Error".
            val status = HttpResponseStatus(response.code)
            return@withContext StorageRepository.StorageSaveStatus.Rejected(
                storage.storageItems,
                status,
                status.exceptionMessage ?: "Unknown Error"
            )
        }
    }

    /**
     * Sends only this item. A 404 means the storage is unknown remotely, so the whole merged local
     * storage is pushed through the list request instead. Rejected results carry the single item
     * rather than the storage.
     */
    override suspend fun saveItem(storageName: String, item: StorageItem): StorageRepository.StorageSaveStatus<StorageItem> {
        return withContext(coDispatchers.io) {
            val storage = saveItemLocal(storageName, item)
            if(!mobileShopSession.isCurrentAuthTypeRegistered()) {
                return@withContext StorageRepository.StorageSaveStatus.Success()
            }
            val response = requestHandler.saveStorageItem(storageName, item.toRequestDto())
            return@withContext when(response.code) {
                HttpResponseStatus.OK, HttpResponseStatus.OK_NO_CONTENT -> StorageRepository.StorageSaveStatus.Success()
                HttpResponseStatus.NOT_FOUND -> {
                    val fullStorageResponse = requestHandler.saveStorages(StorageListRequestDto(listOf(storage.toRequestDto())))
                    if (fullStorageResponse.code == HttpResponseStatus.OK || fullStorageResponse.code == HttpResponseStatus.OK_NO_CONTENT) {
                        StorageRepository.StorageSaveStatus.Success()
                    } else {
                        val status = HttpResponseStatus(fullStorageResponse.code)
                        StorageRepository.StorageSaveStatus.Rejected(
                            item,
                            status,
                            status.exceptionMessage ?: "Unknown Error"
                        )
                    }
                }
                else -> {
                    val status = HttpResponseStatus(response.code)
                    StorageRepository.StorageSaveStatus.Rejected(
                        item,
                        status,
                        status.exceptionMessage ?: "Unknown Error"
                    )
                }
            }
        }

    }

    /**
     * Removes every item whose key matches and reports how many went away; for example, 3 items
     * with 1 match gives 1. If the storage is absent locally, the count stays 0 but the remote
     * delete is still sent.
     */
    override suspend fun delete(storageName: String, item: StorageItem): StorageRepository.StorageDeleteStatus {
        return withContext(coDispatchers.io){
            var deleteCount = 0
            get(storageName)?.let { storageModel ->
                val oldCount = storageModel.storageItems.size
                storageModel.storageItems = storageModel.storageItems.filter { it.key != item.key }
                deleteCount = oldCount - storageModel.storageItems.size
                // A storage left empty has its row deleted rather than stored as an empty list.
                if(storageModel.storageItems.isEmpty()) {
                    storageDao.delete(storageName)
                } else {
                    val entity = storageModel.toEntity()
                    storageDao.update(entity.storageName, entity.data)
                }
            }

            if(!mobileShopSession.isCurrentAuthTypeRegistered()) {
                return@withContext StorageRepository.StorageDeleteStatus.Deleted(deleteCount)
            }

            val response = requestHandler.deleteStorageItem(storageName, item.key)
            return@withContext when(response.code) {
                // A remote 404 is treated as already deleted, so it still yields Deleted with the
                // local count.
                HttpResponseStatus.OK, HttpResponseStatus.OK_NO_CONTENT, HttpResponseStatus.NOT_FOUND -> StorageRepository.StorageDeleteStatus.Deleted(deleteCount)
                else -> {
                    StorageRepository.StorageDeleteStatus.Error(HttpResponseStatus(response.code))
                }
            }
        }
    }

    /**
     * Clears local rows only; no request is sent to the server.
     */
    override suspend fun deleteAll() {
        storageDao.deleteAll()
    }

    /**
     * Two-way sync: GET all remote storages, merge them locally with newer-wins, then PUT the
     * complete local set so storages that exist only locally reach the server too.
     */
    override suspend fun syncStorage() {
        withContext(coDispatchers.io) {

            // The (true, false) notification marks the start. The matching (false, true) is sent
            // on the unregistered early return and in the finally block, so every start is paired
            // with an end.
            TickeosLibraryInternal.notifyCustomerStorageSyncEventListener(true, false)

            if(!mobileShopSession.isCurrentAuthTypeRegistered()) {

                TickeosLibraryInternal.notifyCustomerStorageSyncEventListener(false, true)

                return@withContext
            }

            try {

                //1. Call GET
                val getResponse = requestHandler.getStorages()

                if (getResponse.code == HttpResponseStatus.OK) {
                    // If the body is not a StorageListResponseDto, the cast throws, and the catch
                    // below only logs it.
                    val getResponseBody = getResponse.data as StorageListResponseDto
                    getResponseBody.storages.forEach {
                        saveLocal(it.storageName, it.storageItems.map { item -> item.toStorageItem() })
                    }
                    // Reads all rows after the merge, so the PUT reflects both remote and
                    // local-only data.
                    val completedList = runBlocking {
                        storageDao.getAll().map { entity -> entity.toModel() }
                    }
                    //3. Call PUT (with all local data)
                    val putResponse = requestHandler.saveStorages(StorageListRequestDto(completedList.map { storage -> storage.toRequestDto() }))

                    // A failed PUT is only logged; the local merge is kept and nothing is retried.
                    if (putResponse.code != HttpResponseStatus.OK && putResponse.code != HttpResponseStatus.OK_NO_CONTENT) {
                        LogCat.e(TAG, "Storage PUT Request: ${putResponse.code}")
                    }
                } else {
                    LogCat.e(TAG, "Storage GetRequest: ${getResponse.code}")
                }
            } catch (e: Exception) {
                // Any exception in the GET, merge or PUT is logged, and the sync ends without
                // rethrowing.
                LogCat.stackTrace(TAG, e)
            } finally {
                TickeosLibraryInternal.notifyCustomerStorageSyncEventListener(false, true)
            }
        }
    }

    /**
     * Only key and value are sent; the item's updatedAt is not part of the request.
     */
    private fun StorageItem.toRequestDto(): StorageItemRequestDto {
        return StorageItemRequestDto(
            key = key,
            value = value
        )
    }

    /**
     * Keeps the server's updatedAt so saveLocal can compare timestamps when merging.
     */
    private fun StorageItemResponseDto.toStorageItem(): StorageItem {
        return StorageItem(key, value, updatedAt)
    }

    private fun Storage.toRequestDto(): StorageRequestDto {
        return StorageRequestDto(
            storageName = name,
            storageItems = storageItems.map {
                it.toRequestDto()
            }
        )
    }

    /**
     * Serializes the item list with the shared Gson instance into the entity's data column;
     * toModel reverses it.
     */
    fun Storage.toEntity(): StorageEntity {
        return StorageEntity(
            storageName = name,
            data = GsonUtils.getGson().toJson(storageItems)
        )
    }

    /**
     * The type token is needed so Gson rebuilds a list of StorageItem instead of generic maps.
     */
    fun StorageEntity.toModel(): Storage = Storage(
        storageName,
        GsonUtils.getGson().fromJson<List<StorageItem>>(data, hashMapTypeToken)
    )

    companion object {
        // Log tag used by the sync error paths.
        const val TAG = "StorageRepository"
    }

}
