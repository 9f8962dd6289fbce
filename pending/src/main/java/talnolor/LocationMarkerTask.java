/*
 * Keeps the given marker rotation listener as its location callback handler, and adds no behavior
 * of its own.
 */
package talnolor;

import de.talnolor.googlemap.component.GoogleMapMyLocationMarkerRotationHelper;

public final class LocationMarkerTask extends ListenerStub {
    public final LocationCallbackHandler helper;

    public LocationMarkerTask(GoogleMapMyLocationMarkerRotationHelper.RotationListener listener) {
        super();
        this.helper = listener;
    }
}
