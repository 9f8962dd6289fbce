/*
 * Writes a Date as its epoch-millisecond count, using -1 when the Date is null.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateToTimestampSerializer implements JsonSerializer<Date> {

    private static final String TAG = "DateToTimestampSerializer";

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // A null date and a real Date one millisecond before the epoch both produce -1.
        long timestamp = -1;
        if (src != null) {
            timestamp = src.getTime();
        }
        return new JsonPrimitive(Long.valueOf(timestamp));
    }
}
