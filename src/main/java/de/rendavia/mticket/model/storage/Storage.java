/*
 * Groups key/value StorageItems under a storage name, with JSON keys "name" and "values" given by
 * SerializedName. Lookup by key is a linear scan, and equality compares the name and the item list
 * by value.
 */
package de.rendavia.mticket.model.storage;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Objects;

public class Storage {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("values")
    private List<StorageItem> storageItems;

    public Storage(String name, List<StorageItem> storageItems) {
        this.name = name;
        this.storageItems = storageItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the first item whose key equals the argument, so with duplicate keys the earlier one
     * wins, and returns null when none matches; a null list or an item with a null key throws a
     * NullPointerException.
     */
    public StorageItem getStorageItemByKey(String key) {
        for (StorageItem storageItem : storageItems) {
            if (storageItem.getKey().equals(key)) {
                return storageItem;
            }
        }
        return null;
    }

    public List<StorageItem> getStorageItems() {
        return storageItems;
    }

    public void setStorageItems(List<StorageItem> storageItems) {
        this.storageItems = storageItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Storage storage = (Storage) o;
        // List equality depends on order, so the same items in a different order make two storages
        // unequal.
        return Objects.equals(name, storage.name) && Objects.equals(storageItems, storage.storageItems);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, storageItems);
    }

    @Override
    public String toString() {
        return "Storage{" +
                "name='" + name + '\'' +
                ", storageItems=" + storageItems +
                '}';
    }
}
