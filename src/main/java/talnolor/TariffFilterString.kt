/*
 * Parses an optional query-string style tariff filter into named fields, once, at construction.
 * The init block fills params first, and every field is then read from that map, so the parsing
 * must come before the field assignments.
 */
package talnolor

import android.net.Uri

class TariffFilterString(val filterString: String?) {

    val params = HashMap<String, String?>()
    val stopFilter: String?
    val stopHide: Boolean
    val zoneFilter: String?
    val zoneHide: Boolean
    val trafficContext: String?
    val dateHide: Boolean
    val timeShow: Boolean
    val dateOffsetMin: Int
    val dateOffsetMax: Int
    val start: Boolean
    val hasNoFilter: Boolean

    init {
        if (filterString != null) {
            // The prefix makes the whole filter string the URI's query, so "a=1&b=x" yields the
            // parameters a and b.
            val uri = filterString.let { Uri.parse("scheme://?$it") }
            for (param in uri.queryParameterNames) {
                val value = uri.getQueryParameter(param)
                params[param] = value
            }
        }

        stopFilter = params["sFltr"]
        stopHide = isFlagSet("sHide")
        zoneFilter = params["zFltr"]
        zoneHide = isFlagSet("zHide")
        trafficContext = params["trfCtx"]
        dateHide = isFlagSet("dateHide")
        timeShow = isFlagSet("timeShow")
        dateOffsetMin = getIntParam("dateOffsetMin")
        dateOffsetMax = getIntParam("dateOffsetMax")
        start = isFlagSet("start")
        // True when there is no filter string at all or when a trfCtx parameter is present.
        hasNoFilter =
            filterString == null || trafficContext != null
    }

    fun isFlagSet(param: String): Boolean {
        val value = params[param]
        // Only the exact value "1" counts as set, so "true" or a missing parameter gives false.
        return "1" == value
    }

    fun getIntParam(param: String): Int {
        val value = params[param]
        // A missing parameter gives -1, and a non-numeric value throws NumberFormatException.
        return value?.toInt() ?: -1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TariffFilterString) return false

        // Equality and the hash use only the raw string, since every field is derived from it.
        if (filterString != other.filterString) return false

        return true
    }

    override fun hashCode(): Int {
        return filterString?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TariffFilterString(filterString=$filterString)"
    }

}
