package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * The names a section goes by in its forward and backward direction.
 */
@Serializable
data class Directions(val forward: String? = null, val backward: String? = null)
