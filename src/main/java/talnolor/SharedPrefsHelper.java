/*
 * Reads and writes string and boolean values in one private preferences file named
 * com.google.android.c2dm.
 */
package talnolor;

import android.content.Context;

public final class SharedPrefsHelper {
    public static boolean hasUserAgreed(Context context) {
        // Agreement counts as given if the flag is true or a non-empty dm_user_id is stored;
        // missing keys read as false and empty.
        return context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).getBoolean("user_agreement", false) || !getString(context, "dm_user_id").isEmpty();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply saves asynchronously and reports no result.
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
