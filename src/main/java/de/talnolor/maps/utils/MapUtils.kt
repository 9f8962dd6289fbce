package de.talnolor.maps.utils

import de.talnolor.data.GeoRect
import haf.BoundingBox
import talnolor.GeoPoint

/** The area of a map config's bounding box. */
fun getGeoRect(boundingBox: BoundingBox?): GeoRect? = boundingBox?.let { GeoRect(GeoPoint(it.minLatitude, it.minLongitude), GeoPoint(it.maxLatitude, it.maxLongitude)) }
