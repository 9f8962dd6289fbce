/*
 * Parameters of a location search request, serialized under the short names in SerialName. Unset
 * fields take the defaults shown: only entrypoints is on, up to 500 results, no query or scroll
 * context.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * maxLoc is the only property that can be reassigned after construction.
 */
@Serializable
data class LocSearchRequest(
    @SerialName("locFltrL")
    val locFilters : List<LocAttribute> = listOf(),
    @SerialName("getAttributes")
    val attributes: Boolean = false,
    @SerialName("getEntrypoints")
    val entrypoints: Boolean = true,
    @SerialName("getInfotexts")
    val infotexts: Boolean = false,
    @SerialName("getPOIs")
    val pois: Boolean = false,
    @SerialName("getProducts")
    val products: Boolean = false,
    @SerialName("getStops")
    val stops: Boolean = false,
    @SerialName("maxLoc")
    var maxLoc: Int = 500,
    @SerialName("query")
    val query: String? = null,
    @SerialName("scrollCtx")
    val scrollCtx: String? = null,
    @SerialName("scrollSize")
    val scrollSize: Int? = null
): BaseSerializable()
