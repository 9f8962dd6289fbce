/*
 * Logs through android.util.Log under the tag "EventBus", turning a java.util.logging Level into
 * an Android log priority and skipping anything at Level.OFF. Two static helpers are also here:
 * one maps the four location priority codes to their names, and one rounds a float to one decimal
 * place for display.
 */
package talnolor;

import android.util.Log;

import java.util.logging.Level;

public final class AndroidLogger implements BusLogger {

    /**
     * Only 100, 102, 104 and 105 have names here. Any other code throws IllegalArgumentException
     * instead of returning a fallback.
     */
    public static String toPriorityName(int i) {
        if (i == 100) {
            return "HIGH_ACCURACY";
        }
        if (i == 102) {
            return "BALANCED_POWER_ACCURACY";
        }
        if (i == 104) {
            return "LOW_POWER";
        }
        if (i == 105) {
            return "PASSIVE";
        }
        throw new IllegalArgumentException();
    }

    @Override
    public void log(Level level, String str) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", str);
        }
    }

    @Override
    public void log(Level level, String str, Throwable th) {
        if (level != Level.OFF) {
            // The message and its stack trace are joined with a newline, so both go out as a
            // single log entry.
            String stackTraceString = Log.getStackTraceString(th);
            StringBuilder sb = new StringBuilder(str);
            sb.append("\n");
            sb.append(stackTraceString);
            Log.println(toAndroidPriority(level), "EventBus", sb.toString());
        }
    }

    /**
     * The thresholds give android.util.Log priorities from VERBOSE (2) up to ERROR (6). For
     * example, FINE (500) gives 3, INFO (800) gives 4, WARNING (900) gives 5 and SEVERE (1000)
     * gives 6.
     */
    public static int toAndroidPriority(Level level) {
        int intValue = level.intValue();
        if (intValue < 800) {
            if (intValue < 500) {
                return 2;
            }
            return 3;
        } else if (intValue < 900) {
            return 4;
        } else {
            if (intValue < 1000) {
                return 5;
            }
            return 6;
        }
    }

    public static final String formatFloat(float value) {
        // Always 1, so the result has one decimal and the integer branch below is never taken.
        int decimals = Math.max(1, 0);
        float factor = (float) Math.pow(10.0F, decimals);
        float scaled = value * factor;
        int truncated = (int) scaled;
        // Rounds half up by hand. For example, 2.36 scales to 23.6, truncates to 23, has a
        // remainder of 0.6 ≥ 0.5, becomes 24 and is divided back to 2.4.
        float rounded = (scaled - truncated >= 0.5F ? truncated + 1 : truncated) / factor;
        return decimals > 0 ? String.valueOf(rounded) : String.valueOf((int) rounded);
    }
}
