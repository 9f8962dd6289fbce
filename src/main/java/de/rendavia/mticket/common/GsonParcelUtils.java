/*
 * Copies a Gson JSON tree into an Android Parcel and rebuilds it from one. writeToParcel walks the
 * tree depth first and writes an int type tag before each value, followed by that value's payload.
 * readFromParcel consumes the same sequence in the same order and recurses for arrays and objects.
 * The two methods share only the tag constants, so reading must start exactly where writing
 * started, with nothing else interleaved.
 */
package de.rendavia.mticket.common;

import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Set;

public class GsonParcelUtils {

    /**
     * Tag values form the wire format shared by both methods, so each must stay distinct, and
     * renumbering breaks reading of parcels written with other numbers.
     */
    private static final int TYPE_NULL = 0;

    private static final int TYPE_NUMBER = 1;

    private static final int TYPE_STRING = 2;

    private static final int TYPE_BOOL = 3;

    private static final int TYPE_ARRAY = 4;

    private static final int TYPE_OBJECT = 5;

    public static JsonElement readFromParcel(Parcel in) {
        int type = in.readInt();
        switch (type) {
            case TYPE_NULL:
                return JsonNull.INSTANCE;
            case TYPE_NUMBER:
                // Numbers travel as Serializable objects and are cast back to Number here,
                // matching writeSerializable in the writer.
                return new JsonPrimitive((Number) in.readSerializable());
            case TYPE_STRING:
                return new JsonPrimitive(in.readString());
            case TYPE_BOOL:
                return new JsonPrimitive(in.readInt() != 0);
            case TYPE_ARRAY:
                int length = in.readInt();
                JsonArray elArr = new JsonArray();
                // The loop only counts down the stored length, and elements still come out in
                // written order because each recursive read consumes the next item. For example,
                // [true, "a"] is written as 4, 2, 3, 1, 2, "a" and read back as the same array.
                for (int i=length-1; i >= 0; i--) {
                    elArr.add(readFromParcel(in));
                }
                return elArr;
            case TYPE_OBJECT:
                int size = in.readInt();
                JsonObject elObj = new JsonObject();
                for (int i=size-1; i >= 0; i--) {
                    final String key = in.readString();
                    elObj.add(key, readFromParcel(in));
                }
                return elObj;
            default:
                // A tag outside 0..5 means the parcel is not positioned at the start of a value
                // written by writeToParcel.
                throw new BadParcelableException("invalid type: " + type);
        }
    }

    public static void writeToParcel(JsonElement el, Parcel out) {
        // A Java null is written with the same tag as JsonNull, so both read back as
        // JsonNull.INSTANCE.
        if (el == null || el instanceof JsonNull) {
            out.writeInt(TYPE_NULL);
        } else if (el instanceof JsonPrimitive) {
            JsonPrimitive elPrim = el.getAsJsonPrimitive();
            if (elPrim.isNumber()) {
                out.writeInt(TYPE_NUMBER);
                out.writeSerializable(elPrim.getAsNumber());
            } else if (elPrim.isBoolean()) {
                out.writeInt(TYPE_BOOL);
                out.writeInt(elPrim.getAsBoolean() ? 1 : 0);
            } else if (elPrim.isString()) {
                out.writeInt(TYPE_STRING);
                out.writeString(elPrim.getAsString());
            } else {
                throw new InvalidParameterException("primitive element has unknown type: " + el);
            }
        } else if (el instanceof JsonArray) {
            out.writeInt(TYPE_ARRAY);
            JsonArray elArr = el.getAsJsonArray();
            out.writeInt(elArr.size());
            for (JsonElement item : elArr) {
                writeToParcel(item, out);
            }
        } else if (el instanceof JsonObject) {
            out.writeInt(TYPE_OBJECT);
            JsonObject elObj = el.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = elObj.entrySet();
            // The entry count goes before the pairs so the reader knows how many key and value
            // pairs to consume.
            out.writeInt(entries.size());
            for (Map.Entry<String, JsonElement> entry : entries) {
                out.writeString(entry.getKey());
                writeToParcel(entry.getValue(), out);
            }
        } else {
            throw new InvalidParameterException("element has unknown type: " + el);
        }
    }
}
