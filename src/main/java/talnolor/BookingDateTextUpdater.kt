/*
 * An observer that shows a booking date-time in a TextView. The string is parsed to epoch millis,
 * turned into a zoned date-time and formatted as a nice date plus a time with
 * haf_xbook_booking_datetime. A null input or any null step clears the view. onChanged delegates
 * to invoke, so the class also works as a function.
 */
package talnolor

import android.widget.TextView
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.millisToZonedDateTime

class BookingDateTextUpdater(
    val owner: TaxiBookingDetailsFragment,
    val textDate: TextView
) : Function1<String?, Unit>, Observer<String?> {

    override fun onChanged(value: String?) = invoke(value)

    override fun invoke(bookingDateTime: String?) {

        val dateText = bookingDateTime
            ?.let(::parseToEpochMillis)
            ?.toLong()
            ?.millisToZonedDateTime()
            ?.let {

                textDate.context.getString(
                    R.string.haf_xbook_booking_datetime,
                    it.getDateString(textDate.context, niceDate = true),
                    it.getTimeString(textDate.context)
                )
            }

        textDate.text = dateText ?: ""// reset text
    }
}
