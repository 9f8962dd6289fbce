/*
 * Routes tracking calls to a subclass: each track method looks up a TrackingDefinition in config
 * by a category ("event", "screen" or "external-event") and a key, builds a TrackingEntry from it,
 * and hands it to sendEvent or sendScreenEvent. A key with no definition is dropped, and a warning
 * is logged only in debug builds. Session start and end just forward to startTracking and
 * stopTracking. Every public method is final, so subclasses supply only the four abstract hooks.
 */
package talnolor;

import android.app.Activity;
import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTracker implements Tracker {
    /**
     * Each track method dereferences this, so it must be non-null before any of them is called.
     */
    public final TrackingConfig config;

    public AbstractTracker(TrackingConfig config) {
        this.config = config;
    }

    @Override
    public final void startSession() {
        startTracking();
    }

    @Override
    public final void trackExternalEvent(String str, String str2, Map<String, String> map) {
        // trackExternalScreen does the same "external-event" lookup; only the send hook differs.
        TrackingDefinition entry = this.config.findEntry("external-event", str);
        if (entry != null) {
            sendEvent(TrackingEntry.createFrom(entry, str2, map));
        } else if (AppUtils.isDebug()) {
            Log.w("TRACKING", "No such prefix defined: " + str);
        }

    }

    @Override
    public final void trackEvent(String str, HashMap map) {
        TrackingConfig config = this.config;
        TrackingDefinition entry = config.findEntry("event", str);
        if (entry != null) {
            sendEvent(TrackingEntry.createFrom(entry, map));
            return;
        }

        // Undefined internal events are still sent when their category is enabled
        boolean hasEvent = false;
        // A null key skips the prefix checks, so startsWith is never called on null and the event
        // is only logged.
        if (str != null) {
            String INTERNAL_ERROR = "internal-error";
            String INTERNAL_WARN = "internal-warn";
            String INTERNAL_INFO = "internal-info";

            // Prefixes are checked info, warn, error in that order. For example, the key
            // "internal-warn-db" with no definition is sent only if
            // config.isEnabled("internal-warn") is true, and it is then built without a
            // definition.
            if (str.startsWith(INTERNAL_INFO)) {
                hasEvent = config.isEnabled(INTERNAL_INFO);
            } else if (str.startsWith(INTERNAL_WARN)) {
                hasEvent = config.isEnabled(INTERNAL_WARN);
            } else if (str.startsWith(INTERNAL_ERROR)) {
                hasEvent = config.isEnabled(INTERNAL_ERROR);
            }
        }

        if (hasEvent) {
            sendEvent(TrackingEntry.createFrom(str, map));
        } else if (AppUtils.isDebug()) {
            Log.w("TRACKING", "No event defined with key: " + str);
        }
    }

    @Override
    public final void trackExternalScreen(Activity activity, String str, String str2, Map<String, String> map) {
        TrackingDefinition entry = this.config.findEntry("external-event", str);
        if (entry != null) {
            sendScreenEvent(activity, TrackingEntry.createFrom(entry, str2, map));
        } else if (AppUtils.isDebug()) {
            Log.w("TRACKING", "No such prefix defined: " + str);
        }
    }

    @Override
    public final void trackWildcardEvent(String str, String str2, HashMap map) {
        TrackingDefinition entry = this.config.findEntry("event", str);
        if (entry != null) {
            // Unlike trackEvent, there is no internal-prefix fallback here; str2 is passed to
            // createFromWildcard along with the definition.
            sendEvent(TrackingEntry.createFromWildcard(entry, str2, map));
        } else if (AppUtils.isDebug()) {
            Log.w("TRACKING", "No event defined with wildcard key: " + str);
        }
    }

    @Override
    public final void endSession() {
        stopTracking();
    }

    @Override
    public final void trackScreen(String str, HashMap map, Activity activity) {
        TrackingDefinition entry = this.config.findEntry("screen", str);
        if (entry != null) {
            sendScreenEvent(activity, TrackingEntry.createFrom(entry, map));
        } else if (AppUtils.isDebug()) {
            Log.w("TRACKING", "No screen defined with key: " + str);
        }
    }

    public abstract void sendEvent(TrackingEntry TrackingEntry);

    public abstract void sendScreenEvent(Activity activity, TrackingEntry TrackingEntry);

    public abstract void startTracking();

    public abstract void stopTracking();
}
