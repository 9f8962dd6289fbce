/*
 * Builds the map flyout for one journey: a header with signet, direction and icon, an optional
 * panel with the previous and next stop, and a button bar for route details and follow mode. The
 * views are inflated and wired once in init, which ends by filling the stop panel; onUpdate
 * refills it later. onAttach takes the recenter control from the map content, keeps it in step
 * with flyoutMapState and centers on the journey once the map is loaded. centerOnJourney loads
 * journey details through centerRunner, zooms to their bounds and then runs a SuccessCallback,
 * which in follow mode starts following the train. onDetach cancels loading, turns tracking off,
 * stores the follow state and, when the flyout is active, re-emits the nearby journey request.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.emit
import de.talnolor.map.viewmodel.set
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutViewProvider
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.concurrency.ControlledRunner

import kotlinx.coroutines.launch

class TrainFlyoutViewProvider(
    context: Context,
    private val mapViewModel: MapViewModel,
    private val mapComponent: MapComponent,
    private val flyoutParams: MapStationFilter?,
    private val journeyParams: NearbyJourneyParams,
    providerRes: ProviderResources,
    private val followTrainHandler: FollowTrainHandler,
    private val basicMapContent: BasicMapContent,
) : FlyoutViewProvider(context) {

    /**
     * The nearby-journey entry shown here; its inner journey is the one loaded, selected and
     * followed.
     */
    private val journeyDetail = journeyParams.journey
    /**
     * Each detail load in centerOnJourney goes through cancelPreviousThenRun on this runner, and
     * onDetach cancels it.
     */
    private val centerRunner = ControlledRunner<Result<Journey>>()

    /**
     * The flyout is built from plain views, not a fragment.
     */
    override fun getFragment(): Fragment? {
        return null
    }

    /**
     * Run by centerOnJourney only after the journey loaded with bounds and the zoom was requested;
     * on failure it is never called.
     */
    interface SuccessCallback {
        fun onSuccess()
    }

    /**
     * Shared by the header's him image and the button bar's more view; it emits the journey into
     * _journeySelected and logs the tap.
     */
    inner class RouteDetailsClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            mapViewModel._journeySelected.emit(journeyDetail.journey)
            Webbug.trackEvent("mapflyout-routedetails-pressed")
        }
    }

    inner class FollowModeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The follow state is read under the handler's lock, the same lock onDetach uses.
            val isFollowing = synchronized(followTrainHandler) { followTrainHandler.state.isFollowing }
            if (isFollowing) {
                // Clearing the stored follow state first means a later onDetach no longer finds
                // following on.
                followTrainHandler.setFollowState(null)
                followTrainHandler.stopFollowing(journeyDetail, providerColor)
                Webbug.trackEvent("mapflyout-followmode-disabled")
                mapViewModel.postMessage(R.string.haf_descr_map_pursuit_off)
                view.isSelected = false
            } else {
                val callback = FollowModeSuccessCallback(view)
                // If the map is already in FOLLOW mode there is nothing to load, so following
                // starts at once; otherwise it starts only after centerOnJourney has loaded the
                // journey and zoomed, and never if that load fails.
                if (mapViewModel.flyoutMapState.value === MapUiState.FOLLOW) {
                    callback.onSuccess()
                } else {
                    centerOnJourney(callback)
                }
            }
        }

        /**
         * Keeps the tapped button so it can be marked selected once following has started.
         */
        inner class FollowModeSuccessCallback(private val view: View) : SuccessCallback {
            override fun onSuccess() {
                followTrainHandler.startFollowing(journeyDetail)
                mapViewModel.postMessage(R.string.haf_descr_map_pursuit_on)
                view.isSelected = true
                Webbug.trackEvent("mapflyout-followmode-enabled")
            }
        }
    }

    /**
     * Set to 3 in init and returned by getType.
     */
    private val viewType: Int
    private val headerView: View
    private val contentView: View
    private val buttonBarView: View
    /**
     * Color of the matched provider style, or 0 when none matched; passed to stopFollowing.
     */
    private val providerColor: Int
    /**
     * True only while both a previous and a next stop exist; recomputed by updateStopLines.
     */
    private var followModeActive = false
    /**
     * Whether following was on when the flyout was detached.
     */
    private var followModeSelected = false
    /**
     * These four come from the map content, not from this flyout's layouts, and stay null until
     * onAttach looks them up, so every use goes through a safe call.
     */
    private var recenterLayout: ConstraintLayout? = null
    private var recenterButton: MaterialButton? = null
    /**
     * The button's original icon, put back when a load fails or the map leaves FREE mode.
     */
    private var recenterIcon: Drawable? = null
    private var progressBar: ProgressBar? = null

    private var flag = false
    private var lastJourney: Journey? = null

    /**
     * Does nothing when content is off, which also leaves followModeActive unchanged. Called from
     * init and onUpdate.
     */
    private fun updateStopLines() {
        if (flyoutParams?.showContent != true) {
            return
        }
        val detail = journeyDetail
        val prevStop = detail.prevStop
        val nextStop = detail.nextStop
        contentView.apply {
            val showPrevStopLine = prevStop != null
            ViewUtils.setVisible(findViewById<View?>(R.id.view_train_flyout_prev_stop_line), showPrevStopLine)
            ViewUtils.setVisible(findViewById<View?>(R.id.view_train_flyout_next_stop_line), nextStop != null)
            // The divider appears only between two visible stop lines.
            ViewUtils.setVisible(findViewById<View?>(R.id.view_train_flyout_divider_line), showPrevStopLine && nextStop != null)
            if (prevStop != null && nextStop != null) {
                followModeActive = true
            } else {
                followModeActive = false
            }
        }
        with(context) {
            prevStop?.also {
                val nameTextView = contentView.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_name)
                ViewUtils.setText(nameTextView, it.location.name)
                // The departure row needs an uncanceled departure with a planned or a realtime
                // time; a canceled departure stays hidden even when it has times.
                val showDeparture = !it.departureCanceled && (it.departureTime != null || it.departureTimeRt != null)
                val departureTextView = contentView.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_dep)
                ViewUtils.setVisible(departureTextView, showDeparture)
                val departureTimeTextView = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_prev_stop_time)
                ViewUtils.setVisible(departureTimeTextView, showDeparture)
                // The time view is filled only when its row is shown.
                if (departureTimeTextView != null && showDeparture) {
                    departureTimeTextView.setStop(it, true)
                }
                // The spoken description joins the stop name and the departure time, and is set
                // only if all three views exist.
                if (nameTextView != null && departureTextView != null && departureTimeTextView != null) {
                    nameTextView.contentDescription =
                        resources.getString(
                            R.string.haf_descr_map_flyout_previous_stop,
                            nameTextView.text,
                            departureTimeTextView.text
                        )
                }
            }
            nextStop?.also {
                val nameTextView = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_name)
                ViewUtils.setText(nameTextView, it.location.name)
                val arrivalCancelled = it.arrivalCanceled
                val arrivalTimeRt = it.arrivalTimeRt
                val arrivalTime = it.arrivalTime
                // Same rule as the previous stop's departure, applied to the arrival.
                val showArrival = !arrivalCancelled && (arrivalTime != null || arrivalTimeRt != null)
                val showDeparture: Boolean
                val arrivalTextView = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_arr)
                ViewUtils.setVisible(arrivalTextView, showArrival)
                val arrivalTimeTextView = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_arr_time)
                ViewUtils.setVisible(arrivalTimeTextView, showArrival)
                arrivalTimeTextView?.setStop(it, false)
                val departureCancelled = it.departureCanceled
                val depRt = it.departureTimeRt
                val depTime = it.departureTime
                // The departure is hidden only if it would repeat the arrival shown above
                showDeparture = !departureCancelled && (depTime != null || depRt != null)
                        && (!showArrival || !MainConfig.instance.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false)
                        || arrivalTime != depTime || arrivalTimeRt != depRt || it.arrivalPlatform !== it.departurePlatform)
                // For example, with STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME on and planned and
                // realtime arrival equal to the departure's, nothing else differing, the departure
                // row is hidden; a different realtime departure or a canceled arrival shows it
                // again.
                val departureTextView = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_dep)
                ViewUtils.setVisible(departureTextView, showDeparture)
                val departureTimeTextView = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_dep_time)
                ViewUtils.setVisible(departureTimeTextView, showDeparture)
                departureTimeTextView?.setStop(it, true)
                // The next stop's description uses the arrival time rather than the departure.
                if (nameTextView != null && arrivalTextView != null && arrivalTimeTextView != null) {
                    nameTextView.contentDescription =
                        resources.getString(
                            R.string.haf_descr_map_flyout_next_stop,
                            nameTextView.text,
                            arrivalTimeTextView.text
                        )
                }
            }
        }
    }

    override fun getType(): Int {
        return viewType
    }

    override fun getHeaderView(): View? {
        return headerView
    }

    /**
     * Returning null leaves the panel out, though init still inflates it.
     */
    override fun getContentView(container: ViewGroup): View? {
        return if (flyoutParams?.showContent == true) contentView else null
    }

    override fun getButtonBarView(): View? {
        return buttonBarView
    }

    override fun isFollowModeActive(): Boolean {
        return followModeActive
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        recenterLayout = basicMapContent.findViewById(R.id.livemap_recenter_button)
        recenterButton = recenterLayout?.findViewById(R.id.recenter_journey_button)
        recenterIcon = recenterButton?.icon
        progressBar = recenterLayout?.findViewById(R.id.progress_load_journey)
        // Manual recentering only zooms; it never turns on follow mode.
        recenterButton?.setOnClickListener {
            centerOnJourney(NoOpSuccessCallback())
        }
        // The recenter button is shown only in FREE mode. In any other mode the loading icon is
        // swapped back and the progress bar is hidden. Observed for as long as the flyout is attached.
        mapViewModel.flyoutMapState.observe(this) { followMode: MapUiState? ->
            if (recenterButton != null && progressBar != null) {
                recenterLayout?.apply {
                    if (followMode === MapUiState.FREE) {
                        visibility = View.VISIBLE
                    } else {
                        recenterButton?.setIcon(recenterIcon)
                        recenterLayout?.visibility = View.GONE
                        progressBar?.visibility = View.GONE
                    }
                }
            }
        }
        // Centering waits until the map reports it is loaded, and its no-op callback means the
        // first centering never starts following.
        mapComponent.runWhenMapIsLoaded {
            centerOnJourney(NoOpSuccessCallback())
        }
    }

    override fun onDetach(removeIncludedFlyout: Boolean, isActive: Boolean) {
        super.onDetach(removeIncludedFlyout, isActive)

        with(mapViewModel) {
            // The pending load is canceled before the active journey is reset, so a late result
            // cannot zoom for a detached flyout.
            _trackingEnabled.set(false)
            centerRunner.cancel()
            setActiveJourney(lastJourney, MapStyling(true))
            lastJourney = null
        }

        // Read under the same lock as the follow button's listener.
        followModeSelected = synchronized(followTrainHandler) {
            followTrainHandler.state.isFollowing
        }
        // The journey is stored as the handler's follow state; the follow button's off path is
        // what clears it with null.
        followTrainHandler.setFollowState(journeyDetail?.let { FollowTrainHandler.FollowState(it) })

        // Only an active flyout re-requests nearby journeys with its own params.
        if (isActive) {
            mapViewModel.nearbyJourneyRequests.emit(journeyParams)
        }
    }

    /**
     * Only the stop panel is refreshed; the header and buttons keep what init set.
     */
    override fun onUpdate() {
        updateStopLines()
    }

    /**
     * Shows loading by swapping a transparent icon onto the recenter button and showing the
     * progress bar, then loads the details in lifecycleScope.
     */
    fun centerOnJourney(callback: SuccessCallback) {
        if (recenterButton != null) {
            recenterButton?.setIcon(ContextCompat.getDrawable(context, R.drawable.haf_transparent_background_checkable))
        }
        progressBar?.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = centerRunner.cancelPreviousThenRun {
                with(JourneyDetailsProvider(context)) {
                    loadJourneyDetails(journeyDetail.journey)
                }
            }
            if (result.isSuccess) {
                val journey = result.getOrThrow()
                // A loaded journey without bounds has nothing to zoom to and is handled like a
                // failed load.
                if (journey.bounds != null) {
                    mapViewModel.zoomTo(ZoomPositionBuilder()
                        .setBoundsValue(journey.bounds)
                        .setIsAnimated(true)
                        .setZoomValue(mapViewModel.mapDataState.value))
                    // On success the icon and progress bar are left as they are; only the
                    // flyoutMapState observer's non-FREE branch resets them.
                    callback.onSuccess()
                } else {
                    recenterButton?.setIcon(recenterIcon)
                    progressBar?.visibility = View.GONE
                    // Failure restores the button, drops the selection back to FREE mode and posts
                    // a message.
                    mapViewModel.clearSelection(MapUiState.FREE)
                    mapViewModel.postMessage(R.string.haf_recenter_vehicle_fail)
                }
            } else {
                recenterButton?.setIcon(recenterIcon)
                progressBar?.visibility = View.GONE
                mapViewModel.clearSelection(MapUiState.FREE)
                mapViewModel.postMessage(R.string.haf_recenter_vehicle_fail)
            }
        }
    }

    /**
     * Used where centering should only zoom: the recenter button and the first centering in
     * onAttach.
     */
    class NoOpSuccessCallback : SuccessCallback {
        override fun onSuccess() {}
    }

    /**
     * Because this block comes after every property declaration, initializers such as
     * followModeActive = false have already run; placed higher, they would overwrite what
     * updateStopLines sets here.
     */
    init {
        // Without a matching provider style there is no icon, the him image stays hidden and
        // providerColor is 0.
        val provider = providerRes.findStyle(journeyDetail.journey)
        val icon = provider?.let { providerRes.resolveIcon(it, journeyDetail, false) }
        // The him image needs a provider with realtime support and a live journey.
        val hasHim = provider != null && provider.hasRealtime && journeyDetail.isLive
        providerColor = provider?.color ?: 0

        viewType = 3
        buttonBarView = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null)

        val journey = journeyDetail.journey

        headerView = View.inflate(context, R.layout.haf_flyout_train_header, null)
        headerView.apply {
            val signetView: ProductSignetView? = findViewById(R.id.view_map_flyout_train_signet)
            signetView?.setProductAndVisibility(journey.product)
            val nameView: TextView? = findViewById(R.id.text_map_flyout_train_name)
            nameView?.apply {
                text = with(context) { StringUtils.getJourneyDirection(this, journey, true) }
                contentDescription = with(context) {
                    resources.getString(
                        R.string.haf_descr_map_livemap_flyout_journey, journey.product.name, journey.name
                    )
                }
            }
            // The name view is hidden when the journey has no name, though its text and
            // description are still set.
            ViewUtils.setVisible(nameView, !TextUtils.isEmpty(journey.name))
            icon?.also {
                val iconView: ImageView? = findViewById(R.id.image_map_flyout_train_icon)
                iconView?.apply {
                    // A non-zero resource id wins over the bitmap; with neither, the image view
                    // keeps whatever the layout set.
                    if (it.resId != 0) {
                        setImageResource(it.resId)
                    } else {
                        val bitmap = it.bitmap
                        if (bitmap != null) {
                            setImageBitmap(bitmap)
                        }
                    }
                }
            }
            val himView: View? = findViewById(R.id.image_map_flyout_train_him)
            himView?.apply {
                visibility = if (hasHim) View.VISIBLE else View.GONE
                setOnClickListener(RouteDetailsClickListener())
            }
        }

        contentView = View.inflate(context, R.layout.haf_flyout_train_content, null)
        val moreView = buttonBarView.findViewById<View>(R.id.image_map_flyout_train_more)
        moreView?.setOnClickListener(RouteDetailsClickListener())
        // The more button is hidden only when hideMore is true; with no flyoutParams it stays
        // visible.
        ViewUtils.setVisible(moreView, flyoutParams?.hideMore != true)
        val positionView = buttonBarView.findViewById<View>(R.id.button_map_flyout_livemap_train_position)
        positionView?.apply {
            // When the handler cannot follow, the position button is removed rather than left
            // without a listener.
            if (followTrainHandler.isAvailable) {
                setOnClickListener(FollowModeClickListener())
            } else {
                visibility = View.GONE
            }
        }
        // Runs last because it needs contentView, which is only set a few lines above.
        updateStopLines()
    }
}
