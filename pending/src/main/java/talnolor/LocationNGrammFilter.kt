/*
 * Filter record serialized under the given serial name. Only type is required; the text fields
 * default to null and maxDist defaults to 0.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCILocationNGrammFilter")
class LocationNGrammFilter(
    val type: LocationNGrammFilterType,
    val crd: Coordinate? = null,
    val attr: String? = null,
    val endIds: String? = null,
    val fTxt: String? = null,
    val maxDist: Int = 0,
    val prefix: String? = null,
    val startIds: String? = null,
)
