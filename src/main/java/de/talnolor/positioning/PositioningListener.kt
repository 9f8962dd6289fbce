package de.talnolor.positioning

import talnolor.GeoPoint

/** A position of the device and how exact it is. */
class GeoPositioning(val point: GeoPoint, val accuracyInMeters: Int?) {
    val latitude: Double
        get() = point.latitude

    val longitude: Double
        get() = point.longitude
}

/** Hears of a position asked for. */
interface PositioningListener {
    enum class ErrorCode { NO_PERMISSION, NO_POSITION }

    fun onError(error: ErrorCode)

    fun onLocationFound(positioning: GeoPositioning)

    fun onTimeout()
}
