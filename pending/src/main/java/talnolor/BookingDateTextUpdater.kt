package talnolor

import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.millisToZonedDateTime

class BookingDateTextUpdater(
    val owner: TaxiBookingDetailsFragment,
    val textDate: TextView
) : Function1<String?, Unit> {

    override fun invoke(bookingDateTime: String?) {

        // If the input is null or any conversion step yields null, the text is cleared.
        val zdt = bookingDateTime
            ?.let(SpfUtils::parseToEpochMillis)
            ?.toLong()
            ?.millisToZonedDateTime()
            ?.let {

                textDate.context.getString(
                    R.string.haf_xbook_booking_datetime,
                    it.getDateString(textDate.context, niceDate = true),
                    it.getTimeString(textDate.context)
                )
            }

        textDate.text = zdt ?: ""// reset text
    }
}
