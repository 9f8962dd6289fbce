package talnolor

import de.talnolor.data.Connection

/**
 * Makes the link that a message's external content (a fare or ticket offer) shows as a button.
 */
interface TariffProvider {
    /** The link's text, its icon and what it opens. */
    class TariffLink(val text: String, val iconName: String?, val content: LocationAddress, val onClick: Runnable)

    fun createLink(content: LocationAddress?, connection: Connection, location: Location): TariffLink?
}
