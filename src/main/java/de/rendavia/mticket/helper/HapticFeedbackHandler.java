package de.rendavia.mticket.helper;

import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.annotation.Nullable;

import de.rendavia.mticket.common.LogCat;

/**
 * Provides haptic feedback to a user
 */
public final class HapticFeedbackHandler {

    public static final String TAG = "HapticFeedbackHandler";

    /**
     * not instantiable
     */
    private HapticFeedbackHandler() {

    }

    /**
     * performs haptic feedback to indicate an error
     *
     * @param view to perform the feedback on
     */
    public static void performErrorFeedback(@Nullable View view) {
        if (view != null) {
            // FLAG_IGNORE_GLOBAL_SETTING plays the feedback even when haptic feedback is switched
            // off in the system settings. A null view does nothing.
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            LogCat.v(TAG, "performed haptic error feedback");
        }
    }

    /**
     * performs haptic feedback to indicate success
     *
     * @param view to perform the feedback on
     */
    public static void performSuccessFeedback(@Nullable View view) {
        if (view != null) {
            // Differs from the error feedback only by the constant: KEYBOARD_TAP instead of
            // VIRTUAL_KEY.
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            LogCat.v(TAG, "performed haptic success feedback");
        }
    }
}
