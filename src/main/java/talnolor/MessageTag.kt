package talnolor

/**
 * How a message shows in a list: as an icon, a short line, its title, a teaser, in full (long,
 * may open its tariff link), as an attribute line, or combined with others into one count line.
 */
class MessageTag(@JvmField val type: Type) {
    enum class Type { ICON, SHORT, TITLE, TEASER, LONG, ATTRIBUTE, COMBINE }

    companion object {
        /** The tag of an answer's message whose remark is the web page of a geo feature's flyout. */
        const val RES_GEO_FLY_WEB = "RES_GEO_FLY_WEB"
    }
}
