package maps

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream
import javax.imageio.ImageIO

/**
 * The network map comes as <id>.zip holding <id>.png, its size told before the download.
 */
class NetworkMapServerTest {
    private val server = NetworkMapServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun mapDownloadsAsZippedPng() {
        val connection = URL(server.url("network")).openConnection() as HttpURLConnection
        val bytes = connection.inputStream.readBytes()
        assertEquals(bytes.size.toLong(), connection.contentLengthLong)
        ZipInputStream(bytes.inputStream()).use { zip ->
            assertEquals("network.png", zip.nextEntry!!.name)
            assertEquals(800, ImageIO.read(zip).width)
        }
        assertEquals(404, (URL(server.url("other")).openConnection() as HttpURLConnection).responseCode)
    }
}
