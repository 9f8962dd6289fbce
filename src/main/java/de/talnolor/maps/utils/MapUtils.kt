package de.talnolor.maps.utils

import de.talnolor.data.GeoRect
import haf.BoundingBox

/** The area of a map config's bounding box. */
fun getGeoRect(boundingBox: BoundingBox?): GeoRect? = boundingBox?.toGeoRect()
