/*
 * Reads the raw licenses resource, decrypts it with the AES key obtained for that file, and parses
 * the UTF-8 text as a JSON object. Top-level entries that are null or empty lists are dropped, the
 * map is written back to JSON and parsed again into Backends, whose backend list is returned.
 * Nothing is cached, so each call repeats the whole read and decryption.
 */
package de.rendavia.mticket.backend;

import android.content.Context;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backend.structure.Backends;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.SymmetricKeyDecryption;
import de.tickeos.mobile.android.R;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class for load backends
 */
public class BackendLoader {

    private static final String TAG = BackendLoader.class.getSimpleName();

    /**
     * load backends from raw directory
     * First the map is searched for null values and empty arrays and these are removed.
     * then put the cleared map into a json object and return the list of backends
     * @param context Application context
     * @return List of backends
     */
    public static List<Backend> loadBackends(Context context) {
        InputStream backends = context.getResources().openRawResource(R.raw.parsed_licenses);
        String result = null;
        byte[] buffer = null;
        try {
            buffer = new byte[backends.available()];
            backends.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        result = new String(SymmetricKeyDecryption
                .decrypt(buffer, SymmetricKeyDecryption.getAESKeyForLicensesFile(context)),
                StandardCharsets.UTF_8);

        // The TypeToken keeps the generic Map<String, Object> type, so Gson builds a map of plain
        // values in which JSON arrays arrive as ArrayList.
        Type dataType = new TypeToken<Map<String,Object>>(){}.getType();
        Map<String, Object> map = new Gson().fromJson(result, dataType);

        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            if (entry.getValue() == null) {
                // Removing through the iterator rather than the map lets entries be dropped while
                // the loop is still walking them, without a ConcurrentModificationException.
                iter.remove();
                LogCat.v(TAG, "remove" + entry.getKey());
                continue;
            }
            // Only an exact ArrayList class match is checked, so an entry holding [] is removed
            // while a non-empty array or an empty object stays.
            if (entry.getValue().getClass().equals(ArrayList.class)) {
                ArrayList l = (ArrayList) entry.getValue();
                if (l.size() == 0) {
                    iter.remove();
                    LogCat.v(TAG, "remove array" + entry.getKey());
                }
            }
        }
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        Gson gson = builder.create();

        // Pretty printing only changes whitespace; the second parse sees the same content either
        // way.
        String json = gson.toJson(map);

        Gson gsonNew = new Gson();
        Backends itemsResult2 = gsonNew.fromJson(json, Backends.class);
        return itemsResult2.getBackendList();
    }
}
