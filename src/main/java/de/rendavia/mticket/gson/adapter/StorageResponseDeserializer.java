/*
 * Reads a storage response in one of three shapes: an object with a "storages" array, an object
 * with an "errors" array, or a single storage object. The checks run in that order, so an object
 * with both keys is read as storages and its errors are ignored. In every case exactly one of the
 * two lists given to StorageResponse is set, and the other is null.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;

public class StorageResponseDeserializer implements JsonDeserializer<StorageResponse> {

    private static final String STORAGE_KEY = "storages";
    private static final String ERROR_KEY = "errors";

    @Override
    public StorageResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // The input must be a JsonObject, and nothing checks that before this call.
        final JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has(STORAGE_KEY)) {
            // A "storages" value that is not an array, JSON null included, throws
            // ClassCastException here.
            final JsonArray jsonStorages = (JsonArray) jsonObject.get(STORAGE_KEY);
            final Storage[] storages = context.deserialize(jsonStorages, Storage[].class);
            // An empty "storages" array gives an empty list, not null.
            final StorageResponse response = new StorageResponse(Arrays.asList(storages), null);
            return response;
        } else if (jsonObject.has(ERROR_KEY)) {
            // Same cast rule as for storages: a non-array "errors" value throws
            // ClassCastException.
            final JsonArray jsonErrors = (JsonArray) jsonObject.get(ERROR_KEY);
            final StorageError[] errors = context.deserialize(jsonErrors, StorageError[].class);
            final StorageResponse response = new StorageResponse(null, Arrays.asList(errors));
            return response;
        } else {
            // With neither key present, the whole object is taken as one storage and wrapped in a
            // one-element list.
            final Storage storage = context.deserialize(jsonObject, Storage.class);
            final StorageResponse response = new StorageResponse(Collections.singletonList(storage), null);
            return response;
        }
    }
}
