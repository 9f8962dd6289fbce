/*
 * A tracker that does nothing: every tracking method ignores its arguments, so callers can hold a
 * ShopTracker without null checks. Tracking falls back to the shared INSTANCE when no real tracker
 * can be built or when a null tracker is set for a backend.
 */
package de.rendavia.mticket.tracking;

import android.app.Activity;

public class StubShopTracker extends ShopTracker {
    private static final String TAG = "StubShopTracker";
    public static final StubShopTracker INSTANCE = new StubShopTracker();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private StubShopTracker() {
        super(TAG);
    }

    @Override
    public void trackButtonEvent(String event) {
        // stub
    }

    @Override
    public void trackButtonEvent(String event, String variableName) {
        //stub
    }

    @Override
    public void trackCartEvent(String event, TrackingProduct product) {
        // stub
    }

    @Override
    public void trackErrorEvent(String text, String location) {
        // stub
    }

    @Override
    public void trackListItemEvent(String event, String id) {
        // stub

    }

    @Override
    public void trackPageEvent(Activity activity, String screenName) {
        // stub
    }

    @Override
    public void trackSaleEvent(String event, TrackingCart cart) {
        // stub
    }
}
