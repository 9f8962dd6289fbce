package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a location match looks for: the location (its name), the request field it is for, filters
 * and how many to give at most.
 */
@Serializable
class LocMatchParams(
    val loc: HciLocation,
    @SerialName("field") val type: LocMatchType = LocMatchType.S,
    @SerialName("locFltrL") val filters: List<LocAttribute> = emptyList(),
    @SerialName("maxLoc") val maxLoc: Int? = null,
)
