/*
 * Backs a location's station board screen, reading flags and request parameters from its argument
 * bundle, with stored preferences as the fallback for the countdown and grouped modes. displayMode
 * chooses between the arrival and departure results through switchMap chains. The chosen table
 * feeds the product filter, the filter bar visibility, the station header data and the option
 * description. load() refreshes the location details, installs a departure helper, sets the mode
 * to departure if none is set and fills the table, raising loadingState for the duration.
 */
package talnolor

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.liveData
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.livedata.SharedPreferenceLiveData
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import kotlinx.coroutines.CancellationException

class LocationDetailsViewModel(application: Application, bundle: Bundle) :
    BundledAndroidViewModel(application, bundle) {
    val loadingState = MutableLiveDataWrapper(false)
    /**
     * A bundle argument takes priority; otherwise the value lives in the "countdownMode" entry of
     * the "stboardmodus" preferences, defaults to the config flag, and the !! throws if the helper
     * returns null.
     */
    val countdownEnabled: MutableLiveDataWrapper<Boolean> = if (bundle.containsKey("ARG_COUNTDOWN_ENABLED")) {
        MutableLiveDataWrapper(bundle.getBoolean("ARG_COUNTDOWN_ENABLED", false))
    } else {
        SharedPreferenceLiveData.getBooleanLiveData(application.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "countdownMode", MainConfig.instance.getBoolean("COUNTDOWN_ON_BY_DEFAULT", false))!!
    }

    /**
     * Same priority as countdownEnabled, backed by the "groupMode" preference entry and the
     * grouped-departures config default.
     */
    val groupedEnabled: MutableLiveDataWrapper<Boolean> = if (bundle.containsKey("ARG_GROUPED_ENABLED")) {
        MutableLiveDataWrapper(bundle.getBoolean("ARG_GROUPED_ENABLED", false))
    } else {
        SharedPreferenceLiveData.getBooleanLiveData(application.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "groupMode", MainConfig.instance.getBoolean("GROUPED_DEPARTURES_BY_DEFAULT", false))!!
    }
    val offlineOnly: Boolean = bundle.getBoolean("ARG_OFFLINE_ONLY_REQUEST", false)
    /**
     * The cast throws unless parsing yields a StboardProfile, so the bundle must carry serialized
     * station board parameters.
     */
    var requestParams: StboardProfile = RequestParams.parseParams(
        StboardProfile::class.java,
        bundle.getString("ARG_REQUEST_PARAMS")
    ) as StboardProfile
    val arrivalResults = MutableLiveDataWrapper<StationTableHelper>()
    val departureResults = MutableLiveDataWrapper<StationTableHelper>()
    val displayMode = MutableLiveDataWrapper<DisplayMode>()
    val activeDisplayMode = displayMode

    // Result list of the currently shown display mode
    private val result = LiveDataTransformations.switchMap(activeDisplayMode) { mode: DisplayMode? ->
        when (mode) {
            // Each new departure helper swaps in the table LiveData that the mapper derives from
            // it; every other mode, including null and INFO, gives a constant null table.
            DisplayMode.DEPARTURE -> LiveDataTransformations.switchMap(departureResults, DepartureTableMapper)
            DisplayMode.ARRIVAL -> LiveDataTransformations.switchMap(arrivalResults, ArrivalTableMapper)
            else -> MutableLiveDataWrapper<StationTable?>(null)
        }
    }

    // Request helper of the currently shown display mode
    private val selectedHelper = LiveDataTransformations.switchMap(activeDisplayMode) { mode: DisplayMode? ->
        when (mode) {
            DisplayMode.DEPARTURE -> departureResults
            DisplayMode.ARRIVAL -> arrivalResults
            else -> null
        }
    }
    val stationFilter: Journey? = requestParams.journey
    var startLocation: Location = requestParams.location
    val refreshing = MutableLiveDataWrapper(false)
    val isReloading = refreshing
    val stationBoard = StationTableSource(getApplication<Application>(), startLocation)

    /**
     * With the FIXED data key, every product counts as present because Int.MAX_VALUE sets all
     * non-sign bits; otherwise the flags are unioned from the shown table.
     */
    val productFilter: LiveData<ProductFlags> = if ("FIXED" == FILTER_DATA_KEY) {
        MutableLiveDataWrapper(ProductFlags(Int.MAX_VALUE))
    } else {
        LiveDataTransformations.map(result, StationProductFilterMapper)
    }
    val filterState = MutableLiveDataWrapper<ProductFlags>()
    val activeFilter = filterState
    /**
     * The bar appears only for the BAR filter type, and then only when FilterResultsCombiner finds
     * flags and entries.
     */
    val barVisible: LiveData<Boolean> = if ("BAR" == FILTER_TYPE_KEY) {
        multiMapLiveData(productFilter, result, FilterResultsCombiner)
    } else {
        MutableLiveDataWrapper(false)
    }
    val loading = loadingState
    val countdownAvailable = countdownEnabled
    val groupedAvailable = groupedEnabled

    /**
     * The block starts once the LiveData gains an active observer; the resolver reports through a
     * callback holding this view model and the emitting scope.
     */
    val position: LiveData<GeoPoint?> = liveData {
        SimpleCurrentPositionResolver(getApplication<Application>()).getLastPosition(
            CurrentPositionCallback(
                this@LocationDetailsViewModel, this
            )
        )
    }

    /**
     * Recomputed on every change of result or isReloading, whose value is ignored; it mutates and
     * returns the single shared stationBoard object.
     */
    val stationData: LiveData<StationTableData> = multiMapLiveData(result, isReloading) { items: StationTable?, _: Boolean? ->
        val table = stationBoard
        if (items == null) {
            table.footer = null
            table.header = null
        } else {
            val footerPermission = MessageRepository.getInstance(table.profile)
            table.header = ViewListAdapter(
                table.profile,
                footerPermission.getMessage("StationBoardHeaderInfo"),
                items
            )
            table.footer = null
        }
        // For a dummy start location, the stop of items[0] becomes selected; an empty table
        // selects nothing.
        if (table.location.type == LocationType.DUMMY && items != null && items.size > 0) {
            table.selectedLocation.value = items[0].stop.location
        }
        // True for departure, arrival and a mode that is still unset; false only for INFO.
        table.infoVisible = displayMode.value != DisplayMode.INFO
        table
    }
    val stationVisible = LiveDataTransformations.map(stationData, DummyFilterPredicate)

    /** The station shown; [load] replaces it by its details. */
    val location: Location get() = startLocation
    val stationTable: LiveData<StationTable?> get() = result
    val refreshingLive = refreshing

    /** Loads the station's details (LocDetails) and then its departures. */
    suspend fun load() {
        loadingState.value = true
        // Only a successful lookup replaces startLocation; after a failure the old location stays.
        LocationDetailsUpdateCoroutine(getApplication(), startLocation, null, false).onSuccess { startLocation = it }
        val table = MutableLiveDataWrapper<StationTable?>()
        // Publishing the helper before loading switches departure-mode observers to the new,
        // still-empty table at once.
        departureResults.value = StationTableHelper(requestParams, table)
        // The mode is set only when it is unset, so an arrival mode chosen earlier is kept.
        if (displayMode.value == null) displayMode.value = DisplayMode.DEPARTURE
        // Any loading failure leaves the table null, but CancellationException is rethrown so
        // cancelling the caller still stops this coroutine.
        table.value = runCatching { StationTable(StationTableLoader(getApplication(), requestParams, CacheMode.OFF, "").load()) }
            .onFailure { if (it is CancellationException) throw it }.getOrNull()
        loadingState.value = false
    }

    // option description output for stationboard
    private val optionDescription = LiveDataTransformations.map(
        selectedHelper, OptionDescriptionProviderMapper(application)
    )

    @JvmField
    val optionDescriptionText = LiveDataTransformations.map(optionDescription, OptionDescriptionTextMapper(application))

    @JvmField
    val optionDescriptionEmpty = LiveDataTransformations.map(optionDescription, IsOptionDescriptionEmpty)

    companion object Provider {
        @JvmField
        val FILTER_TYPE_KEY: String? =
            MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE")

        @JvmField
        val FILTER_DATA_KEY: String? =
            MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_DATA")

        // ViewModelProvider returns the instance already stored for the owner, so args only matter
        // when no instance exists yet.
        fun create(
            activity: FragmentActivity,
            viewModelStoreOwner: ViewModelStoreOwner,
            args: Bundle
        ): LocationDetailsViewModel {
            val application = activity.application
            val factory = BundledAndroidViewModelFactory(application, args)
            return ViewModelProvider(viewModelStoreOwner, factory).get(
                LocationDetailsViewModel::class.java
            )
        }
    }
}
