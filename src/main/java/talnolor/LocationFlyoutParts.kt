package talnolor

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.flyout.FlyoutViewProvider

/*
 * The parts of a map's location flyout (LocationFlyout): its base, the position it measures the
 * distance from, and what its buttons hand a place on to.
 */

/**
 * A map's flyout of one [location]: header, optional content and footer; [updateLocation] shows
 * another location in it ([bindLocation]).
 */
abstract class FlyoutBase(activity: FragmentActivity, var location: Location, val mapViewModel: MapViewModel) : FlyoutViewProvider(activity) {
    /** Shows while the location loads. */
    var progressBar: View? = null

    abstract fun getFlyoutType(): Int

    abstract fun getFooterView(): View

    abstract fun hasContent(): Boolean

    abstract fun onCreateView(container: ViewGroup): View?

    /** Binds the flyout's views to [location]. */
    abstract fun bindLocation()

    fun updateLocation(location: Location) {
        this.location = location
        bindLocation()
    }

    override fun getType(): Int = getFlyoutType()

    override fun getContentView(container: ViewGroup): View? = if (hasContent()) onCreateView(container) else null

    override fun getButtonBarView(): View? = getFooterView()
}

/** The device's last position: the flyout tells the location's distance from it. */
class CurrentPositionListener(private val viewModel: LocationViewModel, private val flyout: LocationFlyout) : LocationResultListener {
    override fun onLocation(resultId: Int, location: Location?) {
        viewModel.setPoint(location?.geoPoint)
        flyout.locationView?.setViewModel(viewModel)
    }
}

/** Takes a place from a map into a trip search: as its start, its target or one of its vias. */
interface MapSearchInputListener {
    fun onStartLocation(location: Location)

    fun onTargetLocation(location: Location)

    fun onViaLocation(location: Location, index: Int)
}

class MapStartLocationAction(private val listener: MapSearchInputListener, private val location: Location) : Runnable {
    override fun run() = listener.onStartLocation(location)
}

class MapTargetLocationAction(private val listener: MapSearchInputListener, private val location: Location) : Runnable {
    override fun run() = listener.onTargetLocation(location)
}

class MapViaLocationAction(private val listener: MapSearchInputListener, private val location: Location, private val index: Int) : Runnable {
    override fun run() = listener.onViaLocation(location, index)
}

/** A map's own search input: the trip planner shows its request with the place taken in. */
class PlannerSearchInput(private val navigation: ViewNavigation) : MapSearchInputListener {
    override fun onStartLocation(location: Location) = show { startLocation = location }

    override fun onTargetLocation(location: Location) = show { targetLocation = location }

    override fun onViaLocation(location: Location, index: Int) = show { viaLocations[index] = location }

    private fun show(change: TripRequest.() -> Unit) =
        ScreenRequest.Builder().apply { connectionRequest = TripRequest(ConnectionRequestHolder.get()).apply(change) }.show(navigation)
}

/** A dialog button that only closes its dialog. */
class DialogNoOpListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}

/** No via is free: the trip planner shows its request, whose vias are edited there. */
class ViaExceededListener(private val listener: LocationFlyoutClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = ScreenRequest.Builder().show(listener.viewNavigation)
}
