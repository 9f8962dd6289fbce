/*
 * Opens an HttpURLConnection to the URL, applies the method name and every header from props, and
 * returns the whole response body as bytes.
 */
package app.base.request

import android.content.Context
import de.talnolor.data.TalnolorDataTypes
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Hashtable

/**
 * The app's plain HTTP connection: sends a request with the given headers and returns the body.
 */
class DefaultConnection(val context: Context) {
    @Throws(IOException::class)
    fun execute(url: String, props: Hashtable<String, String>, method: TalnolorDataTypes.HttpMethod): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method.name
            for ((key, value) in props) connection.setRequestProperty(key, value)
            // Reading responseCode sends the request. Only 2xx passes: 204 returns an empty array,
            // while 304 or 404 throw, and disconnect in finally still runs.
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }
}
