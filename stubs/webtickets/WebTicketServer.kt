package webtickets

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Local replacement of the web ticket shop (a stand-in for testing and the local start) that the
 * planner's web ticket screen shows (talnolor/TicketWebFragment.kt, config TICKETING_WEB_SHOP_URL):
 * GET /shop lists the products it keeps, each with its price and a buy link; GET /buy?product=<id>
 * issues a ticket for that product and sends the browser back to the app
 * (talnolor://redirect?ticket=<ticket id>&product=<id>, handled by the screen's redirect handler);
 * GET /tickets lists the tickets issued so far. Listens on 127.0.0.1 only.
 */
class WebTicketServer(port: Int = 0) {
    class Product(val id: String, val name: String, val priceCents: Int)

    val products = listOf(Product("single", "Single ticket", 290), Product("day", "Day ticket", 780))

    /** The tickets issued: ticket id to product id. */
    val tickets = linkedMapOf<Int, String>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/shop") { exchange ->
            respond(exchange, 200, page("Tickets", products.joinToString("") {
                "<li>${it.name} – %d.%02d € <a href=\"/buy?product=${it.id}\">Buy</a></li>".format(it.priceCents / 100, it.priceCents % 100)
            }))
        }
        server.createContext("/buy") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val product = products.find { it.id == query["product"] }
            if (product == null) {
                respond(exchange, 404, page("Unknown product", ""))
            } else {
                val id = synchronized(tickets) { (tickets.size + 1).also { tickets[it] = product.id } }
                exchange.responseHeaders.add("Location", "talnolor://redirect?ticket=$id&product=${product.id}")
                respond(exchange, 302, page("Ticket $id", ""))
            }
        }
        server.createContext("/tickets") { exchange ->
            val list = synchronized(tickets) { tickets.entries.joinToString("") { "<li>Ticket ${it.key}: ${it.value}</li>" } }
            respond(exchange, 200, page("Your tickets", list))
        }
    }

    private fun page(title: String, items: String) =
        "<html><head><title>$title</title></head><body><h1>$title</h1><ul>$items</ul></body></html>"

    private fun respond(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun start(): WebTicketServer = apply { server.start() }

    fun stop() = server.stop(0)
}
