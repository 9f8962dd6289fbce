package de.talnolor.data

import talnolor.Color
import talnolor.LineStyle

/**
 * How a part of a path is drawn: line and outline colour, dotted or solid, and its layer.
 */
data class LineAppearance(
    val lineColor: Color? = null,
    val outlineColor: Color? = null,
    val lineStyle: LineStyle = LineStyle.SOLID,
    val zIndex: Int = 0,
)
