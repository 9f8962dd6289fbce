package de.talnolor.widget.utils

/**
 * How a nearby departures widget refreshes: position, stations and board from the server (all),
 * only the board, only redrawn from what is stored (offline), or redrawn for sleep (stored data,
 * a tap refreshes).
 */
enum class RefreshMode {
    ONLINE_REFRESH_ALL, ONLINE_REFRESH_STATIONTABLE, OFFLINE_REFRESH, SLEEP_MODE;

    companion object {
        /** The mode of this name; a full refresh for none or an unknown one. */
        @JvmStatic
        fun fromValue(value: String?): RefreshMode = entries.firstOrNull { it.name == value } ?: ONLINE_REFRESH_ALL
    }
}
