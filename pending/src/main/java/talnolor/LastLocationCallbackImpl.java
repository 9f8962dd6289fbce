/*
 * Handles the last known position for a CurrentLocationLoader. The position is posted as the
 * loader's location when it is recent enough. Otherwise the loader is asked for a fresh fix.
 */
package talnolor;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.PositioningResult;

public final class LastLocationCallbackImpl implements LocationService.LastLocationCallback {
    public final CurrentLocationLoader owner;

    public LastLocationCallbackImpl(CurrentLocationLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void set(GeoPositioning geoPositioning) {
        CurrentLocationLoader loader = this.owner;
        // No cached position at all also falls back to a live request.
        if (geoPositioning == null) {
            loader.requestLocation();
            return;
        }
        long timestamp = geoPositioning.getTimestamp().getMillis();
        // A cached position older than the allowed age triggers a fresh request.
        if (new Timestamp2().getMillis() - timestamp > CurrentLocationLoader.MAX_LOCATION_AGE) {
            loader.requestLocation();
        } else {
            // postValue lets this callback run off the main thread.
            loader.location.postValue(new PositioningResult(geoPositioning, 2));
        }
    }
}
