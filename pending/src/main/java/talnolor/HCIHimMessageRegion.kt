/*
 * Serializable region of a HIM message, holding an icon coordinate, polygon or ring geometry,
 * message references, an id and a name; every field defaults to null or empty, so any key may be
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMessageRegion")
class HCIHimMessageRegion(
    @SerialName("icoCrd")
    val icoCoordinates: TripPosition? = null,
    val msgRefL: List<Int> = emptyList(),
    @SerialName("polyG")
    val polygon: Polygon? = null,
    val polyTypeL: List<Boolean> = emptyList(),
    @SerialName("ring")
    val ring: Ring? = null,
    @SerialName("icoX")
    val icoX: Int? = null,
    @SerialName("id")
    val regionId: String? = null,
    @SerialName("name")
    val regionName: String? = null
)
