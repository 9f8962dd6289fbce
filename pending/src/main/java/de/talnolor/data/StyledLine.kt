/*
 * Describes how a line is drawn: colors, z order, line pattern, start and end icons and a fallback
 * flag, serialized under short JSON keys. Companion factories derive a style from one start icon
 * or build a placeholder that asks for fallback rendering.
 */
package de.talnolor.data

import talnolor.Color
import talnolor.Icon
import talnolor.LineStyle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StyledLine @JvmOverloads constructor(
    @SerialName("fg") val foregroundColor: Color? = null,
    @SerialName("bg") val backgroundColor: Color? = null,
    @SerialName("brd") val borderColor: Color? = null,
    @SerialName("z") val zIndex: Int = 0,
    @SerialName("lsty") val lineType: LineStyle = LineStyle.SOLID,
    @SerialName("sico") val startIcon: Icon? = null,
    @SerialName("eico") val endIcon: Icon? = null,
    @SerialName("fbck") val isFallbackNeeded: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun fromIcon(startIcon: Icon, lineStyle: LineStyle = LineStyle.SOLID): StyledLine {
            // Positional arguments fill foreground, background and border from the icon's colors,
            // while zIndex stays 0, endIcon null and isFallbackNeeded false.
            return StyledLine(
                startIcon.foregroundColor,
                startIcon.backgroundColor,
                startIcon.borderColor,
                startIcon = startIcon,
                lineType = lineStyle
            )
        }

        // Line with an empty start icon that asks for a fallback rendering
        @JvmStatic
        fun defaultLine(lineType: LineStyle) = StyledLine(
            startIcon = Icon(icon = "", shortName = "", longName = ""),
            isFallbackNeeded = true,
            lineType = lineType
        )
    }
}
