package talnolor

import android.content.Context
import de.talnolor.app.MainConfig

/**
 * Fills the placeholders of a configured link ({lang}...) with their values.
 */
object UrlFormatter {
    @JvmStatic
    fun format(parameters: Map<String, String>, url: String): String =
        parameters.entries.fold(url) { result, (key, value) -> result.replace("{$key}", value) }

    @JvmStatic
    fun format(context: Context, url: String): String = format(MainConfig.instance.urlParameters, url)
}
