/*
 * Provides one lazily created, shared PositioningClient whose listener ignores errors, found
 * locations and timeouts.
 */
package talnolor;

import de.talnolor.positioning.GeoPositioning;

public final class LocationPositioning extends PositioningClient {
    public static LocationPositioning instance;

    public LocationPositioning(EmptyPositioningListener listener) {
        super(listener);
    }

    /**
     * The first call builds the instance; later calls return that same object.
     */
    public static PositioningClient getInstance() {
        if (instance == null) {
            EmptyPositioningListener listener = new EmptyPositioningListener();
            instance = new LocationPositioning(listener);
        }
        return instance;
    }

    /**
     * Every callback body is empty, so positioning events stop here.
     */
    public final static class EmptyPositioningListener implements de.talnolor.positioning.PositioningListener {
        @Override
        public final void onError(de.talnolor.positioning.PositioningListener.ErrorCode error) {
        }

        @Override
        public final void onLocationFound(GeoPositioning positioning) {
        }

        @Override
        public final void onTimeout() {
        }
    }
}
