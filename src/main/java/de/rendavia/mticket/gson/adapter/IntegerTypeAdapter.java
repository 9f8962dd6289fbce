/*
 * Serializes Integer values as JSON numbers through a JsonPrimitive.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Only JsonSerializer is implemented, so this class affects writing Integers and leaves reading
 * them to Gson.
 */
public class IntegerTypeAdapter implements JsonSerializer<Integer> {

    @Override
    public JsonElement serialize(final Integer integer, final Type type, final JsonSerializationContext jsonSerializationContext) {
        // Wraps the Integer unchanged in a JsonPrimitive, with no conversion.
        return new JsonPrimitive(integer);
    }
}
