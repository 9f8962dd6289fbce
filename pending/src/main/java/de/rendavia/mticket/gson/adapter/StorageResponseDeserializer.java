package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageResponse;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.su4;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;

/**
 * Accepts three shapes: a "storages" array, an "errors" array, or a single storage object.
 * "storages" wins when both keys are present.
 */
public class StorageResponseDeserializer implements iv4<StorageResponse> {

    private static final String STORAGE_KEY = "storages";
    private static final String ERROR_KEY = "errors";

    @Override
    public StorageResponse deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        // The input must be an mw4, and nothing checks that before this call.
        final mw4 jsonObject = json.e();
        if (jsonObject.x(STORAGE_KEY)) {
            final su4 jsonStorages = (su4) jsonObject.a.get(STORAGE_KEY);
            final Storage[] storages = (Storage[]) ((qt9.a) context).a(jsonStorages, Storage[].class);
            final StorageResponse response = new StorageResponse(Arrays.asList(storages), null);
            return response;
        } else if (jsonObject.x(ERROR_KEY)) {
            final su4 jsonErrors = (su4) jsonObject.a.get(ERROR_KEY);
            final StorageError[] errors = (StorageError[]) ((qt9.a) context).a(jsonErrors, StorageError[].class);
            final StorageResponse response = new StorageResponse(null, Arrays.asList(errors));
            return response;
        } else {
            // The single-storage case still returns a list, of size one.
            final Storage storage = (Storage) ((qt9.a) context).a(jsonObject, Storage.class);
            final StorageResponse response = new StorageResponse(Collections.singletonList(storage), null);
            return response;
        }
    }
}
