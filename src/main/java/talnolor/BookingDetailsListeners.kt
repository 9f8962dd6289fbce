package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.ui.view.OnlineImageView
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import kotlinx.serialization.json.Json

/** The store that keeps the booking details' view model: the screen's own. */
typealias BookingViewModelStoreProducer = ScreenStoreProvider

/** Makes the booking details' view model from the screen's arguments. */
typealias BookingViewModelFactoryProducer = ScreenFactoryProvider

/** The swipe refresh loads the booking again. */
typealias BookingRefreshListener = RefreshListener2

/** What a booking's status view shows: its [state], or the provider's own [profile] of it. */
class StatusViewData(val state: BookingState?, val productName: String?, val shortName: String?, val profile: StatusProfile? = null)

/** A status as its provider styles it: its [text] (HTML) in its [colorScheme]. */
class StatusProfile(val text: String, val colorScheme: StatusColorScheme?)

/** The colours of a status (ARGB [StatusColor.value]s) and its icon (drawable name, image URL). */
class StatusColorScheme(val primary: StatusColor?, val secondary: StatusColor?, val background: StatusColor?, val icon: StatusIcon?)
class StatusColor(val value: Int)
class StatusIcon(val primary: String?, val secondary: String?)

/** A booking's state, in the order its status view tells them apart ([StatusViewBinder]). */
enum class BookingState {
    UNKNOWN, NOT_USED, IN_USE, USAGE_ENDED, USAGE_ENDED_AND_PRICE_AVAILABLE, USAGE_CANCELED;

    companion object {
        /** The state of a booking the sales platform tells as [status]. */
        fun of(status: String?) = when (status) {
            "BOOKED" -> NOT_USED
            "UNLOCKED" -> IN_USE
            "CANCELLED" -> USAGE_CANCELED
            else -> UNKNOWN
        }
    }
}

/** Tells a message for the [duration] of a toast. */
class MessageEventObserver(private val duration: Int, private val fragment: Fragment) : Observer<String> {
    override fun onChanged(value: String) = UiUtils.showToast(fragment.requireContext(), value, duration)
}

/** The map button shows the place the usage ends at on the booking map. */
class MapButtonObserver(private val button: Button, private val fragment: BookingDetailsFragment) : Observer<MapParams?> {
    override fun onChanged(value: MapParams?) {
        value ?: return
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            NavigationHelper.navigator(fragment).navigate(
                BookingMapScreen.ArgsFactory.newInstance(
                    onlyMapLocations = true, mapType = null, startLocation = null, targetLocation = value.targetLocation, filterMode = null,
                    shouldZoomToStartLocation = value.shouldZoomToStartLocation, shouldZoomToTargetLocation = value.shouldZoomToTargetLocation,
                    className = null, locationField = null, forwardedArgs = null
                ), 7
            )
        }
    }
}

/** The provider's notes, a line each; hidden while there are none. */
class MspInformationObserver(private val container: ViewGroup, private val fragment: BookingDetailsFragment) : Observer<List<String>?> {
    override fun onChanged(value: List<String>?) {
        container.removeAllViews()
        value?.forEach { container.addView(TextView(container.context).apply { text = it }) }
        ViewUtils.setVisible(container, !value.isNullOrEmpty())
    }
}

/** The image at the URL; hidden while there is none. */
class OnlineImageObserver(private val view: OnlineImageView, private val fragment: BookingDetailsFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        view.setImageUrl(value)
        ViewUtils.setVisible(view, value != null)
    }
}

/** The booking's date and time in one line. */
object DateTimeCombiner : (String?, String?) -> String? {
    override fun invoke(date: String?, time: String?) = listOfNotNull(date, time).joinToString(", ").ifEmpty { null }
}

/** The time and price show while there is one of them. */
object TimePriceVisibilityCombiner : (String?, String?) -> Boolean {
    override fun invoke(dateTime: String?, price: String?) = !dateTime.isNullOrEmpty() || !price.isNullOrEmpty()
}

class DateTimeObserver(private val view: View) : Observer<String?> {
    override fun onChanged(value: String?) = ViewUtils.setTextAndVisibility(view.findViewById(R.id.text_booking_date), value)
}

class PriceObserver(private val view: View) : Observer<String?> {
    override fun onChanged(value: String?) = ViewUtils.setTextAndVisibility(view.findViewById(R.id.text_booking_price), value)
}

/** A button in the footer for each action the booking offers. */
class FooterActionsObserver(
    private val container: LinearLayout?,
    private val inflater: LayoutInflater,
    private val fragment: BookingDetailsFragment,
    private val layoutParams: LinearLayout.LayoutParams,
) : Observer<List<BookingAction>> {
    private val buttons = mutableListOf<View>()

    override fun onChanged(value: List<BookingAction>) {
        container ?: return
        buttons.forEach(container::removeView)
        buttons.clear()
        value.forEach { action ->
            val button = Button(inflater.context)
            button.text = if (action.type == "UNLOCK_VEHICLE") fragment.getString(R.string.haf_booking_action_unlock) else action.type
            button.setOnClickListener { fragment.viewModel.handleAction(action) }
            container.addView(button, LinearLayout.LayoutParams(layoutParams))
            buttons.add(button)
        }
    }
}

/** Hands the coordinates the booking map returned ([CoordinatesPayload], null for none) on. */
class BookingMapResultListener(private val onResult: (Any?) -> Unit) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) = onResult(
        when (val content = bundle.getParcelable<JsonParcel>(BookingMapScreen.RESULT_COORDINATES)?.content) {
            is JsonParcel.Payload.FromSerializableX<*> -> content.data
            is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(CoordinatesPayload.serializer(), it) }
            null -> null
        }
    )
}
