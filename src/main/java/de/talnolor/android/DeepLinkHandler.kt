/*
 * Turns an incoming link into a screen of the app. handle picks a branch by the link type and
 * passes the query parameters to it. These are parsed once into a map in which empty values become
 * null. The trip planner branch builds a TripRequest from the destination, start, via, product
 * bits, option bits, time and mode, then shows it through a ScreenRequest; the station board, map,
 * ticket and action branches set a navigation stack or open their own screens. Reconstruction and
 * location-id links start a thread whose runnable receives this handler, and keep the dialog shown
 * meanwhile in the public fields pendingDialog and dialog.
 */
package de.talnolor.android

import android.net.Uri
import android.text.TextUtils

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import de.talnolor.app.SelectedGroupStore
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.More
import de.talnolor.app.menu.navigationactions.StackNavigationAction
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.AppUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.isScreenConfiguredInMoreScreen

import de.talnolor.app.MainConfig
import talnolor.BookingDetailsFragment
import talnolor.CancelThreadListener
import talnolor.ComponentRegistry
import talnolor.TripRequest
import talnolor.Timestamp2
import talnolor.GeoPoint
import talnolor.Location
import talnolor.LocationQueryRunnable
import talnolor.LocationType
import talnolor.MapScreenParams
import talnolor.MapViewModelProvider
import talnolor.ProductFlags
import talnolor.ReconstructionRunnable
import talnolor.ViewNavigation
import talnolor.navigate
import talnolor.ScreenRequest
import talnolor.StationTableNavigator
import talnolor.StboardProfile

import java.util.Calendar
import java.util.HashMap

/**
 * Opens what a link names: the last path segment, or the host of a link without path, is the
 * link's type ("tp" trip planner, "stationboard", "map", "recon", "storageRecon", "tickets",
 * "ticketList", "bikeBooking" the details of the bike booking "bookingId"); any other type is the
 * tag of a navigation action. The query holds the parameters.
 */
open class DeepLinkHandler(val activity: ComponentActivity, val navigator: ViewNavigation, val uri: Uri) {

    /**
     * Progress dialog of a location-id link; handleLocationLink cancels the one held here before
     * it shows the next.
     */
    var dialog: AlertDialog? = null
    /**
     * Loading dialog of a reconstruction link, assigned on the UI thread before the reconstruction
     * thread is started.
     */
    var pendingDialog: AlertDialog? = null
    /**
     * Query key whose integer value holds the product bits turned into ProductFlags; subclasses
     * may name another key.
     */
    open val optionsKey: String = "journeyProducts"
    /**
     * While false, handle removes any "start" parameter, so no trip search starts by itself and no
     * station board takes the ticket checkout flow.
     */
    open val isAutoStartEnabled: Boolean = false

    val activityContext: ComponentActivity = activity

    /**
     * Returns whether the link was taken; the tp, stationboard and bikeBooking branches fall
     * through to return true, while every other branch returns its own result.
     */
    fun handle(): Boolean {
        val type = uri.lastPathSegment ?: uri.host ?: return false
        val params = parseQueryParams(uri)
        if (!isAutoStartEnabled) {
            params.remove("start")
        }
        when (type) {
            "recon", "storageRecon" -> return handleReconLink(type, params)
            "tp" -> openJourneyRequest(params, null, null, null)
            "stationboard" -> showDepartures(params)
            "map" -> return handleLocationLink(params)
            "tickets", "ticketList" -> return showTickets(type)
            "bikeBooking" -> navigator.navigate(BookingDetailsFragment().apply { arguments = bundleOf("bookingId" to params["bookingId"]) }, 7)
            else -> return navigateToAction(type)
        }
        return true
    }

    /**
     * Returns false when no request is built, for example a recon link without ctx; a storageRecon
     * link always builds one, even when storageId is null.
     */
    fun handleReconLink(type: String, params: HashMap<String, String?>): Boolean {
        var builder: TripRequest? = null
        if ("recon" == type) {
            builder = params["ctx"]?.let { TripRequest.fromLegacyString(it) }
        } else if ("storageRecon" == type) {
            builder = TripRequest(null, null, null)
            builder.storageId = params["storageId"]
        }

        if (builder != null) {
            val finalBuilder: TripRequest = builder
            val loadingDialog = AlertDialog.Builder(activity)
            loadingDialog.setMessage(R.string.haf_push_load_connection)
            // Showing and waiting on the UI thread means pendingDialog is already set when the
            // thread below starts.
            AppUtils.runOnUiThreadAndWait {
                pendingDialog = loadingDialog.show()
            }

            // The runnable receives this handler and the request; true is returned at once, before
            // any result is known.
            val requestThread = Thread(ReconstructionRunnable(this, finalBuilder))
            requestThread.start()
            return true
        }
        return false
    }

    /**
     * Looks the title up first as a tag and then as a key; an unknown action, or the action of the
     * stack shown now, gives false and nothing happens. The activity must be a FragmentActivity
     * for the cast below.
     */
    fun navigateToAction(actionTitle: String): Boolean {
        var navigationAction = NavigationActionProvider.getActionByTag(actionTitle)
        if (navigationAction == null) {
            navigationAction = NavigationActionProvider.getActionByKey(actionTitle)
        }
        if (navigationAction != null && navigationAction !== navigator.currentStack) {
            navigationAction.execute(activity as FragmentActivity)
            return true
        }
        return false
    }

    /**
     * Only the arguments passed as null are read from params; handle passes all three as null.
     */
    fun openJourneyRequest(params: HashMap<String, String?>, from: Location?, to: Location?, via: Array<Location?>?) {
        var from = from
        var to = to
        var via = via
        val context = activityContext

        // Destination order: ZCURRENT=1 gives the current position; otherwise Z gives a named
        // place typed by ZADR, then ZPOI, else station, with ZID as its id; otherwise ZX and ZY
        // give a coordinate when ZKOORD=1 and DB_MT_FEATURED is off; with none of these, to stays
        // null.
        if (to == null) {
            if ("1" == params["ZCURRENT"]) {
                to = copyLocation(Location(context.getString(R.string.haf_current_position), LocationType.CURRENT_POS))
            } else {
                if (params["Z"] != null) {
                    val intialZLocation = Location(params["Z"]!!, if ("1" == params["ZADR"]) LocationType.ADDRESS else if ("1" == params["ZPOI"]) LocationType.POI else LocationType.STATION)
                    to = copyLocation(intialZLocation, id = params["ZID"], userDefined = true)
                } else if ("1" == params["ZKOORD"] && params.containsKey("ZX") && params.containsKey("ZY") && !MainConfig.instance.getBoolean("DB_MT_FEATURED", false)) {
                    // ZX and ZY must be integers; GeoPoint takes y first, and without ZNAME the
                    // name is the formatted coordinates.
                    val x = Integer.parseInt(params["ZX"]!!)
                    val y = Integer.parseInt(params["ZY"]!!)
                    val name: String
                    if (params.containsKey("ZNAME")) {
                        name = params["ZNAME"]!!
                    } else {
                        name = StringUtils.formatCoordinates(context, GeoPoint(y, x))
                    }
                    to = copyLocation(Location(name, LocationType.COORDINATE), point = GeoPoint(y, x))
                }
            }
        }

        // The start follows the destination's rules with S, SADR, SPOI, SID and SX, SY, SKOORD,
        // SNAME, except that SCURRENT=1 skips both name and coordinates.
        if (from == null) {
            if (params.containsKey("S") && "1" != params["SCURRENT"]) {
                val initialSLocation = Location(params["S"]!!, if ("1" == params["SADR"]) LocationType.ADDRESS else if ("1" == params["SPOI"]) LocationType.POI else LocationType.STATION)
                from = copyLocation(initialSLocation, id = params["SID"], userDefined = true)
            } else if ("1" == params["SKOORD"] && "1" != params["SCURRENT"] && params.containsKey("SX") && params.containsKey("SY") && !MainConfig.instance.getBoolean("DB_MT_FEATURED", false)) {
                val x = Integer.parseInt(params["SX"]!!)
                val y = Integer.parseInt(params["SY"]!!)
                val name: String
                if (params.containsKey("SNAME")) {
                    name = params["SNAME"]!!
                } else {
                    name = StringUtils.formatCoordinates(context, GeoPoint(y, x))
                }
                from = copyLocation(Location(name, LocationType.COORDINATE), point = GeoPoint(y, x))
            }

            // Without a start, fall back to the current position unless DB_MT_FEATURED is set.
            if (from == null && !MainConfig.instance.getBoolean("DB_MT_FEATURED", false)) {
                from = copyLocation(Location(context.getString(R.string.haf_current_position), LocationType.CURRENT_POS))
            }
        }

        // Via slots are filled only when the config allows at least one. V alone fills slot 0;
        // otherwise V1, V2, ... fill slots 0, 1, ... until a number is missing or the maximum is
        // reached. With a maximum of 2 and V1, V2, V3 given, the slots hold V1 and V2.
        if (via == null && MainConfig.instance.getMaxViaCount() > 0) {
            via = arrayOfNulls<Location>(MainConfig.instance.getMaxViaCount())
            if (params.containsKey("V")) {
                via[0] = copyLocation(Location(params["V"]!!, LocationType.UNKNOWN), userDefined = true)
            } else if (params.containsKey("V1")) {
                var i = 1
                do {
                    via[i - 1] = copyLocation(Location(params["V$i"]!!, LocationType.UNKNOWN), userDefined = true)

                    if (!params.containsKey("V" + ++i)) {
                        break
                    }
                } while (i <= MainConfig.instance.getMaxViaCount())
            }
        }

        // The integer becomes a 14-character string of its bits, lowest bit first: 5 gives
        // "10100000000000", which ProductFlags.fromBits reads.
        var options: String? = null
        if (params.containsKey(optionsKey)) {
            var bits = Integer.valueOf(params[optionsKey])
            options = ""
            for (x in 0 until 14) {
                options += bits and 1
                bits /= 2
            }
        }

        var bicycleCarriage = false
        var directConnection = false
        var wheelchair = false
        var lowCost = false
        if (params.containsKey("journeyOptions")) {
            val value = Integer.valueOf(params["journeyOptions"])
            // Bit 1 sets bicycleCarriage and bit 2 sets directConnection; 4 is wheelchair and 8 is
            // lowCost, so journeyOptions=5 turns on bicycleCarriage and wheelchair.
            bicycleCarriage = value and 1 != 0
            directConnection = value and 2 != 0
            wheelchair = value and 4 != 0
            lowCost = value and 8 != 0
        }

        // -1 marks the value as absent, so no minChangeTime parameter is set on the request.
        var minChangeTime = -1
        if (params.containsKey("minChangeTime")) {
            minChangeTime = Integer.valueOf(params["minChangeTime"])
        }

        // Null when the link has neither date nor time.
        val time = buildDateTime(params)
        // The time counts as departure unless timeSel is exactly "arrive".
        val departure = !params.containsKey("timeSel") || "arrive" != params["timeSel"]
        // Mode 1 shows the map and mode 2 sets flagX; a missing or non-numeric mode stays 0.
        var mode = 0
        if (params.containsKey("mode")) {
            try {
                mode = Integer.parseInt(params["mode"])
            } catch (e: Exception) {
                mode = 0
            }
        }

        // The search starts by itself only with a start parameter, which handle keeps only while
        // isAutoStartEnabled, and with both ends known.
        val startSearch = params.containsKey("start") && from != null && to != null

        // The cluster id becomes the selected group only when the group mode is not 1 and
        // CONNECTION_GROUPS_PERSIST_SELECTED_GROUP is set; it is written to storage only if the
        // store persists its selection.
        if (params.containsKey("cluster")) {
            val config = MainConfig.instance
            val groupId = params["cluster"]
            if (config.getGroupMode() != 1 && config.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false)) {
                val groupStore = SelectedGroupStore.getInstance()
                groupStore.selectedGroupId = groupId
                if (groupStore.persistSelection) {
                    groupStore.storage.set("selectedGroupId", groupId)
                }
            }
        }
        val request = TripRequest(from, to, time)
        request.departFlag = departure
        // All slots up to the configured maximum are set to null first; via slot i then goes to
        // request slot i.
        for (i in 0 until MainConfig.instance.getMaxViaCount()) {
            request.viaLocations[i] = null
        }
        if (via != null) {
            for (i in via.indices) {
                request.viaLocations[i] = via[i]
            }
        }
        if (options != null) {
            request.productFlags = ProductFlags.fromBits(options)
        }
        if (minChangeTime != -1) {
            request.setParam(false, "minChangeTime", minChangeTime)
        }
        request.setParam(false, "bicycleCarriage", bicycleCarriage)
        request.setParam(false, "directConnection", directConnection)
        // A direct connection also sets maxChangeCount to 0, but only when reading
        // directConnection with true as second argument gives null.
        if (directConnection && request.getParam<Any>("directConnection", true) == null) {
            request.setParam(false, "maxChangeCount", 0)
        }
        request.setParam(false, "wheelchair", wheelchair)
        request.setParam(false, "lowCost", lowCost)
        request.flagX = mode == 2

        val screenRequest = ScreenRequest.Builder()
        screenRequest.connectionRequest = request
        val screenOptions = screenRequest.options
        screenOptions.setAutoStart(startSearch)
        screenOptions.setShowMap(mode == 1)
        // Request code 100 is used when there is no start or the start is the current position,
        // and 200 when the start is another place but no destination is known; otherwise none is
        // set.
        if (from != null) {
            if (from.type != LocationType.CURRENT_POS) {
                if (to == null) {
                    screenRequest.setRequestCode(200)
                }
            } else {
                screenRequest.setRequestCode(100)
            }
        } else {
            screenRequest.setRequestCode(100)
        }
        screenRequest.show(navigator)
    }

    /**
     * With locationId the location is queried on a thread; otherwise the map zooms to X and Y, and
     * a missing or non-integer value leaves builder null so showMap opens with defaults.
     */
    fun handleLocationLink(params: HashMap<String, String?>): Boolean {
        val locationId = params["locationId"]
        if (locationId != null) {
            // Cancels the dialog of an earlier location-id link before it is replaced.
            dialog?.cancel()
            val queryThread = Thread(LocationQueryRunnable(this, locationId))
            val loadingDialog = AlertDialog.Builder(activityContext)
            val progressLayout = de.talnolor.common.R.layout.haf_view_progress_indeterminate
            loadingDialog.setView(progressLayout)
            loadingDialog.setCancelable(true)
            // Cancelling the dialog hands the query thread to CancelThreadListener.
            loadingDialog.setOnCancelListener(CancelThreadListener(queryThread))
            dialog = loadingDialog.show()
            // The thread starts only after the dialog is shown and stored in dialog.
            queryThread.start()
            return true
        }

        var builder: ZoomPositionBuilder? = null
        try {
            builder = buildZoomPosition(params)
        } catch (e: NullPointerException) {
            // just open the map with default values
        } catch (e: NumberFormatException) {
            // just open the map with default values
        }

        return showMap(builder, null)
    }

    /**
     * boardType=arr gives arrivals; arrivals without date or time use a new Timestamp2, while
     * departures keep a null time.
     */
    open fun showDepartures(params: HashMap<String, String?>) {
        val from = parseInputLocation(params)
        var time = buildDateTime(params)
        val departure = !params.containsKey("boardType") || "arr" != params["boardType"]
        if (!departure && time == null) {
            time = Timestamp2()
        }
        // The ticket checkout flow needs start together with input or stationId.
        val isTicketCheckoutFlow = params.containsKey("start") && (params.containsKey("input") || params.containsKey("stationId"))
        val tabStationTable = StationTable
        // The station board opens under More when it is configured there, so that stack is set
        // instead.
        val tab: StackNavigationAction = if (isScreenConfiguredInMoreScreen(tabStationTable)) More else tabStationTable
        navigator.setStack(tab)
        val profile = StboardProfile(from, time, departure)
        StationTableNavigator.showStationTable(navigator, profile, isTicketCheckoutFlow, false, false)
    }

    /**
     * Returns null without input; otherwise a station named by input, with inputID as its id and
     * refined before the search.
     */
    open fun parseInputLocation(params: Map<String, String?>): Location? {
        var from: Location? = null
        if (params.containsKey("input")) {
            val inputLocation = Location(params["input"]!!, LocationType.STATION)
            from = copyLocation(inputLocation, id = params["inputID"], userDefined = true)
        }
        return from
    }

    // return false if ticket shop extension is not installed
    fun showTickets(type: String): Boolean {
        // Needs component 3 enabled and a registered TicketEosConnector; without them false is
        // returned and no stack is changed.
        if (ComponentRegistry.isEnabled(3)) {
            val connector = ComponentRegistry.get(TicketEosConnector::class.java)
            if (connector != null) {
                navigator.setStack(TicketShop)
                val ticketsListTypeRequested = "ticketList" == type

                if (ticketsListTypeRequested) {
                    connector.showTicketListScreen(activity, false)
                } else {
                    // ticketList opens the ticket list; any other type opens the tickets screen of
                    // the configured type, 1 by default.
                    val defaultTicketsType = MainConfig.instance.getInt("TICKETS_SHOW_SCREEN", 1)
                    connector.showTicketsScreen(activity, defaultTicketsType)
                }
                return true
            }
        }
        return false
    }

    fun showMap(request: ZoomPositionBuilder?, requestLocation: Location?): Boolean {
        // With MAP_PLANNER set, no map view model is looked up, so a new map screen is always
        // requested.
        val newMapHasToBeShown = MainConfig.instance.getBoolean("MAP_PLANNER", false)

        // Without MAP_PLANNER a map shown now is updated; a zoom request takes priority over a
        // location. Without a map shown, the mobility map opens with them.
        val mapViewModel: MapViewModel? = if (newMapHasToBeShown) null else MapViewModelProvider.get(activity, navigator)
        if (mapViewModel != null) {
            if (request != null) {
                mapViewModel.zoomTo(request)
            } else if (requestLocation != null) {
                mapViewModel.select(requestLocation, true, true)
            } else {
                // With neither a zoom request nor a location, the selection is cleared and the map
                // zooms to the current position.
                mapViewModel.resetSelection()
                mapViewModel.zoomTo(ZoomPositionBuilder().setZoomCurrentPosition(true))
            }
        } else {
            val mapParams = MapScreenParams()

            if (request != null) {
                mapParams.zoomPosition = request
            } else if (requestLocation != null) {
                mapParams.location = requestLocation
                mapParams.selectLocation = true
            }

            // The new map screen gets the zoom request, or else a location to select, or neither.
            ScreenRequest.Builder(mapParams).show(navigator)
        }
        return true
    }

    // Builds a new location from the given one with the point, id and user-defined flag replaced
    private fun copyLocation(
        location: Location,
        point: GeoPoint? = location.geoPoint,
        id: String? = location.extId,
        userDefined: Boolean = location.isToRefine
    ): Location {
        // A name typed into a link is matched before the search (isToRefine).
        return Location.Builder(location).apply { geoPoint = point; extId = id; isToRefine = userDefined }.build()
    }

    companion object {
        /**
         * Returns null when neither date nor time is given; fields not given keep the value of a
         * new Timestamp2. The date must be "d.m.y" with three parts, and a year below 100 gets
         * 2000 added: "5.3.24" sets day 5, month field 3 and year 2024. The time must be "h:m":
         * "14:05" sets hour 14 and minute 5.
         */
        @JvmStatic
        fun buildDateTime(params: HashMap<String, String?>): Timestamp2? {
            if (!params.containsKey("date") && !params.containsKey("time")) {
                return null
            }
            val date = Timestamp2()
            if (params.containsKey("date")) {
                val dateParts = params["date"]!!.split("\\.".toRegex()).toTypedArray()
                var year = Integer.parseInt(dateParts[2])
                if (year < 100) {
                    year = year + 2000
                }
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, Integer.parseInt(dateParts[1]))
                date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[0]))
            }
            if (params.containsKey("time")) {
                val dateParts = params["time"]!!.split("\\:".toRegex()).toTypedArray()
                date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateParts[0]))
                date.set(Calendar.MINUTE, Integer.parseInt(dateParts[1]))
            }
            return date
        }

        /**
         * Each key appears once with the value from getQueryParameter; an empty value is stored as
         * null, so containsKey is true while the lookup gives null.
         */
        @JvmStatic
        fun parseQueryParams(uri: Uri): HashMap<String, String?> {
            val params = HashMap<String, String?>()
            for (key in uri.queryParameterNames) {
                val value = uri.getQueryParameter(key)
                if (TextUtils.isEmpty(value)) {
                    params[key] = null
                } else {
                    params[key] = value
                }
            }
            return params
        }

        /**
         * X and Y must be present and integers, passed to GeoPoint with Y first; a missing key
         * throws NullPointerException and a non-integer NumberFormatException, and
         * handleLocationLink catches both.
         */
        @JvmStatic
        fun buildZoomPosition(params: HashMap<String, String?>): ZoomPositionBuilder {
            return ZoomPositionBuilder().setBoundsValue(GeoPoint(Integer.parseInt(params["Y"]!!), Integer.parseInt(params["X"]!!)))
        }
    }
}
