package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.GeoPoint

/**
 * One trip of a line: its product (name, line, class), where it goes, whether more is known of it,
 * the context that rebuilds it, the journeys running as its parts, whether it is subscribed, the
 * handle that finds it again, its stops (when loaded), where it is now, its module texts, bar
 * styles and path; whether it runs, and on a board the platform at the board's station.
 */
@Serializable
data class Journey(
    val product: talnolor.Platform = talnolor.Platform(),
    val infoAvailability: InfoAvailability = InfoAvailability.NO_INFO,
    val destination: String? = null,
    val context: String? = null,
    val group: JourneyGroup? = null,
    val isSubscribed: Boolean = false,
    val handle: JourneyHandle? = null,
    val isDetailsAvailable: Boolean = false,
    val stops: StopSequence? = null,
    val position: GeoPoint? = null,
    val modules: List<String?> = emptyList(),
    val secondaryBar: BarStyle = BarStyle(),
    val primaryBar: BarStyle = BarStyle(),
    @kotlinx.serialization.Transient val trajectory: RouteGeometry? = null,
    val origin: String? = null,
    val problemState: ProblemState = ProblemState.NO_INFO,
    val departurePlatform: Platform? = null,
    val arrivalPlatform: Platform? = null,
    val isRealtime: Boolean = false,
    /** Its name, the product's ("S1 31009") unless given. */
    val name: String = product.name ?: "",
    /** How often its line runs, when told. */
    val frequency: Frequency? = null,
) {
    /** The area its stops lie in; none with fewer than two stops with a position. */
    val bounds: GeoRect?
        get() = stops?.mapNotNull { it.location.geoPoint }?.takeIf { it.size >= 2 }
            ?.let { GeoRect(de.talnolor.utils.GeoUtils.buildBoundingBox(*it.toTypedArray()).toList()) }
}
