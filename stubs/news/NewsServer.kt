package news

import com.sun.net.httpserver.HttpServer
import timetable.Timetable
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Local replacement of the news feeds (a stand-in for testing and the local start) that the
 * planner's news list reads (de/talnolor/data/rss/RssChannel.kt, talnolor/NewsFeedViewModel.kt):
 * GET /rss/<channel id> gives the channel as an RSS 2.0 feed built from the items it keeps, newest
 * first, with their publication dates. It keeps one channel, "lines", whose items it makes at start
 * from the local timetable (one per line: its stops and how often it runs); [add] adds an item.
 * Unknown channels answer 404. Listens on 127.0.0.1 only.
 */
class NewsServer(port: Int = 0) {
    class Item(val title: String, val description: String, val published: Instant)

    class Channel(val id: String, val title: String, val description: String) {
        val items = mutableListOf<Item>()
    }

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val channels = mutableMapOf<String, Channel>()

    val port: Int get() = server.address.port

    /** The feed address of a channel, as the app's channel list names it. */
    fun url(channelId: String) = "http://127.0.0.1:$port/rss/$channelId"

    init {
        val lines = Channel("lines", "Talnolor lines", "The lines of the network and their service")
        val start = Instant.now()
        Timetable.lines.forEachIndexed { index, line ->
            val stops = line.stops.joinToString(" – ") { Timetable.station(it).name }
            val hours = "%02d:%02d–%02d:%02d".format(line.first / 60, line.first % 60, line.last / 60, line.last % 60)
            val name = if (line.name.startsWith(line.category)) line.name else "${line.category} ${line.name}"
            lines.items += Item("$name: $stops", "Every ${line.every} minutes, $hours.",
                start.minusSeconds(3600L * index))
        }
        channels[lines.id] = lines
        server.createContext("/rss/") { exchange ->
            val channel = synchronized(this) { channels[exchange.requestURI.path.removePrefix("/rss/")]?.let(::feed) }
            val bytes = (channel ?: "unknown channel").toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", if (channel != null) "application/rss+xml; charset=utf-8" else "text/plain")
            exchange.sendResponseHeaders(if (channel != null) 200 else 404, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): NewsServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Adds an item to a channel, published now. */
    @Synchronized
    fun add(channelId: String, title: String, description: String) {
        channels.getValue(channelId).items += Item(title, description, Instant.now())
    }

    private fun feed(channel: Channel): String = buildString {
        val items = channel.items.sortedByDescending { it.published }
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
        append("<title>${escape(channel.title)}</title><link>${url(channel.id)}</link>")
        append("<description>${escape(channel.description)}</description>")
        items.firstOrNull()?.let { append("<pubDate>${date(it.published)}</pubDate>") }
        items.forEach { item ->
            append("<item><title>${escape(item.title)}</title><description>${escape(item.description)}</description>")
            append("<pubDate>${date(item.published)}</pubDate>")
            append("<guid isPermaLink=\"false\">${channel.id}-${channel.items.indexOf(item)}</guid></item>")
        }
        append("</channel></rss>")
    }

    private fun date(instant: Instant) = DateTimeFormatter.RFC_1123_DATE_TIME.format(instant.atOffset(ZoneOffset.UTC))

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    companion object {
        /** Runs the server on the given port (0: a free one) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = NewsServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("news server: ${server.url("lines")}")
        }
    }
}
