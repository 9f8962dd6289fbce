package talnolor

import kotlinx.serialization.Serializable

/** The coordinate system of a grid. */
@Serializable
enum class GeoType { HAFASGEO, PLANAR, WGS_84 }
