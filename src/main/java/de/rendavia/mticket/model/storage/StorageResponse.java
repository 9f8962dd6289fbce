/*
 * Pairs a list of Storage results with a list of StorageError entries. Unlike the other storage
 * types, its fields carry no Expose or SerializedName annotations.
 */
package de.rendavia.mticket.model.storage;

import java.util.List;

public class StorageResponse {

    private List<Storage> storage;

    private List<StorageError> errors;

    /**
     * Keeps both lists as passed, without copying, and either list may be null.
     */
    public StorageResponse(List<Storage> storage, List<StorageError> errors) {
        this.errors = errors;
        this.storage = storage;
    }

    public List<StorageError> getErrors() {
        return errors;
    }

    public void setErrors(List<StorageError> errors) {
        this.errors = errors;
    }

    public List<Storage> getStorage() {
        return storage;
    }

    public void setStorage(List<Storage> storage) {
        this.storage = storage;
    }

    @Override
    public String toString() {
        return "StorageResponse{" +
                "storage=" + storage +
                ", errors=" + errors +
                '}';
    }
}
