package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.positioning.CurrentPositionResolver

/**
 * The inputs of the trip planner's request screen that are no locations: the time the request
 * searches at, and the resolver of the current position while it runs ([positionResolver]).
 */
class ConnectionRequestManager(builder: Builder) {

    class Builder(val activity: FragmentActivity) {
        var screen: TalnolorView? = null
        var viewModel: ConnectionRequestViewModel? = null
        var actionViewModel: ConnectionRequestViewModel? = null
        var backPressCallback: OnBackPressed? = null
        var compactStyle = false
    }

    private val viewModel = builder.viewModel

    /** Where the request's time is read from. */
    val timeSource: TripRequest
        get() = ConnectionRequestHolder.get()

    var positionResolver: CurrentPositionResolver? = null

    fun setRequestTime(time: Timestamp2?) {
        ConnectionRequestHolder.modify { applyRequestTime(time) }
        viewModel?.updateRequestNowButton()
    }

    /** Shows the request's locations, vias and time again. */
    fun refresh() {
        viewModel?.updateViaOverview()
    }
}
