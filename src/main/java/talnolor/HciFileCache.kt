package talnolor

import android.content.Context
import java.io.File

/**
 * Answers kept in the app's files: a request whose service reads from a cache file gets the answer
 * stored there, whatever it asks; one whose service stores to a file has its answer written there.
 */
class HciFileCache(private val context: Context) : HciCache {
    private fun file(name: String) = File(context.filesDir, name)

    override fun load(request: HciRequest, file: String?): HciResult? {
        val stored = file?.let { file(it) }?.takeIf { it.exists() } ?: return null
        return JsonHolder.lenientJson.decodeFromString(HciResult.serializer(), stored.readText())
    }

    override fun save(url: String, request: HciRequest, result: HciResult, file: String?) {
        file?.let { file(it).writeText(JsonHolder.lenientJson.encodeToString(HciResult.serializer(), result)) }
    }

    override fun isValid(file: String?): Boolean = file == null || file(file).exists()
}
