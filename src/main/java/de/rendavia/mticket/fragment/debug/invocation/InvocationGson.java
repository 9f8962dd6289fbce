/*
 * Static helpers that build Gson JSON trees describing calls. They provide one shared Gson with
 * custom serializers for shop product data, shop locations and Android Location, and factories for
 * small JsonObjects that record argument class names, a success flag and a result code. The Gson
 * is built once, when the class is initialised, and getGson hands out that single instance. The
 * private constructor keeps the class from being instantiated.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;

import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;

public class InvocationGson {

    /**
     * Built in static initialisation. Gson instances are thread-safe, so all callers can share
     * this one.
     */
    private static final Gson sGson = createGson();

    /**
     * Stores the runtime class name of obj under name, or the text "null" when obj is null, for
     * example {"activity":"com.example.MainActivity"}.
     */
    public static void addClass(JsonObject jobject, String name, Object obj) {
        jobject.addProperty(name, obj == null ? "null" : obj.getClass().getName());
    }

    private static Gson createGson() {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(TICKeosMobileShopProductData.class, new TICKeosMobileShopProductDataTypeAdapter());
        builder.registerTypeAdapter(TICKeosMobileShopLocation.class, new TICKeosMobileShopLocationTypeAdapter());
        builder.registerTypeAdapter(Location.class, new LocationTypeAdapter());
        builder.disableHtmlEscaping();
        return builder.create();
    }

    public static Gson getGson() {
        return sGson;
    }

    public static JsonObject newActivityArgs(Activity activity) {
        final JsonObject result = new JsonObject();
        addClass(result, "activity", activity);
        return result;
    }

    /**
     * Extends newResult, so the output looks like {"success":true,"result":-1}.
     */
    public static JsonObject newActivityResult(boolean handled, int resultCode) {
        final JsonObject result = newResult(handled);
        result.addProperty("result", resultCode);
        return result;
    }

    public static JsonObject newContextArgs(Context context) {
        final JsonObject result = new JsonObject();
        addClass(result, "context", context);
        return result;
    }

    public static JsonElement newObjectInfo(Object object) {
        if (object == null) {
            // A null object returns JsonNull.INSTANCE instead of a new object with a class name.
            return JsonNull.INSTANCE;
        }
        final JsonObject result = new JsonObject();
        // Records only the class name and none of the object's fields. The key "--class--" differs
        // from the "class" key that the type adapters write.
        result.addProperty("--class--", object.getClass().getName());
        return result;
    }

    public static JsonObject newResult(boolean handled) {
        final JsonObject result = new JsonObject();
        result.addProperty("success", handled);
        return result;
    }

    private InvocationGson() {
    }
}
