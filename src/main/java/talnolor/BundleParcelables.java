/*
 * Static pass-throughs to the typed Bundle parcelable getters that take a Class argument. Those
 * getters exist only from Android 13 (API 33), so callers must check the level first. Each getter
 * returns null when the key is missing.
 */
package talnolor;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

public final class BundleParcelables {
    public static <T> T getParcelable(Bundle bundle, String key, Class<T> cls) {
        return bundle.getParcelable(key, cls);
    }

    public static <T> T[] getParcelableArray(Bundle bundle, String key, Class<T> cls) {
        return bundle.getParcelableArray(key, cls);
    }

    public static <T> ArrayList<T> getParcelableArrayList(Bundle bundle, String key, Class<? extends T> cls) {
        return bundle.getParcelableArrayList(key, cls);
    }

    public static <T> SparseArray<T> getSparseParcelableArray(Bundle bundle, String key, Class<? extends T> cls) {
        return bundle.getSparseParcelableArray(key, cls);
    }
}
