package talnolor

import android.content.Context
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Gives the option handlers of the trip options (raw resource haf_hci_option_handlers: a JSON
 * object of handlers by option name); without that file the [fallback] ones, or none.
 */
class HciAccessConfig(private val context: Context, private val fallback: Map<String, HciOptionHandler>?) :
    suspend () -> Map<String, HciOptionHandler> {

    override suspend fun invoke(): Map<String, HciOptionHandler> {
        val resources = context.applicationContext.resources
        val id = resources.getIdentifier("haf_hci_option_handlers", "raw", context.applicationContext.packageName)
        if (id == 0) return fallback.orEmpty()
        val text = resources.openRawResource(id).use { it.readBytes().toString(Charsets.UTF_8) }
        return JsonHolder.lenientJson.decodeFromString(MapSerializer(String.serializer(), HciOptionHandler.serializer()), text)
    }
}
