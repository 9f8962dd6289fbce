package de.rendavia.mticket.fragment.debug.invocation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;

import haf.jw4;
import haf.kv4;
import haf.ly2;
import haf.mw4;
import haf.my2;

/**
 * Static helpers around one shared JSON setup for the invocation log. This class cannot be
 * instantiated.
 */
public class InvocationGson {

    private static final ly2 sGson = createGson();

    public static void addClass(mw4 jobject, String name, Object obj) {
        // Records only the runtime class name of obj, or the text "null" when obj is null.
        jobject.s(name, obj == null ? "null" : obj.getClass().getName());
    }

    /**
     * Registers the custom serializers for product data, shop locations and Android locations, so
     * those types are written through their adapters.
     */
    private static ly2 createGson() {
        final my2 builder = new my2();
        builder.b(new TICKeosMobileShopProductDataTypeAdapter(), TICKeosMobileShopProductData.class);
        builder.b(new TICKeosMobileShopLocationTypeAdapter(), TICKeosMobileShopLocation.class);
        builder.b(new LocationTypeAdapter(), Location.class);
        builder.m = false;
        return builder.a();
    }

    public static ly2 getGson() {
        return sGson;
    }

    public static mw4 newActivityArgs(Activity activity) {
        final mw4 result = new mw4();
        addClass(result, "activity", activity);
        return result;
    }

    public static mw4 newActivityResult(boolean handled, int resultCode) {
        final mw4 result = newResult(handled);
        result.r("result", resultCode);
        return result;
    }

    public static mw4 newContextArgs(Context context) {
        final mw4 result = new mw4();
        addClass(result, "context", context);
        return result;
    }

    public static kv4 newObjectInfo(Object object) {
        if (object == null) {
            // A null object returns jw4.a instead of a new object with a class name.
            return jw4.a;
        }
        final mw4 result = new mw4();
        result.s("--class--", object.getClass().getName());
        return result;
    }

    public static mw4 newResult(boolean handled) {
        final mw4 result = new mw4();
        result.q("success", handled);
        return result;
    }

    private InvocationGson() {
    }
}
