package de.talnolor.haconmap.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import talnolor.GeoPoint

/**
 * The map drawn by Play services' map view; actions wait until the map is ready. Without Play
 * services the map view shows its own notice and the map never gets ready.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val googleMapView = com.google.android.gms.maps.MapView(context)
    private val pending = ArrayList<(GoogleMap) -> Unit>()

    var map: GoogleMap? = null
        private set

    init {
        addView(googleMapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun onCreate(savedInstanceState: Bundle?) {
        googleMapView.onCreate(savedInstanceState)
        googleMapView.getMapAsync { googleMap ->
            map = googleMap
            pending.toList().forEach { it(googleMap) }
            pending.clear()
        }
    }

    fun onStart() = googleMapView.onStart()

    fun onResume() = googleMapView.onResume()

    fun onPause() = googleMapView.onPause()

    fun onStop() = googleMapView.onStop()

    fun onDestroy() = googleMapView.onDestroy()

    fun onSaveInstanceState(outState: Bundle) = googleMapView.onSaveInstanceState(outState)

    /** Runs the action with the map, at once when it is ready, else once it is. */
    fun getMapAsync(action: (GoogleMap) -> Unit) {
        map?.let(action) ?: pending.add(action)
    }

    /** The point in the middle of the map, null before the map is ready. */
    fun getCenterPoint(): GeoPoint? = map?.cameraPosition?.target?.let { GeoPoint(it.latitude, it.longitude) }
}
