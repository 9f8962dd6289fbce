/*
 * Gson deserializer that turns a JSON object's "type" string into a ChangeableIf: "always" yields
 * ChangeableIfAlways and "never" yields ChangeableIfNever. Any other input, including a non-object
 * or a missing or non-primitive "type", yields null rather than an exception.
 */
package de.rendavia.mticket.model.content;

import de.rendavia.mticket.common.LogCat;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class ChangeableIfDeserializer implements JsonDeserializer<ChangeableIf> {

    private static final String TAG = "ChangeableIfDeserializer";

    @Override
    public ChangeableIf deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!(json instanceof JsonObject)) {
            return null;
        }

        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.has("type") || !(jsonObject.get("type") instanceof JsonPrimitive)) {
            return null;
        }

        String type = jsonObject.get("type").getAsString();

        // Matching is exact and case-sensitive, so "Always" falls through to the logged null case.
        if ("always".equals(type)) {
            return new ChangeableIfAlways();
        }

        if ("never".equals(type)) {
            return new ChangeableIfNever();
        }

        LogCat.e(TAG, "deserialize: unkown type=" + type);
        return null;
    }
}
