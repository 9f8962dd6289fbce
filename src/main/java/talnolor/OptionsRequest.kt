package talnolor

/**
 * A connection request the trip options are written into: vias and anti-vias, cost, change times
 * and speed, changes, unsharp search, transfer mode, journey and secondary filters, pass list and
 * polyline.
 */
interface OptionsRequest {
    fun setViaFilters(filters: List<ViaFilter>)
    fun setLowCost(lowCost: Boolean)
    fun setMinChangeTime(minutes: Int)
    fun setChangeSpeed(percent: Int)
    fun setAdditionalChangeTime(minutes: Int)
    fun setMaxChangeCount(count: Int)
    fun enableUnsharpSearch()
    fun setTransferMode(mode: TransferMode)
    fun getFilters(): List<FilterEntry>
    fun getSecondaryFilters(): List<FilterEntry>
    fun setFilters(filters: List<FilterEntry>)
    fun setSecondaryFilters(filters: List<FilterEntry>)
    fun setViaPoints(points: List<ViaPoint>)
    fun setGetPasslist(getPasslist: Boolean)
    fun setGetPolyline(getPolyline: Boolean)

    /** Called when all fields of the request are set, before [finishRequest]. */
    fun finishRequestFields() {}

    fun finishRequest() {}
}
