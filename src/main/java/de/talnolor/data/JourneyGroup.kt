package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Journeys that run as parts of one (coupled or through trains): a page of them, from [offset] of
 * [total].
 */
@Serializable
data class JourneyGroup(val journeys: List<Journey>, val total: Int, val offset: Int)
