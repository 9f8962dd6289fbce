package news

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.w3c.dom.Element
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The news server serves a channel as an RSS feed built from its items, newest first.
 */
class NewsServerTest {
    private val server = NewsServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun feedListsItemsNewestFirst() {
        server.add("lines", "U2: works at Rathaus", "Trains run every 20 minutes.")
        val feed = URL(server.url("lines")).openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
        val titles = feed.getElementsByTagName("item").let { items ->
            (0 until items.length).map { (items.item(it) as Element).getElementsByTagName("title").item(0).textContent }
        }
        assertEquals(listOf("U2: works at Rathaus", "S1: Nordhafen – Talnolor Hauptbahnhof – Marktplatz – Südpark",
            "U2: Westend – Marktplatz – Rathaus – Ostbahnhof", "Bus 42: Talnolor Hauptbahnhof – Rathaus – Flughafen"), titles)
    }
}
