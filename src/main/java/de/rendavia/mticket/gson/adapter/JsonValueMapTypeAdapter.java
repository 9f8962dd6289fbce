/*
 * Reads a JSON object into a JsonValueMap through EosJsonDeserialization.intoMap. JSON null yields
 * null, and any other kind of element is rejected.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.gson.EosJsonDeserialization;
import de.rendavia.mticket.model.JsonValueMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonValueMapTypeAdapter implements JsonDeserializer<JsonValueMap> {
    @Override
    public JsonValueMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A JsonNull element yields null. Any other non-JsonObject element throws JsonParseException naming what was found.
        if (json instanceof JsonNull) return null;
        if (!(json instanceof JsonObject)) throw new JsonParseException("Expected object, found " + json);
        // A fresh JsonValueMap is created for every call and passed as the target, and whatever
        // intoMap returns is the result.
        return EosJsonDeserialization.intoMap(json.getAsJsonObject(), new JsonValueMap());
    }
}
