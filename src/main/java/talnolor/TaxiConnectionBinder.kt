/*
 * Fills the taxi booking screen from an ExternalLink, both as a plain function and as a LiveData
 * Observer that forwards to it. Without a connection, only the origin text is set, from the view
 * model's request target location. With one, the tariff definition's connection is preferred. Its
 * departure, arrival, duration and distance fill the views, it is stored on the fragment and the
 * map is redrawn. When the date-time selector has no chosen time, it receives a default booking
 * time.
 */
package talnolor

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import de.talnolor.android.R
import de.talnolor.tariff.ExternalLink
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils

class TaxiConnectionBinder(
        private val fragment: TaxiBookingFragment,
        private val originView: TextView?,
        private val destinationView: TextView?,
        private val layout: ConstraintLayout
) : Function1<ExternalLink, Unit>, Observer<ExternalLink> {
    override fun onChanged(value: ExternalLink) = invoke(value)

    override fun invoke(link: ExternalLink) {
        val connection = link.connection

        if (connection == null) {
            val requestParams = fragment.taxiBookingViewModel.conReqParams.value
            // conReqParams must hold a value here or the !! throws; the origin view shows the
            // request's target location.
            originView?.text = requestParams!!.targetLocation?.name
        } else {
            // Prefers the connection attached to the tariff ticket definition, falling back to the
            // link's own connection.
            val tariffConnection = (link.tariffTicketDefinition?.tariffConnection ?: connection)

            if (originView != null) {
                originView.text = tariffConnection.getDeparture().location.name
            }
            if (destinationView != null) {
                destinationView.text = tariffConnection.getArrival().location.name
            }

            // format duration and show it
            val formattedTripDuration = StringUtils.formatDurationSeconds(
                    fragment.requireContext(),
                    tariffConnection.getDurationInSeconds()
            )
            ViewUtils.setText(layout.findViewById<TextView>(R.id.text_connection_duration), formattedTripDuration)
            // The duration view is looked up again; its contentDescription is the formatted
            // duration placed into a description string resource.
            layout.findViewById<TextView>(R.id.text_connection_duration)?.contentDescription = fragment.requireContext().getString(R.string.haf_xbook_taxi_descr_duration, formattedTripDuration)

            // format distance and show it
            val formattedDistance = StringUtils.getFormattedDistance(
                    fragment.requireContext(),
                    tariffConnection.getDistance()
            )
            ViewUtils.setText(layout.findViewById<TextView>(R.id.text_connection_distance), formattedDistance)
            layout.findViewById<TextView>(R.id.text_connection_distance)?.contentDescription = fragment.requireContext().getString(R.string.haf_xbook_taxi_descr_distance, formattedDistance)

            // store information about current connection
            fragment.binding = tariffConnection

            // draw connection on map
            val mapViewModel = fragment.mapViewModel
            // The map is drawn from the link's connection, while the callback also receives the
            // tariff connection.
            mapViewModel.updateMap(connection, connection, MapStyling(),
                    TaxiMapUpdateCallback(tariffConnection, mapViewModel, fragment, connection))

            // earliestBookingTime is Timestamp2(0) advanced by add(5). It is the lower bound for a
            // default booking time.
            val earliestBookingTime = Timestamp2(0).apply { add(5) }
            val departureTime = tariffConnection.getDeparture().departureTime
            // The day comes from the connection's departure date in epoch days. Minutes are
            // dayOffset*1440 plus hours*60+minutes, and missing parts count as 0; e.g. dayOffset 1
            // at 07:30 gives 1440+450 = 1890.
            val taxiBookingTime = Timestamp2(connection.departureDate.toLocalDate().toEpochDay().toInt(),
                    (departureTime?.dayOffset ?: 0) * 1440 + (departureTime?.time?.let { it.hours * 60 + it.minutes } ?: 0))

            val time = fragment.dateTimeSelector?.state?.value
            // Only a selector without a chosen time gets a default. That default is the booking
            // time, raised to earliestBookingTime if it lies before it.
            if (time == null) {
                fragment.dateTimeSelector?.time = if (Timestamp2.isBefore(taxiBookingTime, earliestBookingTime)) {
                    earliestBookingTime
                } else {
                    taxiBookingTime
                }
            }
        }
    }
}
