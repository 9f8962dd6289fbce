package de.rendavia.mticket.common;

import android.util.Log;

/**
 * The shop's log: writes to the Android log under the caller's tag. A missing message is logged
 * as "null".
 */
public final class LogCat
{

    private LogCat()
    {
        // utility
    }

    public static void v(String tag, String message)
    {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message)
    {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message)
    {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message)
    {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message)
    {
        Log.e(tag, String.valueOf(message));
    }

    public static void stackTrace(String tag, Throwable throwable)
    {
        Log.e(tag, Log.getStackTraceString(throwable));
    }

    public static void stackTrace(String tag, String message, Throwable throwable)
    {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
