/*
 * Hands out one ShopTracker per backend key, caching each in a map and building it lazily for
 * whichever backend BackendManager reports as active. getTracker dereferences the instance that
 * only init sets, so init must run first. A newly built tracker comes from MatomoAccessor when its
 * library check passes, or else is the stub. Either way it is wrapped in InternalTracker, which
 * adds the active backend's prefix to every event name. setTrackerForBackend stores a tracker as
 * given, without the wrapper, and replaces any cached entry.
 */
package de.rendavia.mticket.tracking;

import android.app.Activity;
import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.matomo.MatomoAccessor;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * This class is used to track different actions on mobile shop. The tracking is at the moment made
 * using matomo. You can use the {@link #getTracker()} method to track
 * different events in the mobile shop.
 */
public class Tracking {
    public static final String TRACKER_EXTERNAL_CUSTOM = "external.custom";
    private static Tracking sDefault;
    /**
     * Keyed by backend key; all reads and writes go through the synchronized getCurrentTracker and
     * setTrackerForBackend.
     */
    private final Map<String, ShopTracker> mTrackers = new ArrayMap<>();
    private final Context mContext;

    public Tracking(Context context) {
        mContext = context;
    }

    private ShopTracker createShopTracker(Backend backend) {
        // the library is not available.
        if (!MatomoAccessor.getInstance().libraryCheck(mContext)) {
            // A null here makes getCurrentTracker fall back to the stub.
            return null;
        }

        return MatomoAccessor.getInstance().createForBackend(mContext, backend);
    }

    /**
     * Synchronized so two threads using a backend for the first time cannot each build and store a
     * tracker.
     */
    private synchronized ShopTracker getCurrentTracker() {
        Backend backend = BackendManager.getActiveBackend();
        ShopTracker tracker = mTrackers.get(backend.getKey());

        if (tracker == null) {
            tracker = createShopTracker(backend);

            if (tracker == null) {
                tracker = StubShopTracker.INSTANCE;
            }

            // Real and stub trackers are both wrapped, so the prefix is captured once, from the
            // backend active at creation.
            tracker = new InternalTracker(tracker);
            mTrackers.put(backend.getKey(), tracker);
        }

        return tracker;
    }

    /**
     * @return the global instance of Tracking
     */
    public static Tracking getDefault() {
        return sDefault;
    }

    /**
     * Obtain a {@link ShopTracker} instance for current backend.
     * @return valid tracker
     */
    public static ShopTracker getTracker() {
        Tracking tracking = getDefault();
        return tracking.getCurrentTracker();
    }

    public static synchronized void init(Context context) {
        // Later calls are ignored once an instance exists, so the first context passed is kept.
        if (sDefault == null) {
            Context applicationContext = new WeakReference<>(context).get();
            sDefault = new Tracking(applicationContext);
        }
    }

    /**
     * Entries stored here are not wrapped in InternalTracker, so their events get no backend
     * prefix.
     */
    public synchronized void setTrackerForBackend(String backend, ShopTracker tracker) {
        if (backend == null) {
            throw new IllegalArgumentException("backend == null");
        }

        if (tracker == null) {
            // Storing the stub instead of null means getCurrentTracker finds an entry for this key
            // and never builds a Matomo tracker for it.
            tracker = StubShopTracker.INSTANCE;
        }

        mTrackers.put(backend, tracker);
    }

    /**
     * Tracker wrapper that prefixes every event with the tracker event prefix of the backend
     * that was active when it was created.
     */
    public static class InternalTracker extends ShopTracker {
        private ShopTracker mTracker;
        private String prefix;

        public InternalTracker(ShopTracker tracker) {
            super(TRACKER_EXTERNAL_CUSTOM);
            mTracker = tracker;
            // Read once at construction, not on each call. Example: with prefix "shop." the event
            // "buy" is sent on as "shop.buy".
            prefix = BackendManager.getActiveBackend().getTrackerEventPrefix();
        }

        @Override
        public void trackButtonEvent(String event) {
            mTracker.trackButtonEvent(prefix + event);
        }

        @Override
        public void trackButtonEvent(String event, String variableName) {
            mTracker.trackButtonEvent(prefix + event, variableName);
        }

        @Override
        public void trackCartEvent(String event, TrackingProduct product) {
            mTracker.trackCartEvent(prefix + event, product);
        }

        @Override
        public void trackErrorEvent(String text, String location) {
            // Only the text gets the prefix; location passes through unchanged.
            mTracker.trackErrorEvent(prefix + text, location);
        }

        @Override
        public void trackListItemEvent(String screenName, String listItemName) {
            // The prefix goes on the screen name, not on the list item name.
            mTracker.trackListItemEvent(prefix + screenName, listItemName);
        }

        @Override
        public void trackPageEvent(Activity activity, String screenName) {
            mTracker.trackPageEvent(activity, prefix + screenName);
        }

        @Override
        public void trackSaleEvent(String event, TrackingCart cart) {
            mTracker.trackSaleEvent(prefix + event, cart);
        }
    }
}
