/*
 * Converts a Gson JsonObject into a plain Java map of untyped values. Primitives become String,
 * Boolean or Number, and nested objects are handed to Gson to build a JsonValueMap. Arrays go
 * through parseJsonArray, which applies the same rules to each element and recurses into inner
 * arrays. JSON null values match none of the branches and are left out of the result.
 */
package de.rendavia.mticket.gson;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.JsonValueMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EosJsonDeserialization {

    @Deprecated
    public static HashMap<String, Object> parseJsonObject(JsonObject jsonObject) {
        // A deprecated wrapper that fills a fresh HashMap; intoMap lets the caller choose the map
        // type.
        return intoMap(jsonObject, new HashMap());
    }

    /**
     * Entries are written into currentNode itself, which is also returned, and a key already
     * present in that map is overwritten. Example: {"a":1,"b":[true,null],"c":null} gives a→1 and
     * b→[true], with no entry for c.
     */
    public static <T extends Map<String, Object>> T intoMap(JsonObject jsonObject, T currentNode) {
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            if (entry.getValue() instanceof JsonPrimitive) {
                JsonPrimitive jsonPrimitive = entry.getValue().getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    currentNode.put(entry.getKey(), jsonPrimitive.getAsString());
                } else if (jsonPrimitive.isBoolean()) {
                    currentNode.put(entry.getKey(), jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isNumber()) {
                    currentNode.put(entry.getKey(), jsonPrimitive.getAsNumber());
                }
            } else if (entry.getValue() instanceof JsonObject) {
                // intoMap does not walk nested objects itself; how they are converted depends on
                // how the shared Gson instance deserializes JsonValueMap.
                JsonValueMap jsonValueMap = GsonUtils.getGson().fromJson(entry.getValue(),
                        JsonValueMap.class);
                currentNode.put(entry.getKey(), jsonValueMap);
            } else if (entry.getValue() instanceof JsonArray) {
                // Recurse through Lists
                List<Object> innerArray = parseJsonArray(entry.getValue().getAsJsonArray());
                currentNode.put(entry.getKey(), innerArray);
            }
        }
        return currentNode;
    }

    private static List<Object> parseJsonArray(JsonArray jsonArray) {
        ArrayList<Object> result = new ArrayList<>();
        // Skipped elements shrink the list, so indices in the result can differ from those in the
        // JSON array.
        for (JsonElement item : jsonArray) {
            if (item instanceof JsonPrimitive) {
                JsonPrimitive jsonPrimitive = item.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    result.add(item.getAsString());
                } else if (jsonPrimitive.isBoolean()) {
                    result.add(item.getAsBoolean());
                } else if (jsonPrimitive.isNumber()) {
                    result.add(item.getAsNumber());
                }
            } else if (item instanceof JsonObject) {
                JsonValueMap jsonValueMap = GsonUtils.getGson().fromJson(item, JsonValueMap.class);
                result.add(jsonValueMap);
            } else if (item instanceof JsonArray) {
                // Recurse through Lists
                List<Object> innerArray = parseJsonArray(item.getAsJsonArray());
                result.add(innerArray);
            }
        }
        return result;
    }

}
