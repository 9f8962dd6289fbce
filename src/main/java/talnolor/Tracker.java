/*
 * Calls a tracking backend receives: a session start and end bracketing event and screen reports,
 * each keyed by a string with a parameter map, screens also carrying their activity.
 */
package talnolor;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracking backend that {@link de.talnolor.tracking.Webbug} hands the app's events to.
 */
public interface Tracker {
    void startSession();

    void trackExternalEvent(String key, String value, Map<String, String> params);

    void trackEvent(String key, HashMap params);

    void trackExternalScreen(Activity activity, String key, String value, Map<String, String> params);

    void trackWildcardEvent(String key, String value, HashMap params);

    void endSession();

    void trackScreen(String key, HashMap params, Activity activity);
}
