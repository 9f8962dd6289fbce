/*
 * Three headers for the tariff list, each filling a ViewStub that the list supplies. The
 * connection header and the location header use the same header layout: the first shows departure
 * and arrival names and the day of departure, the second only the location's name. The empty
 * header leaves its stub uninflated.
 */
package talnolor

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection

/** The tariff list's header for a connection: from where to where, on which day. */
class ConnectionTariffInfoBox(private val connection: Connection, private val requestParams: TripRequest?) : ViewStubInflater() {
    override fun inflate(viewStub: ViewStub) {
        // The layout must be set before inflate(), which swaps the stub for it; a stub can be
        // inflated only once.
        viewStub.layoutResource = R.layout.haf_tariff_header
        val view = viewStub.inflate()
        view.findViewById<TextView>(R.id.text_tariff_header_title).text = view.context.getString(
            R.string.haf_tariff_header_connection, connection.getDeparture().location.name, connection.getArrival().location.name,
        )
        // The day is formatted in the device locale's medium style.
        view.findViewById<TextView>(R.id.text_tariff_header_subtitle).text = connection.departureDate.toLocalDate()
            .format(java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.MEDIUM))
    }
}

/** The tariff list's header for a location: its name. */
class LocationTariffInfo(private val context: Context, private val location: Location) : ViewStubInflater() {
    override fun inflate(viewStub: ViewStub) {
        viewStub.layoutResource = R.layout.haf_tariff_header
        val view = viewStub.inflate()
        view.findViewById<TextView>(R.id.text_tariff_header_title).text = location.name
        // GONE rather than INVISIBLE, so the title row takes no space for an empty subtitle.
        view.findViewById<View>(R.id.text_tariff_header_subtitle).visibility = View.GONE
    }
}

/** No header (a fare search). */
class EmptyTariffInfo : ViewStubInflater() {
    /**
     * An uninflated stub is invisible and takes no space, so the list shows no header.
     */
    override fun inflate(viewStub: ViewStub) {}
}
