/*
 * Shows nearby points of interest in a circular pager and opens a tapped one on the map. While
 * visible, each usable fix passes its point to PoiModel. A move of 100 or more from the last fetch
 * starts a LocationSearchTask, with a PoiLocationListener built with this view to receive the
 * result. autoRefresh follows visibility: while hidden, fixes still start searches but no longer
 * move PoiModel or show loading, and onHiddenChanged replays the stored locations on show.
 */
package de.talnolor.home.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import talnolor.GeoPoint
import talnolor.Location
import talnolor.LocationSearchTask
import talnolor.LocationRef
import talnolor.LocationRequest
import talnolor.LocationType
import talnolor.LocationViewHelper
import talnolor.LocationViewModel
import talnolor.MapPlanner
import talnolor.MapPlannerParams
import talnolor.MapViewModelProvider
import talnolor.PoiLocationListener
import talnolor.PoiModel
import talnolor.RepositoryProvider
import talnolor.RequestOptionsConfig
import talnolor.ScreenNavigator
import talnolor.Timestamp
import talnolor.addListener

class HomeModuleNearbyPoiView(
    context: FragmentActivity
) : HomeModulePagerView(context, 0), LocationCallback {

    /**
     * Fix that started the last search. Any failed fix clears it, so the next good fix always
     * searches.
     */
    @JvmField
    var position: GeoPositioning? = null
    /**
     * Results that onHiddenChanged passes to poiModel when the module is shown again.
     */
    @JvmField
    var locations: List<Location>? = null
    /**
     * Handed to poiModel.update along with the locations.
     */
    @JvmField
    var itemClickListener: ItemClickListener? = null
    /**
     * Used only by ItemClickListener, together with mapHost, to reach the map view model or open
     * the map planner.
     */
    @JvmField
    var activity: FragmentActivity? = null
    @JvmField
    var mapHost: ScreenNavigator? = null
    /**
     * True while shown. It gates the PoiModel position updates and the loading state.
     */
    @JvmField
    var autoRefresh = true
    @JvmField
    var poiModel: PoiModel

    init {
        initPager(
            R.layout.haf_view_home_module_nearby_poi,
            R.id.home_module_nearbypoi_result_pager,
            R.id.home_module_nearbypoi_result_indicator
        )
        poiModel = PoiModel()
        setAdapter(poiModel)
        setCircular(true)

        // size the content area to three rows of a measured sample location view with a long name
        findViewById<View>(R.id.home_module_takeme_result_content).apply {
            val params = layoutParams
            // The long name and description make the sample wrap, so the measured height is that
            // of a multi-line row.
            val sampleView = LocationView(this@HomeModuleNearbyPoiView.context)
            val locationBuilder = Location.Builder()
            locationBuilder.name =
                "a location with a very long name that doesn't fit in only a single line i hope"
            locationBuilder.geoPoint = GeoPoint(50000000, 12000000)
            locationBuilder.description =
                "a location with a very long name that doesn't fit in only a single line i hope"
            val loc = locationBuilder.build()

            val locationViewModel = LocationViewModel(this@HomeModuleNearbyPoiView.context, loc)

            sampleView.setViewModel(locationViewModel)

            LocationViewHelper.applyStyle(sampleView)
            sampleView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            sampleView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            // Example: a sample view measured at 80 px gives a content area of 240 px.
            params.height = sampleView.measuredHeight * 3

            layoutParams = params
        }
    }

    override fun onLocationChanged(positioning: GeoPositioning, status: LocationCallback.Status, forced: Boolean) {
        // There is no permission check here. Any status other than FOUND clears position and shows
        // the error state, saying the position could not be found.
        if (status != LocationCallback.Status.FOUND) {
            position = null
            ViewUtils.setText(findViewById(R.id.home_module_error_text), context.getString(R.string.haf_gps_not_found))
            setLoadingState(false, true)
        } else {
            if (autoRefresh) {
                // The position reaches PoiModel on every fix while shown, even when no new search
                // starts.
                poiModel.setPosition(positioning.point)
            }
            var update = true
            // Example: with no earlier fetch, or after a move of 100 or more, a search starts. A
            // fix 40 from the last fetch starts none unless forced.
            if (position != null && GeoUtils.distance(
                    position!!.point,
                    positioning.point
                ) < 100
            ) {
                update = false
            }
            if (forced || update) {
                // Stored only when a fetch happens, so the distance is measured from the last fetch.
                position = positioning
                lastUpdate = Timestamp()
                var request: LocationRequest? = null
                val queryCenter = if (position != null) LocationRef(
                    Location(
                        "current",
                        LocationType.CURRENT_POS,
                        GeoPoint(position!!.latitude, position!!.longitude),
                        accuracyInMeters = LocationUtils.getAccuracyInMeters(position)
                    ), 300
                ) else null
                queryCenter?.let { qc ->
                    request = LocationRequest(qc, 4)
                }
                // Each search gets a new task and a new listener; neither is stored on this view.
                val cancelable =
                    LocationSearchTask(RepositoryProvider.get(context), request, null)
                cancelable.addListener(PoiLocationListener(this))
                cancelable.start()
                // Loading is shown only while visible, so searches made while hidden run without a
                // visible state.
                if (autoRefresh) {
                    setLoadingState(true, false)
                }
            }
        }
    }

    /**
     * Reapplies the last results at the position they were fetched at on show. This needs both a
     * position and locations.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        autoRefresh = !hidden
        // The local copy lets position be used as non-null after the check.
        val position = position
        if (autoRefresh && position != null && locations != null) {
            poiModel.setPosition(position.point)
            poiModel.update(locations!!, itemClickListener)
            refreshPages(true)
        }
    }

    fun setLoadingState(loading: Boolean, error: Boolean) {
        // Example: (true, false) shows only the progress view, (false, false) only the pager and
        // (false, true) only the error text.
        ViewUtils.setVisible(findViewById(R.id.home_module_progress), loading)
        ViewUtils.setVisible(
            findViewById(R.id.home_module_nearbypoi_result_pager),
            !loading && !error
        )
        ViewUtils.setVisible(findViewById(R.id.home_module_error_text), !loading && error)
    }

    inner class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Only clicks on a LocationView act, and its tag must hold the Location or null.
            if (v is LocationView) {
                val loc = v.tag as Location?
                dismissOverlay()
                // The MAP_PLANNER option, false by default, decides between opening the planner at
                // the location and selecting it on the map view model, which may be absent.
                if (RequestOptionsConfig.instance.getBoolean("MAP_PLANNER", false)) {
                    val params = MapPlannerParams()
                    params.location = loc
                    MapPlanner.Builder(params).open(mapHost)
                } else {
                    val mapViewModel: MapViewModel? = MapViewModelProvider.get(activity, mapHost)
                    mapViewModel?.select(loc, true)
                }
            }
        }
    }

}
