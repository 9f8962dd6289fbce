/*
 * Sets, clears and queries FLAG_NOT_TOUCHABLE on an activity's window, so touch input can be
 * blocked and later restored. For a null activity each method only logs an error, and the query
 * then returns false.
 */
package de.rendavia.mticket.helper;

import android.app.Activity;
import android.view.WindowManager;

import de.rendavia.mticket.common.LogCat;

public class WindowFlagManagerUtil {
    private static final String TAG = "WindowManager";

    private WindowFlagManagerUtil() {
    }

    /**
     * @param activity set not touchable
     */
    public static void setWindowFlagsNotTouchable(Activity activity) {
        if (activity != null) {
            // Passing the flag as both value and mask changes only this bit and leaves the
            // window's other flags as they were.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            LogCat.e(TAG, "Activity is null in Class.");
        }
    }

    /**
     * @param activity reset touchable
     */
    public static void clearWindowFlagsNotTouchable(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            LogCat.e(TAG, "Activity is null in Class.");
        }
    }

    /**
     * @param activity to get getWindow().getAttributes().flags
     * @return true: If the window is flagged as not touchable.
     */
    public static boolean isWindowFlagsNotTouchable(Activity activity) {
        // Starts false, so a null activity is reported as touchable.
        boolean isFlagNotTouchable = false;
        if (activity != null) {
            // Reads the live window attributes, so the result reflects changes made by these
            // methods or by any other code.
            isFlagNotTouchable = (activity.getWindow().getAttributes().flags &
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
        } else {
            LogCat.e(TAG, "Activity is null in Class.");
        }
        return isFlagNotTouchable;
    }
}
