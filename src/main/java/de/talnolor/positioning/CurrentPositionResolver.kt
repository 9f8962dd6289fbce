package de.talnolor.positioning

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import de.talnolor.android.R
import de.talnolor.utils.AppUtils
import talnolor.GeoPoint
import talnolor.Location
import talnolor.LocationResultListener
import talnolor.LocationType

/**
 * Turns "current position" into the device's position: [start] reports the last known position of
 * the device as a location of type CURRENT_POS with its coordinates, or null while there is none or
 * the location permission is missing, to [listener] under [requestCode].
 */
open class CurrentPositionResolver(private val context: Context, private val listener: LocationResultListener?, private val requestCode: Int) {
    @Volatile
    private var cancelled = false

    constructor(context: Context) : this(context, null, 0)

    open fun start() {
        cancelled = false
        val position = lastPosition()
        AppUtils.runOnUiThread { if (!cancelled) listener?.onLocation(requestCode, position) }
    }

    /** The last known position of the device as a location, null while there is none. */
    @SuppressLint("MissingPermission")
    fun lastPosition(): Location? {
        if (!AppUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) &&
            !AppUtils.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        val fix = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time } ?: return null
        return Location(context.getString(R.string.haf_current_position), LocationType.CURRENT_POS, GeoPoint(fix.latitude, fix.longitude),
            accuracyInMeters = fix.accuracy.toInt())
    }

    /** Hands the last known position to [callback] without resolving anything. */
    fun getLastPosition(callback: LocationResultListener) = callback.onLocation(requestCode, lastPosition())

    fun stop() {
        cancelled = true
    }

    fun cancel() = stop()

    /** Granted location permissions resolve the position again. */
    fun onPermissionStateChange(permissions: Map<String, Boolean>) {
        if (permissions.values.any { it } && listener != null && !cancelled) start()
    }
}
