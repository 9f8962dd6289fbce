/*
 * Routes location picks for a station board by request code, and its click handlers start searches
 * or position lookups with those codes. Params are read through getRequestParams, edited in place
 * and handed back through setRequestParams, except for 10000, which shows the board directly.
 * Codes 500 and 10000 may first detour through a proxy screen of nearby stations.
 */
package talnolor

import de.talnolor.positioning.CurrentPositionResolver
import de.talnolor.android.R
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ResetTimeUtils

class StationTableRequestHandler(
    private val screen: TalnolorView,
    private val viewNavigation: ViewNavigation,
    private val getRequestParams: () -> StboardProfile?,
    private val setRequestParams: (StboardProfile) -> Unit
) : SelectionListener {

    /**
     * Kept so the next current-position lookup for 600 can stop this one first.
     */
    private var locationProvider: CurrentPositionResolver? = null
    /**
     * Passed to the next resolver in place of this handler when set; cleared at the end of every
     * pick except 10000.
     */
    private var proxy: LocationResultListener? = null

    override fun onLocationSelected(requestCode: Int, location: Location?) {
        val requestParams = getRequestParams() ?: return
        // Locations from 500, and non-station locations from 10000, are first resolved to nearby stations
        if (requestCode == 10000 || requestCode == 500) {
            if (location != null) {
                // 500 always detours when a location is given, while 10000 detours only for a
                // non-station location when those are disallowed; for example, an address under
                // 10000 opens the proxy with its last argument false.
                if (requestCode == 500 || location.type !== LocationType.STATION && !RequestOptionsConfig.instance.allowsNonStationLocations()) {
                    // The proxy request carries 600, the code whose branch sets the board's
                    // location.
                    LocationProxyScreen.show(viewNavigation, location, LocationProxyRequest("StationTableLocationProxyNearbyLocation", 600, 0), 2, requestCode != 10000)
                    return
                }
            }
        }
        if (requestCode == 10000) {
            // Directions are cleared only with the option on and a non-null location differing
            // from the current one, so reselecting the same station keeps them.
            if (RequestOptionsConfig.instance.getBoolean("RESET_STATIONTABLE_DIRECTION_IF_NEW_START", true)
                && location != null && location != requestParams.location
            ) {
                requestParams.directions = arrayOf()
            }
            requestParams.location = location
            requestParams.applyRequestTime(ResetTimeUtils.newResetTime(requestParams.requestTime))
            // Returns before proxy is cleared and before setRequestParams runs.
            StationTableNavigator.showStationTable(viewNavigation, requestParams, true, de.talnolor.app.AppState.getInstance().isMultiPane(), true)
            return
        } else if (requestCode == 600) {
            if (RequestOptionsConfig.instance.getBoolean("RESET_STATIONTABLE_DIRECTION_IF_NEW_START", true)
                && location != null && location != requestParams.location) {
                requestParams.directions = arrayOf()
            }
            requestParams.location = location
            requestParams.applyRequestTime(ResetTimeUtils.newResetTime(requestParams.requestTime))
            if (location != null) {
                if (location.type === LocationType.CURRENT_POS && RequestOptionsConfig.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)) {
                    // Stopping the old lookup first means only the latest one stays referenced.
                    locationProvider?.stop()
                    CurrentPositionResolver(screen.requireContext(), proxy ?: this, requestCode).also {
                        locationProvider = it
                    }.start()
                }
            }
        } else if (requestCode == 700) {
            // A null pick clears the direction; otherwise the direction holds just that location.
            requestParams.directions = if (location != null) arrayOf(location) else arrayOf()
        }
        proxy = null
        // Also reached for 500 with a null location and for other codes, storing the params
        // unchanged.
        setRequestParams(requestParams)
    }

    /** The station input opens the location input for the board's station (600). */
    fun onInputStationClicked() {
        LocationSearchLauncher.open(viewNavigation, screen.getString(R.string.haf_hint_station), getRequestParams()?.location, 600, "stationBoardLocation", stationsOnly = !RequestOptionsConfig.instance.allowsNonStationLocations())
    }

    /** The stations near the device's position are offered (500). */
    fun onNearbyLocationsClick() {
        // This lookup is not stored in locationProvider, so a later lookup cannot stop it.
        CurrentPositionResolver(screen.requireContext(), this, 500).start()
    }

    /** The board of the device's position (600, resolved on selection). */
    fun onCurrentPositionClicked() = onLocationSelected(600, LocationUtils.createCurrentPosition(screen.requireContext()))

    /** The board's option: the direction it is limited to (700). */
    fun onOptionsClicked() {
        // Prefilled with the first current direction, if any.
        LocationSearchLauncher.open(viewNavigation, screen.getString(R.string.haf_title_stationlist_direction), getRequestParams()?.directions?.firstOrNull(), 700, "stationBoardDirection", stationsOnly = true)
    }

    /** Drops the direction the board is limited to. */
    fun onOptionResetClick() = DepartureRequestState.modify { directions = arrayOf() }

    /** Clears the board's request. */
    fun clearAll() = DepartureRequestState.set(StboardProfile())
}
