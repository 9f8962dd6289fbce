package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A map layer of the answer's common data: where its tiles come from, its label and the zoom and
 * area it covers; a [MapLayerExt] refers to it by index.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIMapLayer")
class HciMapLayer(
    val id: String,
    val url: String? = null,
    val hosts: String? = null,
    val label: String? = null,
    @SerialName("icoKey") val iconKey: String? = null,
    val notice: String? = null,
    val alpha: Int? = null,
    @SerialName("minZoom") val minZoomLevel: Int? = null,
    @SerialName("maxZoom") val maxZoomLevel: Int? = null,
    @SerialName("initRect") val initialBoundingBox: GeoRectHci? = null,
    @SerialName("maxRect") val maxBoundingBox: GeoRectHci? = null,
)
