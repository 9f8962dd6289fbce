/*
 * Runs storage requests as coroutines on the given scope: each call does its StorageRepository
 * work on the io dispatcher, then switches to the main dispatcher to report the result through the
 * callback. Every method returns before that work finishes, so results arrive only through the
 * callbacks. Cancelling the scope stops pending work and its callbacks. syncStorage has no
 * callback, so its outcome is not reported to the caller.
 */
package de.rendavia.mticket.peer.storage

import de.rendavia.mticket.model.storage.Storage
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StorageRepositoryWrapperImpl(
    private val coDispatchers: CoDispatchers,
    private val storageRepository: StorageRepository,
    private val scope: CoroutineScope,
) : StorageRepositoryWrapper {

    override fun getStorage(storageName: String, callback: GetStorageCallback<Storage>) {
        scope.launch(coDispatchers.io) {
            // The lookup result goes to the callback unchanged, so onLoaded can receive null when
            // the repository has no storage under that name.
            val storage = storageRepository[storageName]
            withContext(coDispatchers.main) {
                callback.onLoaded(storage)
            }
        }
    }

    override fun getStorageItem(
        storageName: String,
        key: String,
        callback: GetStorageCallback<StorageItem>
    ) {
        scope.launch(coDispatchers.io) {
            val storage = storageRepository[storageName]
            // A missing storage short-circuits to a null item, so onLoaded(null) covers both an
            // unknown storage and an unknown key.
            val item = storage?.getStorageItemByKey(key)
            withContext(coDispatchers.main) {
                callback.onLoaded(item)
            }
        }
    }

    override fun save(storageName: String, item: StorageItem, callback: SaveStorageCallback<StorageItem>) {
        scope.launch(coDispatchers.io) {
            // A rejection forwards the repository's response, status and message unchanged to
            // onRejected.
            when (val status = storageRepository.saveItem(storageName, item)) {
                is StorageRepository.StorageSaveStatus.Success -> {
                    withContext(coDispatchers.main) {
                        callback.onSaved()
                    }
                }

                is StorageRepository.StorageSaveStatus.Rejected -> {
                    withContext(coDispatchers.main) {
                        callback.onRejected(status.response, status.status, status.message)
                    }
                }
            }
        }
    }

    override fun save(storageName: String, items: List<StorageItem>, callback: SaveStorageCallback<List<StorageItem>>) {
        scope.launch(coDispatchers.io) {
            // The whole list goes to the repository in one call, so the callback fires once for
            // the batch rather than once per item.
            when (val status =
                storageRepository.save(storageName, items)) {
                is StorageRepository.StorageSaveStatus.Success -> {
                    withContext(coDispatchers.main) {
                        callback.onSaved()
                    }
                }

                is StorageRepository.StorageSaveStatus.Rejected -> {
                    withContext(coDispatchers.main) {
                        callback.onRejected(status.response,
                            status.status,
                            status.message)
                    }
                }
            }
        }
    }

    override fun delete(storageName: String, guid: StorageItem, callback: DeleteStorageCallback) {
        scope.launch(coDispatchers.io) {
            // Deleted passes its deleted value to onDeleted, while Error passes only its status to
            // onError.
            when (val status = storageRepository.delete(storageName, guid)) {
                is StorageRepository.StorageDeleteStatus.Deleted ->
                    withContext(coDispatchers.main) {
                        callback.onDeleted(status.deleted)
                    }
                is StorageRepository.StorageDeleteStatus.Error ->
                    withContext(coDispatchers.main) {
                        callback.onError(status.status)
                    }
            }
        }
    }

    override fun syncStorage() {
        scope.launch(coDispatchers.io) {
            storageRepository.syncStorage()
        }
    }
}
