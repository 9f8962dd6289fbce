package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * How often a line runs: every [minimum] to [maximum] minutes, or at the times of the listed
 * [journeys] (their first stops).
 */
@Serializable
class Frequency(
    @JvmField val minimum: Int = 0,
    @JvmField val maximum: Int = 0,
    @JvmField val journeys: List<Journey> = emptyList(),
)
