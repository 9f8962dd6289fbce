/*
 * Holds the trip options shared by the connection request types and serializes them under the
 * timetable protocol's short keys. The OptionsRequest setters only write these fields, so a
 * request carries whatever was set last. Each nullable field stays null until its setter is
 * called.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The options of a connection request (trip search, search on trip, partial search), as the
 * timetable protocol takes them.
 */
@Serializable
abstract class ConnectionOptions : BaseSerializable(), OptionsRequest {
    @SerialName("viaLocL") var viaList: List<ViaPoint> = emptyList()
    @SerialName("antiViaLocL") var antiVias: List<ViaFilter> = emptyList()
    @SerialName("economic") var economic: Boolean? = null
    @SerialName("minChgTime") var minChangeTime: Int? = null
    @SerialName("chgSpeed") var changeSpeed: Int? = null
    @SerialName("supplChgTime") var additionalChangeTime: Int? = null
    @SerialName("maxChg") var maxChangeCount: Int? = null
    @SerialName("ushrp") var unsharp: Boolean? = null
    @SerialName("trfMode") var trfMode: TransferMode? = null
    @SerialName("jnyFltrL") var journeyFilters: List<FilterEntry> = emptyList()
    @SerialName("gisFltrL") var gisFilters: List<FilterEntry> = emptyList()
    /**
     * These two carry no SerialName, so they are written under their property names.
     */
    var getPasslist: Boolean? = null
    var getPolyline: Boolean? = null

    /**
     * Via filters go to the anti-via list (antiViaLocL), while via points from setViaPoints go to
     * viaLocL.
     */
    override fun setViaFilters(filters: List<ViaFilter>) { antiVias = filters }
    override fun setLowCost(lowCost: Boolean) { economic = lowCost }
    override fun setMinChangeTime(minutes: Int) { minChangeTime = minutes }
    override fun setChangeSpeed(percent: Int) { changeSpeed = percent }
    override fun setAdditionalChangeTime(minutes: Int) { additionalChangeTime = minutes }
    override fun setMaxChangeCount(count: Int) { maxChangeCount = count }
    override fun enableUnsharpSearch() { unsharp = true }
    override fun setTransferMode(mode: TransferMode) { trfMode = mode }
    /**
     * Primary filters are the journey filters (jnyFltrL) and secondary ones the GIS filters
     * (gisFltrL). Setting a list replaces it rather than adding to it.
     */
    override fun getFilters(): List<FilterEntry> = journeyFilters
    override fun getSecondaryFilters(): List<FilterEntry> = gisFilters
    override fun setFilters(filters: List<FilterEntry>) { journeyFilters = filters }
    override fun setSecondaryFilters(filters: List<FilterEntry>) { gisFilters = filters }
    override fun setViaPoints(points: List<ViaPoint>) { viaList = points }
    override fun setGetPasslist(getPasslist: Boolean) { this.getPasslist = getPasslist }
    override fun setGetPolyline(getPolyline: Boolean) { this.getPolyline = getPolyline }
}
