/*
 * Builds a map flyout for one location from two inflated layouts: a header holding the location
 * view and a loading progress bar, and a footer of action buttons. The init block inflates both
 * layouts and then calls updateLocation. bindLocation points the shared click listener at the
 * current location, binds the location view and starts a last-position lookup. It also decides
 * button by button which footer buttons are shown. The flyout offers no fragment and no content
 * body, only a header and a footer.
 */
package talnolor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.setVisible

/**
 * Flyout showing a location, with buttons to use it in a search, to show its station board
 * or its reachability.
 */
class LocationFlyout(
    activity: FragmentActivity,
    viewNavigation: ViewNavigation,
    location: Location,
    mapViewModel: MapViewModel,
    mapComponent: MapComponent,
    /**
     * Flags indicating which of the buttons should be visible.
     */
    private val flags: Int
) : FlyoutBase(activity, location, mapViewModel) {

    /**
     * One listener is shared by every enabled footer button; it tells the buttons apart by view
     * id.
     */
    private val clickListener = LocationFlyoutClickListener(
        activity,
        viewNavigation,
        mapComponent,
        mapViewModel,
        location
    )

    private val viewType: Int

    /**
     * The locationView to use in the header.
     */
    val locationView: LocationView?

    @SuppressLint("InflateParams")
    private val headerView: View
    private val footerView: View

    init {
        // Fixed at 2 and returned unchanged by getFlyoutType.
        viewType = 2

        // Inflated without a parent, which is why headerView carries the InflateParams lint
        // suppression.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.haf_simple_location_flyout_header, null, false)
        locationView = view.findViewById(R.id.view_map_flyout_simple_header)
        // progressBar is not declared in this class; it is assigned here from the header layout.
        progressBar = view.findViewById(R.id.progress_location_loading)
        headerView = view
        val flyoutFooter =
            View.inflate(context, R.layout.haf_flyout_mobilitymap_location_footer, null)
        footerView = flyoutFooter
        // Called last in init, so the header, the footer and the location view are already
        // assigned when the location is applied.
        updateLocation(location)
    }


    /**
     * Shows or hides one footer button and reports whether it ended up visible. It returns false
     * when the id is not found in the footer. The listener is attached only when the button is
     * enabled, so a button that is hidden later keeps any listener it was given earlier.
     */
    fun setButtonEnabled(id: Int, enabled: Boolean): Boolean {
        val btn = footerView.findViewById<View>(id) ?: return false
        btn.takeIf { enabled }?.setOnClickListener(clickListener)
        btn.setVisible(enabled)
        return btn.visibility == View.VISIBLE
    }

    override fun getFragment(): Fragment? {
        return null
    }

    override fun getFlyoutType(): Int {
        return viewType
    }

    override fun getFooterView(): View {
        return footerView
    }

    override fun getHeaderView(): View {
        return headerView
    }

    override fun hasContent(): Boolean {
        return false
    }

    override fun onCreateView(container: ViewGroup): View? {
        return null
    }

    override fun bindLocation() {
        val location = location
        // Keeps the shared click listener on the location being bound, because the listener was
        // created with the constructor's location.
        clickListener.location = location
        val viewModel = LocationViewModel(context, location)
        locationView?.setViewModel(viewModel)
        locationView?.let { LocationViewHelper.applyStyle(it) }
        val resolver = SimpleCurrentPositionResolver(context)
        resolver.getLastPosition(CurrentPositionListener(viewModel, this))

        // In map-only mode the origin, destination and via buttons are all hidden.
        val useMobilityMapSpecificFlyout = !MainConfig.instance.isMapOnlyMode()
        // Flag bits: 1 enables origin, 2 enables destination and 4 enables station board. For
        // example, flags = 5 allows origin and station board but not destination.
        val showAsOrigin =
            (flags and 1) == 1 && useMobilityMapSpecificFlyout && location.isValid
        val showAsDestination =
            (flags and 2) == 2 && useMobilityMapSpecificFlyout && location.isValid
        // Via ignores flags and isValid; it needs only a station location, the config switch and a
        // mode other than map-only.
        val showAsVia = useMobilityMapSpecificFlyout
                && location.type == LocationType.STATION
                && MainConfig.instance.getBoolean("SHOW_VIA_BUTTON_FLYOUT", false)
        val configuration: MapConfiguration? = mapViewModel.mapConfiguration.value
        // Reachability ignores flags and needs a reachability entry in the current map
        // configuration.
        val showReachability =
            configuration?.reachability != null && location.isValid
        val showStationboard = !MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)
        val showLoadStationInMap =
            ((flags and 4) == 4 && showStationboard
                    && location.type == LocationType.STATION && location.isValid)
        // The non-short-circuit or makes every setButtonEnabled call run, so each button's
        // visibility is set even after one has already been found visible.
        val hasButton = setButtonEnabled(
            R.id.button_map_flyout_mobilitymap_stboard,
            showLoadStationInMap
        ) or setButtonEnabled(
            R.id.button_map_flyout_mobilitymap_as_destination,
            showAsDestination
        ) or setButtonEnabled(
            R.id.button_map_flyout_mobilitymap_as_start,
            showAsOrigin
        ) or setButtonEnabled(
            R.id.button_map_flyout_mobilitymap_as_via,
            showAsVia
        ) or setButtonEnabled(
            R.id.button_map_flyout_mobilitymap_reachability,
            showReachability
        )
        // The live map filter button is always hidden and does not count toward hasButton.
        val livemapFilterBtn = footerView.findViewById<View>(R.id.button_map_flyout_mobilitymap_livemap_filter)
        livemapFilterBtn.setVisible(false)

        // With no visible button, the whole footer is hidden.
        if (!hasButton) {
            this.footerView.visibility = View.GONE
        }
    }

}
