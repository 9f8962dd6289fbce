/*
 * Runs as a queued background job that refreshes the home-screen widgets listing departures from
 * stations near the device. onHandleIntent picks a refresh mode from the intent, may fetch the
 * current position and store nearby stations in a cache file, and then draws each widget through
 * updateWidget or one of the error views. updateWidget reads the stored position and the
 * per-widget filter, picks the station to show, wires the navigation and list intents, and in
 * online modes loads that station's table into a per-widget cache before redrawing itself offline.
 * The companion object throttles how often jobs are queued, and each normal exit of onHandleIntent
 * clears that throttle again.
 */
package de.talnolor.widget.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import de.talnolor.app.MainConfig
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.WidgetUtils
import de.talnolor.utils.extension.DateTimeExt
import de.talnolor.utils.millisToZonedDateTime
import de.talnolor.utils.toRequestError
import de.talnolor.widget.nearbydepartures.R
import de.talnolor.widget.utils.RefreshMode
import de.talnolor.widget.utils.RefreshMode.OFFLINE_REFRESH
import de.talnolor.widget.utils.RefreshMode.ONLINE_REFRESH_ALL
import de.talnolor.widget.utils.RefreshMode.ONLINE_REFRESH_STATIONTABLE
import de.talnolor.widget.utils.RefreshMode.SLEEP_MODE
import talnolor.BlockingUtils
import talnolor.CacheMode
import talnolor.ColorBitmaps
import talnolor.DistanceComparator
import talnolor.ErrorMessage
import talnolor.ErrorMessage.RequestErrorType
import talnolor.FilterDefaults
import talnolor.FilterDefaults.FilterKeys
import talnolor.FilterIntents
import talnolor.GeoPoint
import talnolor.IntentJobService
import talnolor.ListItems2
import talnolor.Location
import talnolor.LocationCoordinates
import talnolor.LocationFetcher
import talnolor.LocationFetcher.LocationResultState
import talnolor.LocationMatchRequest
import talnolor.LocationRef
import talnolor.LocationRequest
import talnolor.LocationType
import talnolor.PreferenceFactory
import talnolor.ProductFlags
import talnolor.RepositoryProvider
import talnolor.StationTableLoader
import talnolor.StboardProfile
import talnolor.Timestamp2
import talnolor.WidgetFlags
import talnolor.WidgetStorage
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

/**
 * Refreshes the nearby departures widgets and prepares their views.
 */
class NearbyDeparturesWidgetService : IntentJobService() {
    /**
     * Assigned at the start of every onHandleIntent run; updateWidget and setupHeader read it, so
     * they must only be called after that assignment, or the lateinit access throws.
     */
    lateinit var storage: WidgetStorage

    /**
     * Stages: permission check, choice of mode, optional placeholder and foreground start,
     * optional position and station search, then one drawing step chosen by the resulting
     * LocationResultState.
     */
    override fun onHandleIntent(intent: Intent) {
        // A missing mode extra forces a full online refresh below.
        val refreshMode = intent.getStringExtra("widget.nearbydepartures.refreshmode")
        storage = WidgetStorage(this)
        val manager = AppWidgetManager.getInstance(this)
        // When the intent names no widgets, every widget of this provider is refreshed.
        var widgetIds = intent.getIntArrayExtra("widget.nearbystations.id")
        if (widgetIds == null) {
            widgetIds =
                AppWidgetManager.getInstance(this)
                    .getAppWidgetIds(ComponentName(this, NearbyDeparturesWidgetReceiver::class.java))
        }
        // Without fine location permission every widget shows the permission hint, and the
        // throttle is cleared so that a later request can queue a new job.
        if (!AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showNoPosition(manager, widgetIds)
            clearRefreshThrottle(intent)
            return
        }
        // Passed to WidgetUtils below when it decides whether a foreground service is needed.
        val foreground = intent.getBooleanExtra("widget.nearbydepartures.foreground", false)
        // True means a full online refresh is forced: either no mode was given, or a non-sleep
        // mode was requested while the location cache file is still missing.
        var effectiveRefreshMode = refreshMode == null
        if (!effectiveRefreshMode && SLEEP_MODE.toString() != refreshMode) {
            // Refresh everything when there is no cached location result yet
            effectiveRefreshMode = try {
                // Only tests that the cache file exists; opening it throws when it is absent, and
                // the stream is closed at once.
                storage.context.openFileInput("widget.nearbydepartures.locations.json").close()
                false
            } catch (e: Exception) {
                true
            }
        }
        // Example: an offline request while the cache file is missing becomes ONLINE_REFRESH_ALL;
        // a sleep-mode request is never upgraded this way and keeps its own mode.
        var mode = if (effectiveRefreshMode) ONLINE_REFRESH_ALL else RefreshMode.fromValue(refreshMode)
        WidgetFlags.instance.setEnabled(this, false)
        // Offline and sleep modes only redraw from stored data, with no location or network work,
        // and then end the job.
        if (mode == OFFLINE_REFRESH || mode == SLEEP_MODE) {
            if (widgetIds != null) {
                for (appWidgetId in widgetIds) {
                    updateWidget(manager, appWidgetId, mode)
                }
            }
            clearRefreshThrottle(intent)
            return
        } else if (mode == ONLINE_REFRESH_ALL && widgetIds != null) {
            // Show loading indicators for all widgets
            for (appWidgetId in widgetIds) {
                // Placeholder drawn before the slow location and network steps: loading indicator
                // shown, list hidden, station switch invisible but still taking its space, and the
                // filter bar drawn without click intents.
                val remoteViews = RemoteViews(packageName, R.layout.haf_widget_nearbydepartures_view)
                setupHeader(remoteViews, appWidgetId)
                setupFilterBar(remoteViews, appWidgetId, false)
                remoteViews.setInt(
                    R.id.widget_nearbydepartures_content_stub, "setLayoutResource",
                    R.layout.haf_widget_nearbydepartures_result_view
                )
                remoteViews.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_nearbydepartures_sleep_mode, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_nearbydepartures_result_list, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_nearbydepartures_station_switch, View.INVISIBLE)
                manager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
        // The decision depends on the intent's foreground flag and on whether a full online
        // refresh is about to run.
        val withForeground = WidgetUtils.isForegroundServiceNecessary(
            this, foreground,
            ONLINE_REFRESH_ALL == mode
        )
        // If a foreground start is needed but fails, the job falls back to sleep mode, drawing
        // every widget from stored data with the manual refresh overlay, and exits without any
        // network work.
        if (withForeground && !WidgetUtils.startForeground(this)) {
            mode = SLEEP_MODE
            if (widgetIds != null) {
                for (appWidgetId in widgetIds) {
                    updateWidget(manager, appWidgetId, mode)
                }
            }
            clearRefreshThrottle(intent)
            return
        }
        // Starts as RESULT_OK so that ONLINE_REFRESH_STATIONTABLE, which skips the location block,
        // goes straight to updateWidget in the when below.
        var result = LocationResultState.RESULT_OK
        val locationService = LocationServiceFactory.getLocationService(this)
        // The reference is handed back through release once the location work is over.
        val locationServiceRef = locationService.bind()
        if (ONLINE_REFRESH_ALL == mode) {
            val locationFetcher = LocationFetcher(this, locationService, storage)
            locationFetcher.requestError = RequestErrorType.NONE
            // Only POSITION_FOUND leads to the station search; any other state returned here
            // reaches the when below unchanged.
            result = locationFetcher.fetch(false)
            if (LocationResultState.POSITION_FOUND == result) {
                val position = locationFetcher.position
                // A position without a point is reported as POSITION_INACCURATE and shows the
                // no-position view.
                if (position != null && position.point != null) {
                    val point = position.point
                    val location = Location("current", LocationType.CURRENT_POS).copy(
                        geoPoint = GeoPoint(point.latitude, point.longitude),
                        accuracyInMeters = LocationUtils.getAccuracyInMeters(position)
                    )
                    val query = LocationRef(location)
                    // Asks for at most 25 stations around the current position.
                    val locationRequest = LocationRequest(query, maxCount = 25)
                    val locations = try {
                        val locationRepository = RepositoryProvider.getLocationRepository(this)
                        // STORE mode writes the search result into the same cache file whose
                        // existence is tested above and which updateWidget reads in LOAD mode.
                        locationRepository.setCacheMode(CacheMode.STORE, "widget.nearbydepartures.locations.json")
                        val found = locationRepository.locGeoPosSearchBlocking(locationRequest)
                        locationFetcher.requestError = RequestErrorType.NONE
                        found
                    } catch (t: Throwable) {
                        // A failure is kept as the request error type and yields null, which the
                        // classification below turns into an error state.
                        locationFetcher.requestError = t.toRequestError().type
                        null
                    }
                    // Remember the last position for later offline refreshes
                    val fetcherStorage = locationFetcher.storage
                    val lastPoint = position.point
                    // Both coordinates are written while holding the fetcher's storage, so a
                    // reader that locks the same object sees either both or neither.
                    synchronized(fetcherStorage) {
                        if (lastPoint != null) {
                            // Stored as decimal strings of the E6 integer values; updateWidget
                            // reads them back with Integer.parseInt.
                            fetcherStorage.preferences.putString(
                                "widget.nearbydepartures.position.latitude", "" + lastPoint.latitudeE6
                            )
                            fetcherStorage.preferences.putString(
                                "widget.nearbydepartures.position.longitude", "" + lastPoint.longitudeE6
                            )
                        } else {
                            fetcherStorage.preferences.remove("widget.nearbydepartures.position.latitude")
                            fetcherStorage.preferences.remove("widget.nearbydepartures.position.longitude")
                        }
                    }
                    // At least one station gives RESULT_OK; otherwise a connection error gives
                    // INET_ERROR, any other error gives ERROR, and an empty result without error
                    // gives NO_DATA.
                    result = if (locations != null && locations.size > 0) {
                        LocationResultState.RESULT_OK
                    } else if (locationFetcher.requestError == RequestErrorType.SERVER_CONNECTION_ERROR) {
                        LocationResultState.INET_ERROR
                    } else if (locationFetcher.requestError != RequestErrorType.NONE) {
                        // The error type is written onto the ERROR state itself and read back as
                        // result.errorType when the message is formatted below.
                        LocationResultState.ERROR.apply {
                            errorType = locationFetcher.requestError
                        }
                    } else {
                        LocationResultState.NO_DATA
                    }
                } else {
                    result = LocationResultState.POSITION_INACCURATE
                }
            }
        }
        locationService.release(locationServiceRef)
        // States not listed here leave the widgets untouched, so in ONLINE_REFRESH_ALL the loading
        // placeholder drawn above stays visible.
        when (result) {
            LocationResultState.RESULT_OK -> {
                if (widgetIds != null) {
                    for (appWidgetId in widgetIds) {
                        updateWidget(manager, appWidgetId, mode)
                    }
                }
            }

            LocationResultState.POSITION_INACCURATE -> {
                showNoPosition(manager, widgetIds)
            }

            LocationResultState.NO_DATA -> {
                showErrorResource(manager, widgetIds, R.string.haf_error_no_nearby_stations, false)
            }

            LocationResultState.INET_ERROR -> {
                showErrorResource(manager, widgetIds, R.string.haf_error_push_internet, false)
            }

            LocationResultState.ERROR -> {
                showErrorText(
                    manager, widgetIds,
                    ErrorMessageFormatter.formatErrorForOutput(
                        this,
                        ErrorMessage(result.errorType, null, null)
                    ).toString(), false, null
                )
            }

            else -> {}
        }
        // Passing true also removes the foreground notification.
        if (withForeground) {
            stopForeground(true)
        }
        // Clearing the throttle lets the next request be queued at once instead of waiting out the
        // 60 second window.
        clearRefreshThrottle(intent)
    }

    /**
     * Builds the broadcast behind a previous or next arrow; the receiver gets the widget id, the
     * target index and a station-table refresh mode. FLAG_CANCEL_CURRENT replaces an earlier
     * pending intent that matches on request code and action, so the newest index is the one sent.
     * Example: on the station at index 2, next sends 3 and previous sends 1.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun createActionIntent(action: String, appWidgetId: Int, nextIndex: Int): PendingIntent {
        val actionIntent = Intent(this, NearbyDeparturesWidgetReceiver::class.java)
        actionIntent.action = action
        actionIntent.putExtra("widget.nearbystations.id", appWidgetId)
        actionIntent.putExtra("widget.nearbystations.nextidx", nextIndex)
        actionIntent.putExtra("widget.nearbydepartures.refreshmode", ONLINE_REFRESH_STATIONTABLE.toString())
        return PendingIntent.getBroadcast(
            this, appWidgetId,
            actionIntent, FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * Looks up the message text and shows it without a click target.
     */
    fun showErrorResource(manager: AppWidgetManager, widgetIds: IntArray?, resId: Int, showFilterBar: Boolean) {
        showErrorText(manager, widgetIds, getString(resId), showFilterBar, null)
    }

    /**
     * Draws the error layout into each given widget; a null id array does nothing, and the message
     * gets a click intent only when clickTarget is not null.
     */
    fun showErrorText(
        manager: AppWidgetManager,
        widgetIds: IntArray?,
        text: String?,
        showFilterBar: Boolean,
        clickTarget: PendingIntent?
    ) {
        if (widgetIds == null) {
            return
        }
        for (appWidgetId in widgetIds) {
            val remoteViews = RemoteViews(packageName, R.layout.haf_widget_nearbydepartures_view)
            setupHeader(remoteViews, appWidgetId)
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.GONE)
            remoteViews.setInt(
                R.id.widget_nearbydepartures_content_stub, "setLayoutResource",
                R.layout.haf_widget_nearbydepartures_error_view
            )
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE)
            remoteViews.setTextViewText(R.id.text_error_message, text)
            // This call also hides the loading indicator, which the error view relies on.
            setupFilterBar(remoteViews, appWidgetId, showFilterBar)
            if (clickTarget != null) {
                remoteViews.setOnClickPendingIntent(R.id.text_error_message, clickTarget)
            }
            manager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    /**
     * Draws the product filter bar only when the config flag is on, and hides its stub otherwise;
     * in both cases it hides the loading indicator, so callers that want it shown set it visible
     * afterwards.
     */
    fun setupFilterBar(remoteViews: RemoteViews, appWidgetId: Int, showFilterBar: Boolean) {
        if (MainConfig.instance.getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_SHOW", false)) {
            PreferenceFactory.initialize(applicationContext)
            val storage = PreferenceFactory.getStore("widget.nearbydepartures.datastorage")
            var filter = ProductFlags.none()
            // The filter is kept per widget as the decimal string of its bits; without an entry
            // the filter is none.
            if (storage.contains("widget.nearbydepartures.filter${appWidgetId}")) {
                filter = ProductFlags(Integer.valueOf(storage.getString("widget.nearbydepartures.filter${appWidgetId}")!!))
            }
            val widgetSize = WidgetUtils.getAppWidgetWidthInPixel(this, appWidgetId)
            val contentPadding = resources.getDimensionPixelSize(R.dimen.haf_padding_content) * 2
            val buttonSize = resources.getDimensionPixelSize(R.dimen.haf_widget_nearbydepartures_filter_bar_button_size)
            val buttonMinMargin =
                resources.getDimensionPixelSize(R.dimen.haf_widget_nearbydepartures_filter_bar_button_min_gap)
            val offerFavorite = MainConfig.instance.getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_FAVORITE", false)
            remoteViews.setInt(
                R.id.widget_nearbydepartures_filter_stub, "setLayoutResource",
                R.layout.haf_widget_nearbydepartures_filter_bar
            )
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_filter_stub, View.VISIBLE)
            val buttonIDs = AppUtils.getResourceArray(this, R.array.widget_nearbydepartures_filter_bar_button_ids)
            // Example: width 400 px, 16 px padding on each side, 48 px buttons and 8 px gaps leave
            // 368 px; 6 buttons need 6*48+5*8=328, 7 would need 384, so maxButtons ends at 6.
            var maxButtons = 0
            // Counts up while n buttons plus n-1 minimum gaps still fit within the widget width
            // less the padding on both sides.
            while (((maxButtons + 1) * buttonSize + maxButtons * buttonMinMargin) <= widgetSize - contentPadding) {
                maxButtons++
            }
            if (offerFavorite) {
                // The favorites button takes one slot; if nothing fit, this gives -1 and the loop
                // simply draws no product buttons.
                maxButtons--
            }
            val options = FilterDefaults.getFilterOptions(this, FilterKeys.STB_NEARBY_WIDGET)
            var index = 0
            while (index < options.size && index < maxButtons) {
                val option = options[index]
                val buttonId = buttonIDs[index]
                val resId = ProductResourceProvider(this, option.icon).drawableResourceId
                var fetchFilter = option.productMask()
                // A button is marked selected only when the filter is a real product selection
                // that shares a bit with the option's mask.
                val active = !filter!!.isAll() && filter.intersects(fetchFilter)
                if (!filter.isAll()) {
                    // Tapping toggles the option's bits in the current filter. Example: filter
                    // 0101 with option 0100 sends 0001, with option 0010 sends 0111; under an all
                    // filter the tap sends just the option's mask.
                    fetchFilter = ProductFlags(filter.bits xor fetchFilter.bits)
                }
                remoteViews.setInt(
                    buttonId, "setLayoutResource",
                    R.layout.haf_widget_nearbydepartures_filter_bar_button
                )
                remoteViews.setViewVisibility(buttonId, View.VISIBLE)
                // Buttons always get icon and description, but a click intent only when
                // showFilterBar is set, so the loading placeholder shows an inert bar.
                if (showFilterBar) {
                    remoteViews.setOnClickPendingIntent(
                        buttonId, PendingIntent.getBroadcast(
                            this, appWidgetId,
                            FilterIntents.createFilterIntent(this, appWidgetId, fetchFilter),
                            FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
                remoteViews.setContentDescription(
                    buttonId, getString(
                        R.string.haf_widget_accessibility_filter,
                        option.name, if (active) getString(R.string.haf_widget_accessibility_filter_state_selected) else getString(R.string.haf_widget_accessibility_filter_state_not_selected)
                    )
                )
                remoteViews.setImageViewBitmap(
                    buttonId,
                    GraphicUtils.getScaledBitmapOrNull(this, resId, buttonSize)
                )
                if (active) {
                    remoteViews.setInt(buttonId, "setBackgroundResource", R.drawable.haf_product_selection)
                }
                index++
            }
            if (offerFavorite) {
                // Favorites button
                val active = filter!!.isAll()
                var fetchFilter = ProductFlags.ALL
                if (active) {
                    fetchFilter = ProductFlags.none()
                }
                remoteViews.setInt(
                    R.id.widget_nearbydepartures_filter_bar_button_favorite, "setLayoutResource",
                    R.layout.haf_widget_nearbydepartures_filter_bar_button
                )
                remoteViews.setViewVisibility(R.id.widget_nearbydepartures_filter_bar_button_favorite, View.VISIBLE)
                remoteViews.setImageViewBitmap(
                    R.id.widget_nearbydepartures_filter_bar_button_favorite,
                    GraphicUtils.getScaledBitmapOrNull(this, R.drawable.haf_ic_filter_favorite, buttonSize)
                )
                if (active) {
                    remoteViews.setInt(
                        R.id.widget_nearbydepartures_filter_bar_button_favorite,
                        "setBackgroundResource", R.drawable.haf_product_selection
                    )
                }
                remoteViews.setContentDescription(
                    R.id.widget_nearbydepartures_filter_bar_button_favorite,
                    getString(
                        R.string.haf_widget_accessibility_filter,
                        getString(R.string.haf_descr_filter_favorites),
                        if (active) getString(R.string.haf_widget_accessibility_filter_state_selected) else getString(R.string.haf_widget_accessibility_filter_state_not_selected)
                    )
                )
                if (showFilterBar) {
                    remoteViews.setOnClickPendingIntent(
                        R.id.widget_nearbydepartures_filter_bar_button_favorite,
                        PendingIntent.getBroadcast(
                            this, appWidgetId,
                            FilterIntents.createFilterIntent(this, appWidgetId, fetchFilter),
                            FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
            }
        } else {
            // With the feature off the filter area takes no space.
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_filter_stub, View.GONE)
        }
        remoteViews.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.GONE)
    }

    /**
     * The message depends on whether location permission is granted; tapping it opens the system
     * settings intent from AppUtils.
     */
    fun showNoPosition(manager: AppWidgetManager, widgetIds: IntArray?) {
        val resId =
            if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) R.string.haf_widget_nearbydepartures_no_position else R.string.haf_widget_location_permission_required
        val clickTarget =
            PendingIntent.getActivity(
                this, 0, AppUtils.getSystemSettingsIntent(this),
                PendingIntent.FLAG_IMMUTABLE
            )
        showErrorText(manager, widgetIds, getString(resId), false, clickTarget)
    }

    /**
     * Draws one widget from stored data: position, station list, saved station index and filter.
     * In online modes it then loads the current station's table and calls itself once more with
     * OFFLINE_REFRESH, which returns before that step, so the recursion stops there.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun updateWidget(manager: AppWidgetManager, appWidgetId: Int, mode: RefreshMode) {
        // A missing key or an unparsable value gives null, which leads to the no-position view.
        val position: GeoPoint? = synchronized(storage) {
            try {
                if (storage.preferences.contains("widget.nearbydepartures.position.latitude")
                    && storage.preferences.contains("widget.nearbydepartures.position.longitude")
                ) {
                    GeoPoint(
                        Integer.parseInt(storage.preferences.getString("widget.nearbydepartures.position.latitude")),
                        Integer.parseInt(storage.preferences.getString("widget.nearbydepartures.position.longitude"))
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
        if (position == null) {
            showNoPosition(manager, intArrayOf(appWidgetId))
            return
        }
        val favorites = ArrayList<Location>()
        var stations: List<Location> = favorites
        val filter = storage.readFilter(appWidgetId)
        // An all filter means favorites mode: favorite stations sorted by distance from the stored
        // position; any other filter uses the cached search result narrowed by product.
        if (filter.isAll()) {
            val favoriteStations = LocationUtils.getFavoriteStations()
            Collections.sort(favoriteStations, DistanceComparator<Location>(position))
            stations = favoriteStations
        } else {
            val request = LocationMatchRequest(Location())
            val allStations: List<Location> = try {
                val provider = RepositoryProvider.getLocationRepository(this)
                // LOAD reads the file written by onHandleIntent; if that fails the list is empty
                // and the widget shows the no-journeys message.
                provider.setCacheMode(CacheMode.LOAD, "widget.nearbydepartures.locations.json")
                provider.locationMatchSearchBlocking(request)
            } catch (t: Throwable) {
                emptyList<Location>()
            }
            for (l in allStations) {
                // A none filter keeps every cached station; otherwise a station is kept when its
                // product mask shares a bit with the filter.
                if (filter.isNone() || l.productMask.intersects(filter)) {
                    favorites.add(l)
                }
            }
        }
        val maxNearbyStations = MainConfig.instance.getInt("WIDGET_NEARBY_DEPARTURES_MAX_STATIONS", 15)
        // Example: 25 cached stations with the default limit of 15 keep the first 15.
        val limitedStations = stations.subList(0, min(maxNearbyStations, stations.size))
        val updateTargets = intArrayOf(appWidgetId)
        val remoteViews = RemoteViews(packageName, R.layout.haf_widget_nearbydepartures_view)
        setupHeader(remoteViews, appWidgetId)
        setupFilterBar(remoteViews, appWidgetId, true)
        // The error view keeps a clickable filter bar so the user can change a filter that left
        // nothing to show.
        if (limitedStations.isEmpty()) {
            if (filter.isAll()) {
                showErrorResource(
                    manager, updateTargets,
                    R.string.haf_widget_nearbydepartures_no_favorites, true
                )
            } else {
                showErrorResource(
                    manager, updateTargets,
                    R.string.haf_widget_nearbydepartures_no_journeys, true
                )
            }
            return
        }
        val prefs = storage.preferences
        var currentStationIndex = 0
        try {
            // The shown station index is saved per widget as a string; without an entry it is 0,
            // and an unparsable value leaves 0 as well.
            currentStationIndex = prefs.contains("widget.nearbydepartures.currentpos.${appWidgetId}").let {
                if (it) {
                    Integer.valueOf(prefs.getString("widget.nearbydepartures.currentpos.${appWidgetId}"))
                } else {
                    0
                }
            }
        } catch (e: NumberFormatException) {
            // Nothing to do
        }
        // Clamps the saved index to the list. Example: index 7 with 4 stations gives 3; a negative
        // index gives 0.
        currentStationIndex = max(min(currentStationIndex, limitedStations.size - 1), 0)
        val currentStation = limitedStations[currentStationIndex]

        remoteViews.setInt(
            R.id.widget_nearbydepartures_content_stub, "setLayoutResource",
            R.layout.haf_widget_nearbydepartures_result_view
        )
        remoteViews.setViewVisibility(R.id.widget_nearbydepartures_content_stub, View.VISIBLE)

        // Programatically set the onclick PendingIntent with fill-in intent per list-element
        val templateIntent = Intent(this, NearbyDeparturesWidgetReceiver::class.java)
        templateIntent.action = "widget.nearbydepartures.open.stationtable"
        templateIntent.putExtra("widget.nearbystations.id", appWidgetId)
        // Putting the intent's own URI into its data makes templates of different widgets
        // distinct, since extras are ignored when pending intents are matched.
        templateIntent.data = Uri.parse(templateIntent.toUri(Intent.URI_INTENT_SCHEME))
        val templatePendingIntent = PendingIntent.getBroadcast(
            this,
            appWidgetId, templateIntent, FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // List rows fill in their own extras on top of this template; the station name area uses
        // the same template without fill-in.
        remoteViews.setPendingIntentTemplate(R.id.widget_nearbydepartures_result_list, templatePendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.widget_nearbydepartures_station_switch, templatePendingIntent)
        // At the first station the active previous arrow is swapped for its disabled twin, and at
        // the last station the same holds for next; with a single station both arrows show as
        // disabled.
        remoteViews.setViewVisibility(
            R.id.widget_nearbydepartures_previous_station,
            if (currentStationIndex == 0) View.GONE else View.VISIBLE
        )
        remoteViews.setViewVisibility(
            R.id.widget_nearbydepartures_previous_station_disabled, if (currentStationIndex == 0) View.VISIBLE
            else View.GONE
        )
        remoteViews.setViewVisibility(
            R.id.widget_nearbydepartures_next_station,
            if (currentStationIndex == limitedStations.size - 1) View.GONE else View.VISIBLE
        )
        remoteViews.setViewVisibility(
            R.id.widget_nearbydepartures_next_station_disabled,
            if (currentStationIndex == limitedStations.size - 1) View.VISIBLE else View.GONE
        )
        remoteViews.setContentDescription(
            R.id.widget_nearbydepartures_previous_station,
            getString(R.string.haf_widget_accessibility_closer_station)
        )
        remoteViews.setContentDescription(
            R.id.widget_nearbydepartures_next_station,
            getString(R.string.haf_widget_accessibility_further_station)
        )
        // Active arrows carry the neighbouring index; the disabled twins send the nop action
        // instead.
        remoteViews.setOnClickPendingIntent(
            R.id.widget_nearbydepartures_previous_station,
            createActionIntent("widget.nearbydepartures.scrollprevious", appWidgetId, currentStationIndex - 1)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.widget_nearbydepartures_previous_station_disabled,
            createActionIntent("widget.nearbydepartures.nop", appWidgetId, currentStationIndex - 1)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.widget_nearbydepartures_next_station,
            createActionIntent("widget.nearbydepartures.scrollnext", appWidgetId, currentStationIndex + 1)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.widget_nearbydepartures_next_station_disabled,
            createActionIntent("widget.nearbydepartures.nop", appWidgetId, currentStationIndex - 1)
        )

        // create bitmaps for page indicators
        remoteViews.removeAllViews(R.id.widget_nearbydepartures_pageindicator)

        // indicator for page indicator
        val indicatorBitmap = ColorBitmaps.createBitmap(R.color.haf_home_module_indicator_pagecolor, this)
        val indicatorFillBitmap = ColorBitmaps.createBitmap(
            R.color.haf_home_module_indicator_fillcolor, this
        )
        // One dot per shown station, filled at currentStationIndex and outlined elsewhere.
        for (i in limitedStations.indices) {
            val item = RemoteViews(packageName, R.layout.haf_widget_nearbydepartures_indicator)
            if (i == currentStationIndex) {
                item.setImageViewBitmap(R.id.widget_nearbydepartures_indicator_image, indicatorFillBitmap)
            } else {
                item.setImageViewBitmap(R.id.widget_nearbydepartures_indicator_image, indicatorBitmap)
            }
            remoteViews.addView(R.id.widget_nearbydepartures_pageindicator, item)
        }
        remoteViews.setTextViewText(R.id.widget_nearbydepartures_current_station, currentStation.name)
        // Distance from the stored position, not from a fresh fix, to the shown station.
        val distance = GeoUtils.distance(LocationCoordinates.toGeoPoint(currentStation), position)
        val formattedDistance = StringUtils.getFormattedDistance(this, distance)
        remoteViews.setTextViewText(R.id.widget_nearbydepartures_station_distance, formattedDistance)
        remoteViews.setContentDescription(
            R.id.widget_nearbydepartures_station_distance,
            getString(R.string.haf_widget_accessibility_station_distance, formattedDistance)
        )
        // The list is filled by GroupedDepartureListService; the data URI built from the intent
        // keeps the adapters of different widgets apart.
        val intent =
            Intent(this, GroupedDepartureListService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)))
        remoteViews.setRemoteAdapter(R.id.widget_nearbydepartures_result_list, intent)
        // In sleep mode an overlay is shown whose tap queues a full online refresh of this widget.
        if (mode == SLEEP_MODE) {
            val manualRefreshIntent = Intent(this, NearbyDeparturesWidgetReceiver::class.java)
            manualRefreshIntent.action = "widget.nearbydepartures.refresh.manual"
            manualRefreshIntent.putExtra("widget.nearbystations.id", appWidgetId)
            manualRefreshIntent.putExtra("widget.nearbydepartures.refreshmode", ONLINE_REFRESH_ALL.toString())
            val refreshIntent = PendingIntent.getBroadcast(
                this,
                appWidgetId, manualRefreshIntent, FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.widget_nearbydepartures_sleep_mode, refreshIntent)
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_sleep_mode, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_sleep_mode, View.GONE)
        }
        // Online modes hide the list behind the loading indicator until the station table is
        // loaded and the offline redraw at the end shows it again.
        if (mode != OFFLINE_REFRESH && mode != SLEEP_MODE) {
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_result_list, View.GONE)
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_loading_indicator, View.VISIBLE)
        }

        // Instruct the widget manager to update the widget
        manager.updateAppWidget(appWidgetId, remoteViews)
        // Makes the list adapter reload its data for this widget.
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // Trigger a reload of the departure list
        appWidgetManager.notifyAppWidgetViewDataChanged(updateTargets, R.id.widget_nearbydepartures_result_list)

        // Cleanup
        indicatorBitmap.recycle()
        indicatorFillBitmap.recycle()

        // Do not update stationtable in offline and sleep mode
        if (mode == OFFLINE_REFRESH || mode == SLEEP_MODE) {
            return
        }

        // Update stationtable
        val depDataSource = storage
        // Profile for the shown station; product flags are set only for a real subset, so both all
        // and none filters leave the profile's default flags.
        val currentProfile = StboardProfile(currentStation, Timestamp2(), true)
        val filterUpdated = depDataSource.readFilter(appWidgetId)
        if (filterUpdated.hasAny() && !filterUpdated.isAll()) {
            currentProfile.productFlags = filterUpdated
        }
        // The station table is stored in this widget's cache file; a failure gives null, which
        // skips the preference writes, but the widget is still redrawn below.
        val data = try {
            val cacheFilename = WidgetStorage.cacheFilename(appWidgetId)
            val success: ListItems2 = BlockingUtils.runBlocking {
                StationTableLoader(
                    this@NearbyDeparturesWidgetService,
                    currentProfile,
                    CacheMode.STORE,
                    cacheFilename
                ).load()
            }
            success
        } catch (t: Throwable) {
            null
        }
        if (data != null) {
            val pref = depDataSource.preferences
            // Saves the request parameters and request time for this widget; setupHeader shows
            // that time as the last refresh.
            pref.putString("widget.nearbydepartures.stationtable.rp.${appWidgetId}", currentProfile.toParamString(0))
            val timestamp = currentProfile.requestTime
            if (timestamp != null) {
                val millis = timestamp.getMillis()
                pref.putString("widget.nearbydepartures.timestamp.${appWidgetId}", "$millis")
            }
        }
        // The offline redraw shows the list and drops the loading indicator set above.
        updateWidget(manager, appWidgetId, OFFLINE_REFRESH)
    }

    /**
     * Header tap queues a full online refresh of this widget; the last refresh time comes from the
     * stored timestamp, where -1 marks none and hides the label.
     */
    fun setupHeader(remoteViews: RemoteViews, appWidgetId: Int) {
        val refreshIntent = Intent(this, NearbyDeparturesWidgetReceiver::class.java)
        refreshIntent.action = "widget.nearbydepartures.refresh.manual"
        refreshIntent.putExtra("widget.nearbystations.id", appWidgetId)
        refreshIntent.putExtra("widget.nearbydepartures.refreshmode", ONLINE_REFRESH_ALL.toString())
        val headerIntent = PendingIntent.getBroadcast(
            this,
            appWidgetId, refreshIntent, FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.widget_nearbydepartures_header, headerIntent)

        // Last update time
        val prefs = storage.preferences
        val lastResult = (if (prefs.contains("widget.nearbydepartures.timestamp.${appWidgetId}")) prefs.getString(
            "widget.nearbydepartures.timestamp.${appWidgetId}"
        ) else "-1")!!.toLong()
        if (lastResult == -1L) {
            remoteViews.setViewVisibility(R.id.widget_nearbydepartures_last_refresh, View.GONE)
        } else {
            val refreshValue = DateTimeExt.getTimeString(lastResult.millisToZonedDateTime(), this)
            remoteViews.setTextViewText(R.id.widget_nearbydepartures_last_refresh, refreshValue)
            remoteViews.setContentDescription(
                R.id.widget_nearbydepartures_last_refresh,
                getString(R.string.haf_widget_accessibility_last_refresh, refreshValue)
            )
        }
    }

    /**
     * Throttle state shared by every instance of the service in the process; both timestamps are
     * read and written only while holding LOCK.
     */
    companion object {
        @JvmField
        val LOCK = Any()

        /**
         * Time the last non-sleep job was queued, or null when a new one may be queued.
         */
        @JvmField
        var lastRefreshTime: Long? = null

        /**
         * Time the last sleep-mode job was queued, or null when a new one may be queued.
         */
        @JvmField
        var lastSleepRefreshTime: Long? = null

        /**
         * Queues the job unless its slot is taken; a slot is released after 60 seconds even if
         * clearRefreshThrottle never ran. A sleep-mode request whose sleep slot is taken falls
         * through to the general slot and is queued there if that one is free.
         */
        @JvmStatic
        fun startRefreshThrottled(context: Context?, intent: Intent) {
            synchronized(LOCK) {
                // Example: queued at t=0 and never cleared; a request at t=61 s finds the slot
                // stale, frees it and is queued.
                if (lastRefreshTime != null && System.currentTimeMillis() - lastRefreshTime!! > 60000) {
                    lastRefreshTime = null
                }
                if (lastSleepRefreshTime != null && System.currentTimeMillis() - lastSleepRefreshTime!! > 60000) {
                    lastSleepRefreshTime = null
                }
                if (lastSleepRefreshTime == null && RefreshMode.SLEEP_MODE.toString() == intent.getStringExtra(
                        "widget.nearbydepartures.refreshmode"
                    )
                ) {
                    lastSleepRefreshTime = System.currentTimeMillis()
                    IntentJobService.enqueueWork(context, intent)
                } else if (lastRefreshTime == null) {
                    lastRefreshTime = System.currentTimeMillis()
                    IntentJobService.enqueueWork(context, intent)
                }
            }
        }

        @JvmStatic
        fun clearRefreshThrottle(intent: Intent) {
            synchronized(LOCK) {
                if (RefreshMode.SLEEP_MODE.toString() == intent.getStringExtra("widget.nearbydepartures.refreshmode")) {
                    lastSleepRefreshTime = null
                } else lastRefreshTime = null
            }
        }
    }
}
