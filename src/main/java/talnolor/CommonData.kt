package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The lists an answer's items refer to by index ("locX", "prodX").
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCICommon")
class CommonData(
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
    @SerialName("prodL") val products: List<HciProduct> = emptyList(),
    @SerialName("txtBoxL") val textBoxes: List<HciTextBox> = emptyList(),
    @SerialName("prodFltrGrpL") val productFilterGroups: List<HciProductFilterGroup> = emptyList(),
    @SerialName("layerL") val layers: List<HciMapLayer> = emptyList(),
    @SerialName("geoL") val geometries: List<HciGeometry> = emptyList(),
)
