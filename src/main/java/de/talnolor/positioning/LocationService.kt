package de.talnolor.positioning

import android.content.Context

/**
 * The device position for the app; in use while one or more bindings hold it.
 */
class LocationService(val context: Context) {
    private var nextBinding = 1
    private val bindings = HashSet<Int>()

    val isBound: Boolean
        get() = bindings.isNotEmpty()

    fun bind(): Int {
        val binding = nextBinding++
        bindings.add(binding)
        return binding
    }

    fun release(binding: Int) {
        bindings.remove(binding)
    }

    /** The location service is on: the device has a position provider turned on. */
    val isLocationServiceEnabled: Boolean
        get() = (context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager?)?.getProviders(true)?.isNotEmpty() == true

    /** Hands [client] the device's last known position, or tells it there is none. */
    fun requestLocation(client: talnolor.PositioningClient) {
        val location = CurrentPositionResolver(context).lastPosition()
        val point = location?.geoPoint
        if (point == null) {
            client.listener.onError(PositioningListener.ErrorCode.NO_POSITION)
        } else {
            client.listener.onLocationFound(GeoPositioning(point, location.accuracyInMeters))
        }
    }
}
