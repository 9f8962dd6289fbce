package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Color
import talnolor.Icon2
import talnolor.LineStyle

/**
 * How a journey's bar is drawn: its colours, border and the icons at its two ends.
 */
@Serializable
data class BarStyle(
    val backgroundColor: Color? = null,
    val textColor: Color? = null,
    val borderSize: Int = 0,
    val borderType: LineStyle = LineStyle.SOLID,
    val traverseReference1: Icon2? = null,
    val traverseReference2: Icon2? = null,
)
