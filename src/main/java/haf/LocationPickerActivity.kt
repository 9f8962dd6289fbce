/*
 * Shows the planner's location input and hands the location it picks to the shop as this
 * activity's result, then finishes. The result listener is registered on every creation, so a
 * result delivered after recreation still arrives.
 */
package haf

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.rendavia.mticket.TICKeosMobileShopLocationImpl
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.model.location.BaseLocation
import de.talnolor.utils.getLocation
import talnolor.LocationInputScreen
import talnolor.LocationSearchArgs
import talnolor.LocationSearchParams

/**
 * The shop's location picker: the planner's location input, whose chosen location goes back to
 * the shop as this activity's result.
 */
class LocationPickerActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Coordinates come in microdegrees, so 52520000 / 1E6 gives 52.52; a missing geo point
        // gives 0. The activity finishes even when the bundle holds no location.
        supportFragmentManager.setFragmentResultListener(RESULT_KEY, this) { _, result ->
            result.getLocation("LocationSearch.ResultLocation")?.let { location ->
                TickeosLibrary.setLocationResult(this, TICKeosMobileShopLocationImpl(BaseLocation(location.type.ordinal, location.extId, location.name, null,
                    location.name, (location.geoPoint?.latitudeE6 ?: 0) / 1E6f,
                    (location.geoPoint?.longitudeE6 ?: 0) / 1E6f, System.currentTimeMillis())))
            }
            finish()
        }
        // After recreation the fragment manager restores the screen itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            val screen = LocationInputScreen()
            LocationSearchArgs.put(screen, LocationSearchParams(), RESULT_KEY, 0)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commit()
        }
    }

    private companion object {
        const val RESULT_KEY = "LocationPicker"
    }
}
