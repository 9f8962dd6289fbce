package talnolor

import android.content.Context

/**
 * What the nearby departures widgets keep: the last position, each widget's station index, product
 * filter, board request and refresh time ([preferences]), and the boards in files of their own.
 */
class WidgetStorage(val context: Context) {
    val preferences: Storage.StorageMap = PreferenceFactory.getStore("widget.nearbydepartures.datastorage")

    /** The products a widget shows (stored as their bits); none set: no filter. */
    fun readFilter(appWidgetId: Int): ProductFlags =
        preferences["widget.nearbydepartures.filter$appWidgetId"]?.toIntOrNull()?.let { ProductFlags(it) } ?: ProductFlags.none()

    companion object {
        /** The file of a widget's board. */
        @JvmStatic
        fun cacheFilename(appWidgetId: Int): String = "widget.nearbydepartures.stationtable.$appWidgetId.json"
    }
}
