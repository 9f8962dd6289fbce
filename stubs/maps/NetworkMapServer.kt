package maps

import com.sun.net.httpserver.HttpServer
import timetable.Timetable
import java.awt.BasicStroke
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/**
 * Local replacement of the network-map download (a stand-in for testing and the local start) that
 * the planner's map download reads (de/talnolor/maps/NetworkMapWorker.kt: a map comes as <id>.zip
 * holding <id>.png): GET or HEAD /maps/<id>.zip, with Content-Length (the download's progress) and
 * Last-Modified (when the map was made). It keeps one map, "network", drawn at start from the local
 * timetable: each line as a coloured path through its stations at their positions, the stations as
 * dots. Unknown maps answer 404. Listens on 127.0.0.1 only.
 */
class NetworkMapServer(port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val made = Instant.now()
    private val maps = mapOf("network" to zip("network", draw()))

    val port: Int get() = server.address.port

    /** The download address of a map. */
    fun url(id: String) = "http://127.0.0.1:$port/maps/$id.zip"

    init {
        server.createContext("/maps/") { exchange ->
            val bytes = maps[exchange.requestURI.path.removePrefix("/maps/").removeSuffix(".zip")]
            exchange.responseHeaders.add("Content-Type", "application/zip")
            exchange.responseHeaders.add("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(made.atOffset(ZoneOffset.UTC)))
            when {
                bytes == null -> exchange.sendResponseHeaders(404, -1)
                exchange.requestMethod == "HEAD" -> {
                    exchange.responseHeaders.add("Content-Length", "${bytes.size}")
                    exchange.sendResponseHeaders(200, -1)
                }
                else -> {
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.write(bytes)
                }
            }
            exchange.close()
        }
    }

    fun start(): NetworkMapServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun zip(id: String, png: ByteArray): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry("$id.png"))
            it.write(png)
        }
    }.toByteArray()

    private fun draw(): ByteArray {
        System.setProperty("java.awt.headless", "true")
        val size = 800
        val margin = 60
        val stations = Timetable.stations
        val (minLat, maxLat) = stations.minOf { it.latE6 } to stations.maxOf { it.latE6 }
        val (minLon, maxLon) = stations.minOf { it.lonE6 } to stations.maxOf { it.lonE6 }
        val x = { s: Timetable.Station -> margin + ((s.lonE6 - minLon).toLong() * (size - 2 * margin) / (maxLon - minLon)).toInt() }
        val y = { s: Timetable.Station -> size - margin - ((s.latE6 - minLat).toLong() * (size - 2 * margin) / (maxLat - minLat)).toInt() }
        val colors = listOf(Color(0, 130, 60), Color(0, 90, 170), Color(170, 30, 90))
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            color = Color.WHITE
            fillRect(0, 0, size, size)
            stroke = BasicStroke(10f)
            Timetable.lines.forEachIndexed { index, line ->
                color = colors[index % colors.size]
                line.stops.map(Timetable::station).zipWithNext { a, b -> drawLine(x(a), y(a), x(b), y(b)) }
            }
            color = Color.BLACK
            stations.forEach { fillOval(x(it) - 12, y(it) - 12, 24, 24) }
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        /** Runs the server on the given port (0: a free one) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = NetworkMapServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("network map server: ${server.url("network")}")
        }
    }
}
