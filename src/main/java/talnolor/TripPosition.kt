package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.roundToInt

/**
 * A coordinate of the timetable protocol ("crd"): x is the longitude, y the latitude, both in
 * micro-degrees; the map layer it lies on, and inside a station the floors, areas and grids it
 * shows on (indices into the answer's lists).
 */
@Serializable
class TripPosition(
    val x: Int,
    val y: Int,
    @SerialName("layerX") var layer: Int? = null,
    @SerialName("viewAltCoordL") val viewAlternatives: List<ViewAlternative> = emptyList(),
) {
    constructor(longitude: Double, latitude: Double) : this((longitude * 1E6).roundToInt(), (latitude * 1E6).roundToInt())

    val latitude: Double
        get() = y / 1E6

    val longitude: Double
        get() = x / 1E6

    @Serializable
    class ViewAlternative(@SerialName("floorX") val floorRef: Int, @SerialName("areaRefL") val areaRefs: List<AreaRef> = emptyList())

    @Serializable
    class AreaRef(@SerialName("areaX") val areaRef: Int, @SerialName("gridRefL") val gridRefs: List<GridRef> = emptyList())

    @Serializable
    class GridRef(@SerialName("gridX") val gridRef: Int)
}
