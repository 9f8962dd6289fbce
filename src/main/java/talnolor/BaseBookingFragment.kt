package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import de.talnolor.android.R
import de.talnolor.app.StatusView
import de.talnolor.utils.ViewUtils

/**
 * The details of a booking of the sales platform, shown once the user is signed in
 * ([BookingScreen]): the booking of its [viewModel].
 */
abstract class BaseBookingFragment : BookingScreen() {

    abstract override val viewModel: BookingDetailsViewModel

    /** The screen's content, made once the user is signed in. */
    protected abstract fun createContentView(inflater: LayoutInflater, container: ConstraintLayout): View

    final override fun onCreateView(inflater: LayoutInflater, container: ConstraintLayout): View = createContentView(inflater, container)

    /** The screen's title is the booking's description. */
    fun setupObservers() = viewModel.booking.observe(viewLifecycleOwner) { setTitle(it?.description) }

    /** [view] shows the booking's state. */
    fun bindStatusView(view: StatusView?) {
        view ?: return
        viewModel.statusViewData.observe(viewLifecycleOwner, StatusViewBinder(view)::bind)
    }

    /** The footer [container] shows the [banner] above its buttons; hidden while there is none. */
    fun bindFooterBanner(container: LinearLayout?, banner: LiveData<String?>) {
        val text = container?.findViewById<TextView>(R.id.text_booking_footer_banner) ?: return
        banner.observe(viewLifecycleOwner) { ViewUtils.setTextAndVisibility(text, it) }
    }
}

/** The state a booking's action acts on: the booking as the screen shows it. */
class ActionState(val booking: BikeBookingProperties?)

/**
 * The screen's part in a booking's actions: [handleAction] answers the result of an action that
 * the screen does (the map a usage ends on), null for an action that is the sales platform's alone.
 */
open class ActionHandler {
    open suspend fun handleAction(context: Context, action: String, option: String?, state: ActionState?): Any? = null
}

/** The screen that does its part in the booking's actions ([BookingDetailsViewModel.handleAction]). */
object ActionDispatcher {
    var handler: ActionHandler? = null
}
