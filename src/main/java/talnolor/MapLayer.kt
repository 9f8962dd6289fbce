package talnolor

/**
 * A layer the map draws over its base map (tiles or areas), up to a zoom level.
 */
interface MapLayer {
    val maxZoomlevel: Int?

    fun layerId(): String
}
