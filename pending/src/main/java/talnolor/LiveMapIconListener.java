/*
 * Observer that keeps the live-map button icon in step with display state: each notification shows
 * the active or inactive drawable according to liveMapActive.
 */
package talnolor;

import de.talnolor.android.R;
import de.talnolor.maps.view.DefaultMapContent;

public final class LiveMapIconListener implements Observer {

    public final DefaultMapContent mapContent;

    public LiveMapIconListener(DefaultMapContent defaultMapContent) {
        this.mapContent = defaultMapContent;
    }

    @Override // talnolor.Observer
    public final void onChanged(Object obj) {
        // A non-MapDisplayState argument fails this cast; a null passes it and then fails on the
        // next line.
        MapDisplayState state = (MapDisplayState) obj;
        mapContent.liveMapButton.setImageResource(state.liveMapActive ? R.drawable.haf_mapplanner_livemap_active : R.drawable.haf_mapplanner_livemap_inactive);
    }
}
