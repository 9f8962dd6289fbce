package de.talnolor.data

import talnolor.Icon2

/**
 * Icons shown together, with the path style they belong to.
 */
@kotlinx.serialization.Serializable
data class IconEntry(val icons: List<Icon2>, val pathStyle: PathStyle?)
