package de.rendavia.mticket.tracking;

import android.app.Activity;

/**
 * Receives the shop's tracking events: the screens shown, buttons and list items pressed, cart
 * changes, sales and errors.
 */
public abstract class ShopTracker {

    private final String mName;

    public ShopTracker(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract void trackButtonEvent(String event);

    public abstract void trackButtonEvent(String event, String variableName);

    public abstract void trackCartEvent(String event, TrackingProduct product);

    public abstract void trackErrorEvent(String text, String location);

    public abstract void trackListItemEvent(String event, String id);

    public abstract void trackPageEvent(Activity activity, String screenName);

    public abstract void trackSaleEvent(String event, TrackingCart cart);
}
