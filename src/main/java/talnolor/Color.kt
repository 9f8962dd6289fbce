/*
 * An RGBA colour whose channels pack into one ARGB int.
 */
package talnolor

import kotlinx.serialization.Serializable

/**
 * An RGBA colour, each channel 0..255.
 */
@Serializable
data class Color(val red: Int, val green: Int, val blue: Int, val alpha: Int = 255) {
    /**
     * Red 255 with alpha 255 gives 0xFFFF0000.
     */
    val argb: Int
        get() = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
}
