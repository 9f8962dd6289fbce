/*
 * Reads typed values out of Gson JsonObjects without throwing on absent or mismatched data. Each
 * getter checks that the key exists and holds the expected JSON kind, and returns null otherwise.
 * A missing key and a wrong type therefore look the same to the caller. clone copies the top-level
 * entries into a new object.
 */
package de.rendavia.mticket.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GsonHelper {

    /**
     * This is a shallow copy: the keys are new, but nested objects and arrays are the same
     * instances as in the original, so a change to them shows in both.
     */
    public static JsonObject clone(JsonObject original) {
        JsonObject result = new JsonObject();
        Set<Map.Entry<String, JsonElement>> set = original.entrySet();
        for (Map.Entry<String, JsonElement> value : set) {
            result.add(value.getKey(), value.getValue());
        }
        return result;
    }

    public static Boolean getBoolean(JsonObject jsonObject, String key) {
        if (jsonObject.has(key) && jsonObject.get(key) instanceof JsonPrimitive) {
            JsonPrimitive primitive = jsonObject.getAsJsonPrimitive(key);
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
        }
        return null;
    }

    public static Integer getInt(JsonObject jsonObject, String key) {
        if (jsonObject.has(key) && jsonObject.get(key) instanceof JsonPrimitive) {
            JsonPrimitive primitive = jsonObject.getAsJsonPrimitive(key);
            if (primitive.isNumber()) {
                return primitive.getAsInt();
            }
        }
        return null;
    }

    public static String getString(JsonObject jsonObject, String key) {
        if (jsonObject.has(key) && jsonObject.get(key) instanceof JsonPrimitive) {
            JsonPrimitive primitive = jsonObject.getAsJsonPrimitive(key);
            if (primitive.isString()) {
                return primitive.getAsString();
            }
        }
        return null;
    }

    public static List<String> getStringArray(JsonObject jsonObject, String key) {
        if (jsonObject.has(key) && jsonObject.get(key) instanceof JsonArray) {
            JsonArray array = jsonObject.get(key).getAsJsonArray();
            // The list is created only when the first string element is found, so an array with no
            // strings, empty or not, returns null rather than an empty list. Example: ["a",1,"b"]
            // gives [a, b], while [1,2] gives null.
            List<String> list = null;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) instanceof JsonPrimitive) {
                    final JsonPrimitive primitive = array.get(i).getAsJsonPrimitive();
                    if (primitive.isString()) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(primitive.getAsString());
                    }
                }
            }
            return list;
        }
        return null;
    }

}
