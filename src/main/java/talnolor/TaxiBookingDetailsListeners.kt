package talnolor

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.StatusView
import de.talnolor.utils.ViewUtils

/** The adapter of a screen's list of details. */
typealias DetailsAdapter = RecyclerView.Adapter<*>

/** The formatted booking date shows in its text view. */
typealias BookingDateObserver = BookingDateTextUpdater

typealias LiveDataMappers = LiveDataTransformations

/** The store that keeps a screen's view model: the screen's own. */
typealias ViewModelStoreProducer = ScreenStoreProvider

/** Makes a screen's view model from the screen's arguments. */
typealias ViewModelFactoryProducer = ScreenFactoryProvider

/** The refresh menu action loads the screen's content again. */
class RefreshMenuHandler(private val screen: BookingScreen) : () -> Unit {
    override fun invoke() = screen.refreshData()
}

/** The retry button loads the screen's content again. */
class RetryClickListener(private val screen: BookingScreen) : View.OnClickListener {
    override fun onClick(view: View?) = screen.refreshData()
}

/** The swipe refresh spins while the content loads. */
class RefreshingObserver(private val swipeRefresh: SwipeRefreshLayout) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        swipeRefresh.isRefreshing = value
    }
}

/** Whether there is a text (a booking date, address, number) to show. */
class HasText private constructor() : (String?) -> Boolean {
    override fun invoke(text: String?) = !text.isNullOrEmpty()

    companion object {
        val INSTANCE = HasText()
    }
}

typealias HasBookingDate = HasText
typealias HasHqAddress = HasText
typealias HasBookingNumber = HasText

/** The texts of a taxi booking's details, from the booking the sales platform tells. */
class BookingDetailsFormatter(context: Context, booking: LiveData<BookingInformationDto<TaxiBookingProperties>?>) {
    val bookingDate: LiveData<String?> = booking.map { it?.bookingTime }
    val hqAddress: LiveData<String?> = booking.map { it?.properties?.hqAddress }
    val startText: LiveData<String?> = booking.map { it?.properties?.start?.name }
    val targetText: LiveData<String?> = booking.map { it?.properties?.target?.name }
    val optionsText: LiveData<String?> = booking.map { it?.properties?.options?.joinToString(", ") }
    val messageText: LiveData<String?> = booking.map { it?.properties?.message }
    val hasMessage: LiveData<Boolean> = messageText.map { !it.isNullOrEmpty() }
}

/** Shows the booking's state: booked (green) or cancelled (grey), another as the platform names it. */
class BookingStatusObserver(private val view: StatusView, private val fragment: TaxiBookingDetailsFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        val (text, color) = when (value) {
            "BOOKED" -> R.string.haf_xbook_taxi_state_booked to R.color.haf_booking_state_green
            "CANCELLED" -> R.string.haf_xbook_taxi_state_cancelled to R.color.haf_booking_state_medium
            else -> 0 to R.color.haf_booking_state_medium
        }
        ViewUtils.setTextAndVisibility(view.findViewById(R.id.state_text), if (text != 0) fragment.getString(text) else value)
        view.context.getColor(color).let { view.applyStatus(it, it) }
    }
}

/** A refresh changed the booking: its state, date and price are read out to accessibility services. */
class BookingUpdateHandler(
    private val price: TextView,
    private val date: TextView,
    private val status: StatusView,
    private val fragment: TaxiBookingDetailsFragment,
) : (Unit) -> Unit {
    override fun invoke(update: Unit) {
        status.announceForAccessibility(listOf(status.findViewById<TextView>(R.id.state_text).text, date.text, price.text).filter { !it.isNullOrEmpty() }.joinToString(", "))
    }
}

/** The map button shows the booking's target on the map. */
class MapButtonBinder(private val button: Button, private val fragment: TaxiBookingDetailsFragment) : Observer<MapParams?> {
    override fun onChanged(value: MapParams?) {
        value ?: return
        button.visibility = View.VISIBLE
        button.setOnClickListener(TaxiMapClickListener(fragment, value))
    }
}

/** Tells what became of the cancelling. */
class CancelEventHandler(private val fragment: TaxiBookingDetailsFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        AlertDialog.Builder(fragment.requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}

/** The user confirmed: the booking is cancelled. */
class ConfirmCancelClickListener(private val fragment: TaxiBookingDetailsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = fragment.viewModel.cancel()
}

/** The user keeps the booking. */
class KeepBookingClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = dialog?.dismiss() ?: Unit
}

/** The dialog went away without an answer: the booking stays. */
class CancelDialogListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {}
}
