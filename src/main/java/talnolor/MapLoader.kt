/*
 * Downloads a network map's zip over HTTP and keeps only the one image it names in the map
 * directory. load compares a downloaded image with the server's date using a HEAD request, then
 * streams the zip to disk on the IO dispatcher with progress, extracts the image and deletes the
 * zip.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * Downloads network maps: GET <URL_NETWORK_MAPS><zipName>, unpacks its image into the map
 * directory (files/networkmaps). A downloaded map is fetched again only when the server's copy is
 * newer (Last-Modified).
 */
class MapLoader(context: Context) {

    /** A map to load. */
    interface Info {
        val isDownloaded: Boolean
        val zipName: String
        val pngName: String?
        val title: String
    }

    /**
     * Building a loader creates the directory and publishes it in directory, so directory stays
     * null until the first loader exists.
     */
    private val dir: File = File(context.filesDir, "networkmaps").also {
        it.mkdirs()
        directory = it
    }

    /**
     * Every failure, whether a missing png name, a non-200 status or an IO error, ends as a failed
     * Result rather than a thrown exception.
     */
    suspend fun load(info: Info, progress: suspend (Long, Long) -> Unit): Result<File> = runCatching {
        val pngName = info.pngName ?: throw IOException("The map ${info.title} has no id")
        val png = File(dir, pngName)
        val url = URL(MainConfig.instance.getString("URL_NETWORK_MAPS", "") + info.zipName)
        // A cached image is kept only if the server's Last-Modified is not later than the file's;
        // a server sending no Last-Modified yields 0, so the cached file wins.
        if (info.isDownloaded && png.exists() && withContext(Dispatchers.IO) { lastModified(url) } <= png.lastModified()) {
            return@runCatching png
        }
        val connection = withContext(Dispatchers.IO) { url.openConnection() as HttpURLConnection }
        try {
            if (withContext(Dispatchers.IO) { connection.responseCode } != HttpURLConnection.HTTP_OK) {
                throw IOException("Download of ${info.title} failed: HTTP ${connection.responseCode}")
            }
            val total = connection.contentLengthLong
            val zip = File(dir, info.zipName)
            withContext(Dispatchers.IO) {
                connection.inputStream.use { input ->
                    zip.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var current = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            current += read
                            // Progress is reported only when the server sent a length, e.g. after
                            // two full 8192-byte reads of a 20000-byte zip it reports (16384,
                            // 20000).
                            if (total > 0) progress(current, total)
                        }
                    }
                }
                unpack(zip, pngName, png)
                // The zip is deleted only after unpacking succeeds; if unpacking throws, it stays
                // in the directory.
                zip.delete()
            }
            png
        } finally {
            connection.disconnect()
        }
    }

    private fun lastModified(url: URL): Long {
        val connection = url.openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "HEAD"
            connection.lastModified
        } finally {
            connection.disconnect()
        }
    }

    private fun unpack(zip: File, name: String, target: File) {
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: throw IOException("$name missing in ${zip.name}")
                if (entry.name == name) {
                    // Copying into a .part file and then renaming keeps an interrupted copy under
                    // the .part name, and reaching the last entry without a match fails the load.
                    val part = File(target.path + ".part")
                    part.outputStream().use { input.copyTo(it) }
                    if (!part.renameTo(target)) throw IOException("cannot write $target")
                    return
                }
            }
        }
    }

    companion object {
        /** The map directory, known once a loader was made. */
        @Volatile
        var directory: File? = null
            private set
    }
}
