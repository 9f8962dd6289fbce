/*
 * Pairs a MapView with its MapListener as a content adapter holder. enabled starts true, and dirty
 * starts false by default.
 */
package talnolor;

import de.talnolor.haconmap.view.MapView;

public final class MapViewHolder implements MapContentAdapter.Holder {
    public boolean dirty;
    public final MapView mapView;
    public final MapListener listener;
    public boolean enabled;

    public MapViewHolder(MapView mapView, MapListener listener) {
        this.mapView = mapView;
        this.listener = listener;
        this.enabled = true;
    }
}
