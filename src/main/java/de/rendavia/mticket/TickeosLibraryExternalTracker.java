/*
 * Base class for trackers that the host app supplies. It passes the fixed name "external.custom"
 * to ShopTracker and gives each of the seven ShopTracker event methods shown an empty body.
 */
package de.rendavia.mticket;

import android.app.Activity;

import de.rendavia.mticket.tracking.ShopTracker;
import de.rendavia.mticket.tracking.TrackingCart;
import de.rendavia.mticket.tracking.TrackingProduct;

/**
 * tracker for tickeos Library
 *
 * all events are ignored by default; subclasses override the ones they want to track
 */
public abstract class TickeosLibraryExternalTracker extends ShopTracker {
    /**
     * Every instance passes the same name, so all subclasses share it.
     */
    public TickeosLibraryExternalTracker() {
        super("external.custom");
    }

    @Override
    public void trackButtonEvent(String s) {}
    @Override
    public void trackButtonEvent(String category, String action) {}
    @Override
    public void trackCartEvent(String category, TrackingProduct product) {}
    @Override
    public void trackErrorEvent(String category, String action) {}
    @Override
    public void trackListItemEvent(String category, String action) {}
    @Override
    public void trackPageEvent(Activity activity, String s) {}
    @Override
    public void trackSaleEvent(String category, TrackingCart cart) {}
}
