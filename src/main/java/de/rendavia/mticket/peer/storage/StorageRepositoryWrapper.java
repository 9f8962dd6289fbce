/*
 * Callback-based entry point to named storages. Every method except syncStorage reports its result
 * through the callback it is given, and save has one overload for a single StorageItem and one for
 * a list.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;

import java.util.List;

public interface StorageRepositoryWrapper {
    void delete(String storageName, StorageItem storageItem, DeleteStorageCallback deleteStorageCallback);

    void getStorage(String storageName, GetStorageCallback<Storage> getStorageCallback);

    void getStorageItem(String storageName, String itemName, GetStorageCallback<StorageItem> getStorageCallback);

    void save(String storageName, StorageItem storageItem, SaveStorageCallback<StorageItem> saveStorageCallback);

    void save(String storageName, List<? extends StorageItem> list, SaveStorageCallback<List<StorageItem>> saveStorageCallback);

    void syncStorage();
}
