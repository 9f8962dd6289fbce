package talnolor

import de.talnolor.data.RouteGeometry
import de.talnolor.data.RoutePart

object TrajectoryConverter {
    /** The route of a journey from the parts of its path, the given ones first. */
    @JvmStatic
    fun create(key: TrajectoryKey, segments: List<RoutePart>?, more: List<RoutePart>, common: CommonData): RouteGeometry =
        RouteGeometry(segments.orEmpty() + more)

    /** One part per polyline of the group, decoded from the answer's polyline list. */
    @JvmStatic
    fun toSegments(group: HciJourney.PolylineGroup, common: CommonData): List<RoutePart> =
        group.polylineIndices.mapNotNull { index ->
            with(HciUtils) { common.polylines.getItemAt(index) }?.coordinates?.let { RoutePart(decode(it), null) }
        }

    /** Decodes an encoded polyline (latitude first, 1e-5 degrees per unit). */
    private fun decode(text: String): List<GeoPoint> {
        val points = mutableListOf<GeoPoint>()
        var index = 0
        var lat = 0
        var lon = 0
        fun next(): Int {
            var shift = 0
            var result = 0
            while (true) {
                val b = text[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
                if (b < 0x20) break
            }
            return if (result and 1 != 0) (result shr 1).inv() else result shr 1
        }
        while (index < text.length) {
            lat += next()
            lon += next()
            points += GeoPoint(lat * 10, lon * 10)
        }
        return points
    }
}
