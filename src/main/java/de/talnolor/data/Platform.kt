package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * The platform (track, stand) a stop is served at, as its display text.
 */
@Serializable
data class Platform(val name: String, val type: PlatformType = PlatformType.U) {
    override fun toString() = name
}
