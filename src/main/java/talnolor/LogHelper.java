/*
 * Logs the prefix joined to the message at info level under the given tag.
 */
package talnolor;

import android.util.Log;

public final class LogHelper {
    public static void log(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }
}
