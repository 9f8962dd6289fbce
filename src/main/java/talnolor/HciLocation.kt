package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A location as the timetable protocol sends it: its id string, kind, name, station number and
 * coordinate; in answers also the product classes serving it, its distance from a search point and
 * what the answer's common lists hold for it (remarks, messages, products, icon, main mast,
 * templates...), by index, and its fares.
 */
@Serializable
class HciLocation(
    @SerialName("lid") val lid: String? = null,
    val type: HciLocationType? = null,
    val name: String? = null,
    @SerialName("extId") val id: String? = null,
    @SerialName("crd") val coordinate: TripPosition? = null,
    @SerialName("pCls") val productMask: Int = 0,
    @SerialName("dist") val distance: Double? = null,
    @SerialName("remXL") val remarkRefs: List<Int> = emptyList(),
    @SerialName("msgL") val messageRefs: List<HciMessage> = emptyList(),
    @SerialName("pRefL") val productRefs: List<Int> = emptyList(),
    @SerialName("icoX") val iconRef: Int? = null,
    @SerialName("gridL") val dataGrids: List<HciGrid> = emptyList(),
    @SerialName("extCont") val externalContent: HciExternalContent? = null,
    @SerialName("isMainMast") val isMainMast: Boolean = false,
    @SerialName("mMastLocX") val mainMastRef: Int? = null,
    @SerialName("TX") val templateRef: Int? = null,
    @SerialName("dTX") val detailsTemplateRef: Int? = null,
    @SerialName("childLocL") val childLocations: List<HciLocation> = emptyList(),
    @SerialName("isFavrbl") val favorableType: FavorableType? = null,
    @SerialName("isBarrierFree") val barrierFree: Boolean = true,
    val scanOnArrival: Boolean = true,
    @SerialName("entry") val epochTime: String? = null,
    @SerialName("contentL") val contents: List<HciContent> = emptyList(),
    @SerialName("trfRes") val meta: HciTariffResult? = null,
    @SerialName("trfCtx") val metaExtras: String? = null,
) {
    /** A table of texts (opening hours, services) whose cells are remarks by index. */
    @Serializable
    class HciGrid(
        val type: String? = null,
        @SerialName("nRows") val rowCount: Int = 0,
        @SerialName("nCols") val columnCount: Int = 0,
        val title: String? = null,
        @SerialName("itemL") val items: List<Item> = emptyList(),
    ) {
        @Serializable
        class Item(@SerialName("remXL") val remarkRefs: List<Int> = emptyList(), val row: Int = 0, @SerialName("col") val column: Int = 0)
    }

    /** A provider's content for the location, and the link that opens its app. */
    @Serializable
    class HciExternalContent(val content: RemItem? = null, val provider: String? = null, val interAppUrl: String? = null)

    /** An attribute of the location's content ("GEO_SVCAREA": the service area it lies in). */
    @Serializable
    class HciContent(val attribute: Attribute? = null) {
        @Serializable
        class Attribute(val type: String? = null, val value: String? = null)
    }
}
