package de.talnolor.data

import talnolor.GeoPoint

/**
 * A journey running now, where it is (live or as planned) and between which stops.
 */
class JourneyDetail(
    val journey: Journey,
    val position: GeoPoint?,
    val prevStop: Stop?,
    val nextStop: Stop?,
    val isLive: Boolean,
)
