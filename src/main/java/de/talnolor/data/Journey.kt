package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * One trip of a line: its name and product, where it comes from and goes to, its stops (when
 * loaded) and whether it runs; on a board also the platform at the board's station.
 */
@Serializable
data class Journey(
    val name: String,
    val product: talnolor.Platform = talnolor.Platform(name),
    val handle: JourneyHandle? = null,
    val origin: String? = null,
    val destination: String? = null,
    val stops: StopSequence? = null,
    val problemState: ProblemState = ProblemState.NO_INFO,
    val departurePlatform: Platform? = null,
    val arrivalPlatform: Platform? = null,
    val isRealtime: Boolean = false,
)
