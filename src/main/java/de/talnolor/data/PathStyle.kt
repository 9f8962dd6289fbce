package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Color

/**
 * How a path is drawn on the map: its colour (none: the app's default) and the icon at its end.
 */
@Serializable
data class PathStyle(val color: Color? = null, val iconKey: String? = null)
