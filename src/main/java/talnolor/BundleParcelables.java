package talnolor;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * These typed Bundle getters exist only from API level 33, so callers must check the SDK level
 * first; missing keys yield null.
 */
public final class BundleParcelables {
    public static <T> T getParcelable(Bundle bundle, String str, Class<T> cls) {
        return bundle.getParcelable(str, cls);
    }

    public static <T> T[] getParcelableArray(Bundle bundle, String str, Class<T> cls) {
        return bundle.getParcelableArray(str, cls);
    }

    public static <T> ArrayList<T> getParcelableArrayList(Bundle bundle, String str, Class<? extends T> cls) {
        return bundle.getParcelableArrayList(str, cls);
    }

    public static <T> SparseArray<T> getSparseParcelableArray(Bundle bundle, String str, Class<? extends T> cls) {
        return bundle.getSparseParcelableArray(str, cls);
    }
}
