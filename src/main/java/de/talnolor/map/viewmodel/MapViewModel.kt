/*
 * Holds the state of one map screen and its controls: camera requests, map data, flyouts,
 * selection, padding, mobility layers and messages, kept as LiveData and StateFlow fields that the
 * screen observes. Callers add content with addToMapAsync, updateMap or setActiveJourney; each
 * item becomes a MapDataObject key with a built MapData in _mapDataObjects, and mapDataList and
 * hasMapData follow it. Zoom calls all end in zoomTo, which either posts a message or sends a
 * ZoomPositionBuilder event and stamps lastZoomRequestTime; currentZoomPosition compares that
 * stamp with lastCameraEventTime. Changes of the mobility state's feature groups run updateLayers,
 * which rebuilds _haitiLayers and feeds the mobility engine. The companion picks which store owns
 * the instance: a parent fragment, the activity, or the map screen itself.
 */
package de.talnolor.map.viewmodel

import android.app.Application
import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.Section
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey
import de.talnolor.data.MapInfo
import de.talnolor.data.history.SmartLocation
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.data.PositionIcon
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.utils.getGeoRect
import de.talnolor.proguard.Keep
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import de.talnolor.utils.JsonParcel
import kotlinx.serialization.json.Json
import talnolor.BookingMapScreen
import talnolor.CoordinatesPayload
import talnolor.EventCollection
import talnolor.FeatureGroup
import talnolor.FeatureItem
import talnolor.FeatureListUpdater
import talnolor.FlyoutContent
import talnolor.FlyoutParams
import talnolor.GeoPoint
import talnolor.IndexedSet
import talnolor.Location
import talnolor.MapDataObject
import talnolor.MapGestureState
import talnolor.MapHintState
import talnolor.MapLayer
import talnolor.MapModeLayer
import talnolor.MapModeSelection
import talnolor.MapOverlay
import talnolor.MapRequestQueue
import talnolor.MapStyleInfo
import talnolor.MapStyling
import talnolor.MapUiState
import talnolor.MobilityLayerEngine
import talnolor.MutableLiveDataWrapper
import talnolor.ProductFlags
import talnolor.SelectionRequest
import talnolor.ServiceAreaLayer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
@Keep
class MapViewModel(application: Application, arguments: Bundle) : BundledAndroidViewModel(application, arguments) {

    /**
     * Hooks for location actions, selection and deselection; nothing in this class calls them, so
     * their owners set and use them.
     */
    var locationCallbacks: Callbacks? = null
    var markerCallbacks: Callbacks? = null

    // Set when a zoom to the current position was requested before any bounds were known
    var zoomToCurrentPositionPending: Boolean = false
    var activeMapModeLayer: MapModeLayer? = null
    var mapInitialized: Boolean = false
    var restored: Boolean = false
    var defaultFlyout: FlyoutParams? = null

    /**
     * Needs this instance as its argument; featureGroups below maps it, so it must be created
     * first.
     */
    private val _mobilityMapState = MobilityMapStateLiveData(this)
    /**
     * distinctUntilChanged keeps the layer rebuild from running again when the state changes but
     * its feature groups stay equal.
     */
    private val featureGroups: LiveData<List<FeatureGroup>?> =
        _mobilityMapState.map { it?.featureGroups }.distinctUntilChanged()
    private val layerUpdateObserver = Observer<List<FeatureGroup>?> { updateLayers() }

    /**
     * Kotlin runs property initializers and init blocks in the order written, so this block must
     * stay below featureGroups and layerUpdateObserver or it would see them uninitialized.
     */
    init {
        // A view model has no lifecycle owner, so the observer is added forever and removed again
        // in onCleared.
        featureGroups.observeForever(layerUpdateObserver)
    }

    /**
     * Settings read once from the creation arguments; missing keys give the config "default", an
     * initial zoom, a detailed flyout and a button mask of 0.
     */
    val mapConfigName: String = arguments.getString(ARG_CONFIG_NAME, "default")
    val zoomInitially: Boolean = arguments.getBoolean(ARG_HAS_INIT_ZOOM, true)
    val detailedFlyout: Boolean = arguments.getBoolean(ARG_DETAILED_FLYOUT, true)
    val simpleFlyoutButtonMask: Int = arguments.getInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, 0)

    internal val _positionIcon = MutableLiveDataWrapper<PositionIcon>()
    private val _selection = SelectedLocationLiveData(this)
    /**
     * -1 stands for no zoom level set; zoomFeatureActive and checkZoom test for it.
     */
    private val _zoomLevel = MutableLiveDataWrapper(-1)
    /**
     * The service area layers that updateLayers always adds to _haitiLayers, each under its own
     * id.
     */
    val sharedEvents = IndexedSet<ServiceAreaLayer>()
    private val mobilityEngine = MobilityLayerEngine()
    val serviceAreaFlow = mobilityEngine.serviceAreas

    internal val _serviceAreas = MutableStateFlow<List<MapShape>>(emptyList())
    val serviceAreas: StateFlow<List<MapShape>> = _serviceAreas
    /**
     * Maps a layer id to the product ids shown on that layer and the layer itself; updateLayers
     * replaces the whole map each time.
     */
    private val _haitiLayers = MutableStateFlow<Map<String, Pair<HashSet<String>, MapLayer>>>(emptyMap())
    internal val _mapStyle = MutableLiveDataWrapper<MapStyleInfo>()
    internal val _showPositionIcon = MutableLiveDataWrapper(true)
    private val _mapPadding = MutableLiveDataWrapper(Rect())
    /**
     * Every shown item, keyed by its origin and styling, with the MapData built from it; all
     * changes go through update so concurrent coroutines do not lose entries.
     */
    private val _mapDataObjects = MutableStateFlow<Map<MapDataObject, MapData>>(emptyMap())
    val mapDataObjects: StateFlow<Map<MapDataObject, MapData>> = _mapDataObjects

    private val _zoomRequests = MutableLiveDataWrapper<Event<ZoomPositionBuilder>>()
    /**
     * Time in milliseconds of the last zoom request sent; currentZoomPosition compares it with
     * lastCameraEventTime.
     */
    private val lastZoomRequestTime = AtomicLong()
    internal val _cameraEvents = MutableLiveDataWrapper<Event<CameraEvent>>()
    internal val lastCameraEventTime = AtomicLong()
    internal val _geoEvents = MutableLiveDataWrapper<Event<GeoEvent>>()
    internal val _mapLoaded = MutableLiveDataWrapper<Boolean>()
    internal val _myLocationClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _mapHeight = MutableLiveDataWrapper<Int>()
    internal val _layerSettingsClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _mapModeClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _zoomInClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _zoomOutClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _journeySelected = MutableLiveDataWrapper<Event<Journey>>()
    internal val _closeClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _expandClicked = MutableLiveDataWrapper<Event<Unit>>()
    internal val _viewAdded = MutableLiveDataWrapper<Event<View>>()
    internal val _mapTapped = MutableLiveDataWrapper<Event<Unit>>()
    /**
     * Starts from the app configuration value under PLACE_HOLDER_AVAILABLE, true when that key is
     * missing.
     */
    internal val _showCrosshair = MutableLiveDataWrapper(MainConfig.instance.getBoolean(PLACE_HOLDER_AVAILABLE, true))
    internal val _showLocationButton = MutableLiveDataWrapper(true)
    internal val _bearingUpdateMode = MutableLiveDataWrapper<BearingUpdateMode>()
    internal val _overlays = MutableLiveDataWrapper<List<MapOverlay>>(ArrayList())
    internal val _fullscreen = MutableLiveDataWrapper<Boolean>()
    val nearbyJourneyRequests = MutableLiveDataWrapper<Event<NearbyJourneyParams>>()
    private val _modeSelection = MutableLiveDataWrapper<MapModeSelection>()
    internal val _layersChanged = MutableLiveDataWrapper<Event<Unit>>()
    private val _boundingBoxMax = MutableLiveDataWrapper<GeoRect>()
    private val _boundingBox = MutableLiveDataWrapper<GeoRect>()
    internal val _visibleArea = MutableLiveDataWrapper<GeoRect>()
    val hintVisible = MutableLiveDataWrapper<Boolean>()
    internal val _flyoutExpanded = MutableLiveDataWrapper(false)
    internal val _mapInfos = MutableLiveDataWrapper<Map<String, MapInfo>>(emptyMap())
    private val _flyoutMapState = MutableLiveDataWrapper<MapUiState>()
    internal val _trackingEnabled = MutableLiveDataWrapper(false)
    internal val _mapDataState = MutableLiveDataWrapper<Float>()
    internal val _nightMode = MutableLiveDataWrapper(false)

    /**
     * Replay of one keeps the latest message until a collector takes it, so a message posted
     * before the screen collects is not lost.
     */
    private val _hintFlowNotification = MutableSharedFlow<String>(replay = 1)

    // A hint is shown only once, so the replayed value is dropped after delivery
    val hintFlowNotification: Flow<String> =
        _hintFlowNotification.onEach { _hintFlowNotification.resetReplayCache() }

    private val _layerState = MapLayerStateLiveData(this)

    /**
     * Loads the named configuration once on the IO dispatcher when first observed; every
     * config-based LiveData below maps this one and stays empty until it has loaded.
     */
    val mapConfiguration: LiveData<MapConfiguration> = liveData {
        emit(withContext(Dispatchers.IO) { MapConfiguration.forName(getApplication(), mapConfigName) })
    }

    val requestQueue = MapRequestQueue()
    val configMapModes: LiveData<List<MapMode>> = mapConfiguration.map { it.mapModes }
    val networkLayer = mapConfiguration.map { it.networkLayer }
    val mobilityMapConfiguration = mapConfiguration.map { it.mobilityMapConfiguration }
    /**
     * && binds tighter than ||, so a network layer alone shows the switcher; otherwise the
     * material switcher must be on and there must be more than one map mode. mapModes reads the
     * configuration value already set when this runs.
     */
    val showLayerSwitcher: LiveData<Boolean> = mapConfiguration.map { configuration ->
        configuration.isMaterialSwitcherEnabled && mapModes.size > 1 || configuration.networkLayer != null
    }
    val materialSwitcherEnabled: LiveData<Boolean> = mapConfiguration.map { it.isMaterialSwitcherEnabled }
    val externalProductFilterEnabled: LiveData<Boolean> = mapConfiguration.map { it.isExternalProductFilterEnabled }
    val configBoundingBox = mapConfiguration.map { it.boundingBox }
    val configBoundingBoxMax = mapConfiguration.map { it.boundingBoxMax }

    /**
     * The icon is passed on only while _showPositionIcon is true; false or unset yields null.
     */
    val positionIcon: LiveData<PositionIcon?> =
        multiMapLiveData(_positionIcon, _showPositionIcon) { icon, show -> if (show == true) icon else null }

    val zoomLevel: LiveData<Int> = _zoomLevel
    val haitiLayers: StateFlow<Map<String, Pair<HashSet<String>, MapLayer>>> = _haitiLayers
    val selection = _selection
    val mapStyle: LiveData<MapStyleInfo> = _mapStyle
    val mapPadding: LiveData<Rect> = _mapPadding
    val showPositionIcon: LiveData<Boolean> = _showPositionIcon
    val zoomRequests: LiveData<Event<ZoomPositionBuilder>> = _zoomRequests
    /** Where the map goes next; null drops it. */
    val zoomTarget: MutableLiveData<Event<ZoomPositionBuilder>> get() = _zoomRequests
    val cameraEvents: LiveData<Event<CameraEvent>> = _cameraEvents
    val geoEvents: LiveData<Event<GeoEvent>> = _geoEvents
    val mapLoaded: LiveData<Boolean> = _mapLoaded
    val myLocationClicked: LiveData<Event<Unit>> = _myLocationClicked
    val mapHeight: LiveData<Int> = _mapHeight
    val layerSettingsClicked: LiveData<Event<Unit>> = _layerSettingsClicked
    val mapModeClicked: LiveData<Event<Unit>> = _mapModeClicked
    val zoomInClicked: LiveData<Event<Unit>> = _zoomInClicked
    val zoomOutClicked: LiveData<Event<Unit>> = _zoomOutClicked
    val journeySelected: LiveData<Event<Journey>> = _journeySelected
    val closeClicked: LiveData<Event<Unit>> = _closeClicked
    val expandClicked: LiveData<Event<Unit>> = _expandClicked
    /** A preview map's expand: the owner shows the main map. */
    val mainMapEvent: LiveData<Event<Unit>> = _expandClicked
    val focusedPin get() = _selection
    val viewAdded: LiveData<Event<View>> = _viewAdded
    val mapTapped: LiveData<Event<Unit>> = _mapTapped
    val showCrosshair: LiveData<Boolean> = _showCrosshair
    val showLocationButton: LiveData<Boolean> = _showLocationButton
    val bearingUpdateMode: LiveData<BearingUpdateMode> = _bearingUpdateMode
    val hasOverlays: LiveData<Boolean> = _overlays.map { it.isNotEmpty() }
    val fullscreen: LiveData<Boolean> = _fullscreen
    val layersChanged: LiveData<Event<Unit>> = _layersChanged
    val modeSelection: LiveData<MapModeSelection> = _modeSelection
    val boundingBoxMax: LiveData<GeoRect> = _boundingBoxMax
    val boundingBox: LiveData<GeoRect> = _boundingBox
    val visibleArea: LiveData<GeoRect> = _visibleArea
    val mobilityMapState = _mobilityMapState
    val zoomFeatureActive: LiveData<Boolean> =
        multiMapLiveData(zoomLevel, mobilityMapState) { level, state ->
            state?.zoomFeature()?.enabled == true && level != null && level >= 0
        }
    val layerState = _layerState
    val flyoutExpanded: LiveData<Boolean> = _flyoutExpanded
    val mapInfos: LiveData<Map<String, MapInfo>> = _mapInfos
    val flyoutMapState: LiveData<MapUiState> = _flyoutMapState
    val trackingEnabled: LiveData<Boolean> = _trackingEnabled
    val mapDataState: LiveData<Float> = _mapDataState
    val nightMode: LiveData<Boolean> = _nightMode

    /**
     * Turns the map's values into a list each time the flow emits, so observers get every current
     * MapData in one list.
     */
    val mapDataList: LiveData<List<MapData>> = mapDataObjects.map { it.values.toList() }.asLiveData()

    /**
     * Once the configuration loads, false is set if no value exists yet; after that the value is
     * whether mapDataList holds any item.
     */
    val hasMapData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(mapConfiguration) { value = value ?: false }
        addSource(mapDataList) { value = it.isNotEmpty() }
    }

    val hintState: LiveData<MapHintState> =
        multiMapLiveData(cameraEvents, flyoutMapState, hintVisible) { cameraEvent, mapState, visible ->
            MapHintState(cameraEvent?.peek(), mapState, visible == true)
        }

    // Falls back to the default flyout and ignores updates showing the same content again
    private val _flyout: MutableLiveDataWrapper<FlyoutParams?> = object : MutableLiveDataWrapper<FlyoutParams?>() {
        // Every value set goes through here: null falls back to defaultFlyout, and a value whose
        // content equals the current content is dropped, so showing the same content with another
        // closeable flag changes nothing.
        override fun setValue(value: FlyoutParams?) {
            val params = value ?: defaultFlyout
            if (params?.content != this.value?.content) {
                super.setValue(params)
            }
        }
    }
    val flyout: LiveData<FlyoutParams?> = _flyout

    internal val _gestureState = MutableLiveDataWrapper<MapGestureState>()
    val gestureState: LiveData<MapGestureState> = _gestureState
    internal val _showFlyoutEvent = MutableLiveDataWrapper<Event<Unit>>()
    val showFlyoutEvent: LiveData<Event<Unit>> = _showFlyoutEvent
    internal val _flyoutClosed = MutableLiveDataWrapper<Event<Unit>>()
    val flyoutClosed: LiveData<Event<Unit>> = _flyoutClosed
    private val _hideFlyoutEvent = MutableLiveDataWrapper<Event<Unit>>()
    val hideFlyoutEvent: LiveData<Event<Unit>> = _hideFlyoutEvent
    private val _locationRequest = MutableLiveDataWrapper<GeoPoint>()
    val locationRequest: LiveData<GeoPoint> = _locationRequest
    private val _busy = MutableLiveDataWrapper(false)
    val busy: LiveData<Boolean> = _busy
    internal val _controlsVisible = MutableLiveDataWrapper(true)
    val controlsVisible: LiveData<Boolean> = _controlsVisible
    internal val _fullscreenRequest = MutableLiveDataWrapper<Event<Boolean>>()
    val fullscreenRequest: LiveData<Event<Boolean>> = _fullscreenRequest
    internal val _gestureDetector = MutableLiveDataWrapper<ExtendedGestureDetector>()
    val gestureDetector: LiveData<ExtendedGestureDetector> = _gestureDetector

    val showZoomButtons: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val zoomButtonsEnabled = mapConfiguration.map { it.isZoomButtonsEnabled }
        fun update() {
            // Visible only when the configuration enables zoom buttons, the controls are shown and
            // the map is not busy; an unset busy counts as not busy, while an unset controls flag
            // hides them.
            value = zoomButtonsEnabled.value == true && controlsVisible.value == true && busy.value != true
        }
        addSource(zoomButtonsEnabled) { update() }
        addSource(controlsVisible) { update() }
        addSource(busy) { update() }
    }

    val showCompass: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val compassEnabled = mapConfiguration.map { it.isCompassEnabled }
        fun update() {
            // Same rule as the zoom buttons but without the busy check.
            value = compassEnabled.value == true && controlsVisible.value == true
        }
        addSource(compassEnabled) { update() }
        addSource(controlsVisible) { update() }
    }

    /**
     * The setter is renamed on the JVM because its default name would clash with the function
     * setProductMask that takes the same type.
     */
    @set:JvmName("storeProductMask")
    var productMask: ProductFlags = ProductFlags.ALL

    private val _hintVisibleFlag = MutableLiveDataWrapper(false)
    /**
     * Only a value that stays for 50 ms reaches observers; toggling true then false within that
     * time delivers just false.
     */
    val debouncedHintVisible: LiveData<Boolean> = _hintVisibleFlag.asFlow().debounce(50L).asLiveData()

    val mapModes: List<MapMode>
        get() = mapConfiguration.value?.mapModes ?: emptyList()

    /**
     * Builds the drawable data for one item by the type of its origin; an origin of any other type
     * yields null, and callers then add nothing.
     */
    private suspend fun createMapData(mapDataObject: MapDataObject): MapData? {
        val origin = mapDataObject.origin
        val styling = mapDataObject.styling
        return when (origin) {
            is SmartLocation -> MapData.createFromSmartLocation(getApplication(), origin, LocationParamsType.NORMAL)
            is EventCollection -> {
                val context = getApplication<Application>()
                // Each location takes the icon of the first event at that location; with no such
                // event, or no icon for it, it uses the location's own map bitmap.
                val locations = origin.locations.map { location ->
                    val event = origin.events.firstOrNull { it.location == location }
                    val bitmap = event?.let { EventResourceProvider(context).getIcon(it) }
                        ?.let { GraphicUtils.toBitmap(it) }
                        ?: LocationResourceProvider(context, location).mapBitmap
                    // Event markers get a z-index of 2000.
                    LocationParams(
                        location = location,
                        type = LocationParamsType.NORMAL,
                        icon = bitmap,
                        zIndex = 2000
                    )
                }.filter { it.location.geoPoint != null }
                MapData(locations = locations)
            }
            is Connection -> MapData.createFromConnection(getApplication(), origin, true, true)
            is Journey -> MapData.createFromJourney(getApplication(), origin, styling.detailed)
            is Location -> MapData.createFromLocation(getApplication(), origin, styling.locationType, false)
            else -> null
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the observeForever in the first init block; without it the observer would
        // keep this instance alive after it is cleared.
        featureGroups.removeObserver(layerUpdateObserver)
    }

    /**
     * Single entry point for camera moves; callers build a ZoomPositionBuilder and this decides
     * whether it may be sent.
     */
    fun zoomTo(zoomPositionBuilder: ZoomPositionBuilder) {
        val bounds = zoomPositionBuilder.bounds
        if (bounds.isNotEmpty()) {
            // Here bounds has exactly one point; if it lies outside the largest allowed box, a
            // message is posted and the camera does not move. Two or more points are always sent.
            if (bounds.size <= 1 && !GeoUtils.isPointInRect(bounds[0], boundingBoxMax.value)) {
                postMessage(R.string.haf_map_notification_position_outside)
            } else {
                MapViewModelActions.sendEvent(_zoomRequests, zoomPositionBuilder)
                // Stamped after sending so currentZoomPosition prefers this request over any older
                // camera event.
                lastZoomRequestTime.set(System.currentTimeMillis())
            }
        } else if (zoomPositionBuilder.zoomCurrentPosition()) {
            applyBounds(zoomPositionBuilder)
            MapViewModelActions.sendEvent(_zoomRequests, zoomPositionBuilder)
            lastZoomRequestTime.set(System.currentTimeMillis())
        }
    }

    fun zoom(
        mapData: MapData,
        animated: Boolean = true,
        padding: Int? = null,
    ) {
        // Collects every point of the data's lines and located markers so the camera can frame all
        // of them.
        val geoPoints = ArrayList<GeoPoint>()
        if (animated) {
            // An animated zoom also shows the hint.
            MapViewModelActions.update(hintVisible, true)
        }
        for (mapLine in mapData.mapShapes.filterIsInstance<MapLine>()) {
            geoPoints.addAll(mapLine.lineAsList)
        }
        for (location in mapData.locations) {
            location.location.geoPoint?.let { geoPoints.add(it) }
        }
        zoomTo(
            ZoomPositionBuilder()
                .setZoomValue(if (geoPoints.size > 1) null else ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
                .setIsAnimated(animated)
                .setBoundsValue(*geoPoints.toTypedArray())
                .setPadding(padding)
        )
    }

    /** Moves the camera to [point], keeping the zoom. */
    fun centerOn(point: GeoPoint) = zoomTo(ZoomPositionBuilder().setBoundsValue(point))

    /**
     * Zooms to a single location at the given level, without animation unless asked.
     */
    fun zoom(
        location: Location,
        zoom: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL,
        animated: Boolean = false
    ) {
        val builder = ZoomPositionBuilder().setBoundsValue(location.geoPoint)
            .setZoomValue(zoom)
            .setIsAnimated(animated)
        zoomTo(builder)
    }

    /**
     * Zooms to the current bounding box; while that box is unknown the request is kept in
     * zoomToCurrentPositionPending.
     */
    fun zoomToCurrent() {
        val zoomPositionBuilder = ZoomPositionBuilder()
        applyBounds(zoomPositionBuilder)
        if (zoomPositionBuilder.bounds.isNotEmpty()) {
            zoomTo(zoomPositionBuilder)
        } else {
            zoomToCurrentPositionPending = true
        }
    }

    /**
     * The added SupervisorJob becomes the parent of this coroutine, so a failure while building
     * the data stays in the returned Deferred rather than cancelling viewModelScope.
     */
    fun addToMapAsync(mapDataOrigin: Any, styling: MapStyling = MapStyling()): Deferred<MapData?> =
        viewModelScope.async(viewModelScope.coroutineContext + SupervisorJob()) {
            val mapDataObject = MapDataObject(mapDataOrigin, styling)
            // Only a built MapData is stored; a key equal to one already present replaces its
            // entry.
            createMapData(mapDataObject)?.also { mapData ->
                _mapDataObjects.update { it + (mapDataObject to mapData) }
            }
        }

    /**
     * Gives the zoom feature a first level: when it is enabled and no level is set (-1), the level
     * becomes 0, which setZoomLevel treats as turning the zoom filter on.
     */
    fun checkZoom() {
        if (mobilityMapState.value?.zoomFeature()?.enabled == true) {
            if (zoomLevel.value == -1) {
                setZoomLevel(0)
            }
        }
    }

    /**
     * Sends the hide event and then clears selection, flyout state and flyout content.
     */
    fun hideFlyout() {
        MapViewModelActions.trigger(_hideFlyoutEvent)
        resetSelection()
    }

    /**
     * Replaces the feature groups with a copy in which the given item's enabled flag is set; with
     * no mobility state, null is passed on.
     */
    fun updateFeatureFilter(item: FeatureItem?, enabled: Boolean) {
        val state = _mobilityMapState.value
        MapViewModelActions.update(
            _mobilityMapState,
            state?.copy(
                featureGroups = FeatureListUpdater.setEnabled(
                    _mobilityMapState.value?.featureGroups ?: emptyList(),
                    item,
                    enabled
                )
            )
        )
    }

    /**
     * Each call builds a new LiveData over the current origins; an origin appears once per styling
     * it was added with.
     */
    fun mapDataOrigins(): LiveData<List<Any?>> =
        _mapDataObjects.map { objects -> objects.keys.map { it.origin } }.asLiveData()

    /**
     * Chooses the newer of the last camera event and the last zoom request. Example: a zoom
     * request at 1000 ms and a camera event at 1500 ms return the camera position, marked as a
     * bounding box recreation; otherwise the last request is returned, or null if none was sent.
     */
    fun currentZoomPosition(): ZoomPositionBuilder? {
        return if (lastCameraEventTime.get() > lastZoomRequestTime.get()) {
            _cameraEvents.value?.peek()
                ?.toZoomPositionBuilder()
                ?.setIsBoundingBoxRecreation(true)
        } else {
            _zoomRequests.value?.peek()
        }
    }

    /**
     * Clears the selection, the flyout map state and the flyout; the null flyout falls back to
     * defaultFlyout.
     */
    fun resetSelection() {
        select(null)
        clearSelection(null)
        MapViewModelActions.update(_flyout, null)
    }

    /**
     * A non-null location first clears the previous selection; null only clears the selected
     * value.
     */
    fun select(
        location: Location?,
        noZoomOut: Boolean = false,
        withProject: Boolean = false,
        fromMap: Boolean = true,
        locationParams: LocationParams? = null,
        zoom: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL
    ) {
        if (location != null) {
            clearSelection(null)
        }
        MapViewModelActions.update(
            _selection,
            location?.let { SelectionRequest(zoom, locationParams, it, noZoomOut, fromMap, withProject) }
        )
    }

    /**
     * Null content shows defaultFlyout; the same content as now is ignored.
     */
    fun showFlyout(
        content: FlyoutContent?,
        closeable: Boolean = true,
        expanded: Boolean? = null,
        heightFraction: Float? = null
    ) {
        MapViewModelActions.update(
            _flyout,
            content?.let { FlyoutParams(it, closeable, expanded, heightFraction) }
        )
    }

    fun showMessage(messageRes: Int) = postMessage(messageRes)

    /**
     * Runs in a coroutine because emit on a shared flow suspends; the string is resolved from the
     * resource at once.
     */
    fun postMessage(messageRes: Int) {
        viewModelScope.launch {
            _hintFlowNotification.emit(getApplication<Application>().getString(messageRes))
        }
    }

    /**
     * Removes only an entry whose key equals one built from this origin and styling, so callers
     * must pass the styling used when adding.
     */
    fun removeFromMap(
        mapDataOrigin: Any?,
        styling: MapStyling = MapStyling()
    ): Deferred<Unit> = viewModelScope.async {
        _mapDataObjects.update { it - MapDataObject(mapDataOrigin, styling) }
    }

    fun selectLocation(location: Location?, noZoomOut: Boolean) {
        select(location, noZoomOut)
    }

    fun showLocation(location: Location?, noZoomOut: Boolean) = selectLocation(location, noZoomOut)

    fun setConnectionLocation(geoPoint: GeoPoint?) {
        MapViewModelActions.update(_locationRequest, geoPoint)
    }

    /**
     * A non-null flyout state also clears the selection; the hint is hidden either way.
     */
    fun clearSelection(flyout: MapUiState?) {
        if (flyout != null) {
            select(null)
        }
        MapViewModelActions.update(hintVisible, false)
        MapViewModelActions.update(_flyoutMapState, flyout)
    }

    fun setBusy(busy: Boolean) {
        MapViewModelActions.update(_busy, busy)
    }

    /**
     * Does nothing useful while no layer state exists, since the copy of null is null.
     */
    fun setLayerVisible(visible: Boolean) {
        val state = _layerState.value
        MapViewModelActions.update(_layerState, state?.copy(visible = visible))
    }

    /**
     * Stores the mode in the mobility state, announces the selection and resets both bounding
     * boxes to the mode's own or, if it has none, the configuration's.
     */
    fun setMapMode(mode: MapMode) {
        val state = _mobilityMapState.value
        MapViewModelActions.update(_mobilityMapState, state?.copy(mapMode = mode))
        // For a custom mode the selection carries true and is sent only when its id differs from
        // the active layer's mode; system map and satellite modes carry false and are sent only
        // when they differ from the current selection.
        if (!mode.systemModeMap && !mode.systemModeSatellite) {
            if (mode.id != activeMapModeLayer?.mode?.id) {
                MapViewModelActions.update(_modeSelection, MapModeSelection(mode, true))
            }
        } else {
            if (mode != _modeSelection.value?.mode) {
                MapViewModelActions.update(_modeSelection, MapModeSelection(mode, false))
            }
        }
        MapViewModelActions.update(
            _boundingBox,
            getGeoRect(mode.boundingBox ?: mapConfiguration.value?.boundingBox)
        )
        MapViewModelActions.update(
            _boundingBoxMax,
            getGeoRect(mode.boundingBoxMax ?: mapConfiguration.value?.boundingBoxMax)
        )
    }

    @Keep
    fun setMapPaddingTop(top: Int) {
        // Keeps the other three sides; with no padding yet they are 0.
        MapViewModelActions.update(
            _mapPadding,
            Rect(
                _mapPadding.value?.left ?: 0,
                top,
                _mapPadding.value?.right ?: 0,
                _mapPadding.value?.bottom ?: 0
            )
        )
    }

    /** The map's padding at the top and the sides; the bottom is the screen's footer ([setBottomOffset]). */
    fun setDefaultPadding(top: Int, end: Int, start: Int) =
        MapViewModelActions.update(_mapPadding, Rect(start, top, end, _mapPadding.value?.bottom ?: 0))

    fun setBottomOffset(bottom: Int) = setMapPaddingBottom(bottom)

    fun setMapPaddingBottom(bottom: Int) {
        MapViewModelActions.update(
            _mapPadding,
            Rect(
                _mapPadding.value?.left ?: 0,
                _mapPadding.value?.top ?: 0,
                _mapPadding.value?.right ?: 0,
                bottom
            )
        )
    }

    fun setProductMask(productMask: ProductFlags) {
        // The same mask again changes nothing.
        if (this.productMask == productMask) {
            return
        }
        val currentConfig = mapConfiguration.value
        val mobilityState = _mobilityMapState.value
        // Without a loaded configuration or a mobility state the call returns before storing the
        // mask, so a later call with the same mask still applies it.
        if (currentConfig == null || mobilityState == null) {
            return
        }
        when {
            // The mobility map is explicitly disabled, so the mask is neither stored nor applied.
            currentConfig.mobilityMapConfiguration?.enabled == false -> {
                // the mobility map filters its products itself
            }
            currentConfig.isExternalProductFilterEnabled -> {
                this.productMask = productMask
                val groups = mobilityState.featureGroups.map { productGroup ->
                    productGroup.copy(
                        items = productGroup.items.map { item ->
                            item.product?.productMask?.let {
                                // Items with a product mask are enabled when the new mask is all
                                // products or shares a product with theirs; items without one keep
                                // their state.
                                item.copy(enabled = productMask.isAll() || productMask.intersects(it))
                            } ?: item
                        }
                    )
                }
                MapViewModelActions.update(
                    _mobilityMapState,
                    _mobilityMapState.value?.copy(featureGroups = groups)
                )
            }
            else -> throw UnsupportedOperationException("no valid configuration for externalProductFilterEnabled")
        }
    }

    /**
     * A level of 0 or more enables the zoom feature item and -1 disables it; the level is stored
     * after the filter is updated.
     */
    fun setZoomLevel(level: Int) {
        updateFeatureFilter(_mobilityMapState.value?.zoomFeature(), level >= 0)
        MapViewModelActions.update(_zoomLevel, level)
    }

    fun setHintVisible(visible: Boolean) {
        MapViewModelActions.update(_hintVisibleFlag, visible)
    }

    /**
     * Rebuilds the layers to draw from the mobility state, its configuration and the zoom in
     * mapDataState; if any of the three is missing nothing changes.
     */
    fun updateLayers() {
        val mobilityState = mobilityMapState.value
        val mobilityMapConfiguration = mapConfiguration.value?.mobilityMapConfiguration
        val zoom = mapDataState.value
        if (mobilityState == null || mobilityMapConfiguration == null || zoom == null) {
            return
        }

        val layers = HashMap<String, Pair<HashSet<String>, MapLayer>>()

        if (mobilityMapConfiguration.enabled) {
            // Takes items of selected or always-shown groups that have a product and a layer that
            // is active in its group and visible at this zoom; a layer without a maximum is always
            // visible. Example: maxZoomlevel 14 at zoom 12.5 passes, because 14.0 > 12.5.
            mobilityState.featureGroups
                .filter { it.selected || it.alwaysShown }
                .flatMap { group -> group.items.map { item -> item to group } }
                .filter { (item, group) ->
                    item.product != null && item.layer?.let { layer ->
                        (layer.maxZoomlevel ?: Int.MAX_VALUE).toFloat() > zoom && group.isActive(item)
                    } == true
                }
                .forEach { (item, _) ->
                    val layer = item.layer ?: return@forEach
                    // Items sharing a layer id are merged into one entry whose set collects their
                    // product ids.
                    val entry = layers[layer.layerId()] ?: Pair(HashSet(), layer)
                    item.product?.id?.let { entry.first.add(it) }
                    layers[layer.layerId()] = entry
                }
        }

        // Service area layers are added whether or not the mobility map is enabled.
        for (serviceAreaLayer in sharedEvents) {
            layers.getOrPut(serviceAreaLayer.id) { Pair(HashSet(), serviceAreaLayer) }
                .first.add(serviceAreaLayer.id)
        }

        viewModelScope.launch {
            _haitiLayers.emit(layers)
        }

        // The layers are emitted first; the engine request needs the visible area and is skipped
        // while it is unknown.
        val area = visibleArea.value ?: return
        val bounds = listOfNotNull(area.lowerLeft, area.upperRight)
        // The zoom is truncated here, so 12.9 is sent as 12.
        mobilityEngine.requests.value = MobilityLayerEngine.Request(
            getApplication(),
            mobilityState,
            zoom.toInt(),
            bounds
        )
    }

    /**
     * Replaces every entry whose origin equals mapDataOrigin, whatever its styling, with the data
     * built from newData; onNewMapData may adjust that data first.
     */
    fun updateMap(
        mapDataOrigin: Any?,
        newData: Any,
        styling: MapStyling = MapStyling(),
        onNewMapData: (MapData) -> MapData = { it }
    ) {
        viewModelScope.launch {
            val mapDataObject = MapDataObject(newData, styling)
            val mapData = createMapData(mapDataObject)?.let(onNewMapData)
            _mapDataObjects.update { current ->
                val remaining = current.filterKeys { it.origin != mapDataOrigin }
                // If the new data cannot be built, the old entries are still removed.
                if (mapData != null) remaining + (mapDataObject to mapData) else remaining
            }
        }
    }

    /**
     * Frames the points that GeoUtils picks for this section, with no zoom value set.
     */
    fun zoom(
        conSection: Section,
        animated: Boolean = true,
        padding: Int? = null,
    ) {
        zoomTo(
            ZoomPositionBuilder()
                .setIsAnimated(animated)
                .setBoundsValue(*GeoUtils.getPointsForZoomInMap(conSection))
                .setPadding(padding)
        )
    }

    /**
     * Fills the builder with the corners of the current bounding box and no padding; with no box
     * it leaves the builder as it is.
     */
    private fun applyBounds(zoomPositionBuilder: ZoomPositionBuilder) {
        boundingBox.value?.run {
            zoomPositionBuilder.setBoundsValue(
                *toArray()
            ).setPadding(
                0
            )
        }
    }

    /** Whether a long press on the map looks up the address there (the map setup allows it). */
    val pointSelectionActive: LiveData<Boolean> = mapConfiguration.map { it.isLongClickEnabled }

    /** Whether the map's setup searches trips only on the trip search button. */
    val tripSearchMode: LiveData<Boolean> = mapConfiguration.map { it.isTripSearchEnabled }

    /** The map's padding, set by the screen around its flyout. */
    val padding: MutableLiveData<Rect> get() = _mapPadding

    /**
     * The journey shown as active and the job that last changed it; each change waits for the one
     * before.
     */
    private var activeJourney: MapDataObject? = null
    private var activeJourneyJob: Job? = null

    /** Shows a journey as the map's active one, in place of the one before; null shows none. */
    fun setActiveJourney(journey: Journey?, styling: MapStyling = MapStyling(true)) {
        val previous = activeJourney
        val pending = activeJourneyJob
        activeJourney = journey?.let { MapDataObject(it, styling) }
        activeJourneyJob = viewModelScope.launch {
            pending?.join()
            // Removes with the styling kept from when it was added, which removeFromMap needs to
            // find the entry.
            previous?.let { removeFromMap(it.origin, it.styling).join() }
            journey?.let { addToMapAsync(it, styling).join() }
        }
    }

    /** Removes what the map highlights: the active journey and the hint. */
    fun clearHighlights() {
        // A null journey removes the active one and adds nothing.
        setActiveJourney(null)
        MapViewModelActions.update(hintVisible, false)
    }

    /** A booking map's start and target (its arguments): shown, zoomed to unless the map zooms to its area, and handed back. */
    private val startAndTarget = CoordinatesPayload(
        coordinates(arguments, BookingMapScreen.ARGUMENT_START_COORDINATES)?.start,
        coordinates(arguments, BookingMapScreen.ARGUMENT_TARGET_COORDINATES)?.target,
    )

    /**
     * Runs after every property above it exists, since addToMapAsync and zoomTo use
     * _mapDataObjects, boundingBoxMax and _zoomRequests.
     */
    init {
        val points = listOfNotNull(startAndTarget.start, startAndTarget.target)
        // Each point becomes its own location built only from its coordinates.
        points.forEach { addToMapAsync(Location.Builder().apply { geoPoint = it }.build()) }
        // The camera goes to the points only when the map does not zoom on its own at start; two
        // points are fitted, one gets the default zoom level.
        if (points.isNotEmpty() && !zoomInitially) zoomTo(ZoomPositionBuilder().setBoundsValue(*points.toTypedArray())
            .setZoomValue(if (points.size > 1) null else ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL))
    }

    /**
     * Null when neither a start nor a target came with the arguments.
     */
    fun getStartAndTargetCoordinates(): CoordinatesPayload? = startAndTarget.takeIf { it.start != null || it.target != null }

    interface Callbacks {

        fun onLocationAction(action: Int, location: Location)

        fun onLocationSelected(location: Location)

        fun onLocationDeselected(location: Location)

    }

    /** The expanding map of a request screen: expanded over the request, or collapsed behind it. */
    val expanded = MutableLiveDataWrapper(false)

    /**
     * Keeps the expanded flag in step with the request screen's state.
     */
    fun setExpanded(expanded: Boolean) = MapViewModelActions.update(this.expanded, expanded)

    /** The animations that expand and collapse the map of a request screen. */
    val animatorPairs = MutableLiveDataWrapper<MutableList<talnolor.AnimatorPair>>(mutableListOf())

    /** The map may mark the station of the departure board. */
    val mHasStationBoardLocMarkerPermission = MutableLiveDataWrapper(false)

    /** Gets the locations picked on the map of a request screen. */
    var mapSelectionListener: MapSelectionListener? = null

    /** Takes a place of the map's flyout into a trip search: the active one, else the screen's own. */
    var activeSearchInputListener: talnolor.MapSearchInputListener? = null
    var defaultSearchInputListener: talnolor.MapSearchInputListener? = null

    /** The map draws its layers again. */
    fun refresh() = MapViewModelActions.trigger(_layersChanged)

    /**
     * Argument keys and the helpers that choose which store owns the view model.
     */
    companion object {

        const val ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"
        const val ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME"
        const val ARG_HAS_INIT_ZOOM = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION"
        const val ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT"
        const val ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"
        private const val PLACE_HOLDER_AVAILABLE = "EXPANDING_MAP_WITH_CROSSHAIR"

        // Only these configurations may share one view model across the whole activity
        private fun globalConfigName(configName: String?): String? = when (configName) {
            "mobilitymap", "livemap" -> configName
            else -> null
        }

        // Reads the payload in either of its two parcel forms: already as an object, or as JSON
        // text decoded with the payload's serializer; a missing key gives null.
        private fun coordinates(arguments: Bundle, key: String): CoordinatesPayload? =
            when (val content = arguments.getParcelable<JsonParcel>(key)?.content) {
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as CoordinatesPayload?
                is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(CoordinatesPayload.serializer(), it) }
                null -> null
            }

        // Uses the config name as the store key, so the two global configurations each get one
        // instance per activity.
        fun forActivity(activity: ComponentActivity, mapArguments: Bundle): MapViewModel {
            val configName = mapArguments.getString(ARG_CONFIG_NAME)
            val key = globalConfigName(configName)
                ?: throw IllegalArgumentException("The map config $configName is not suited for global use")
            val factory = BundledAndroidViewModelFactory(activity.application, mapArguments)
            return ViewModelProvider(activity, factory)[key, MapViewModel::class.java]
        }

        fun forMapChild(child: Fragment): MapViewModel {
            // Throws if the fragment has no parent fragment or the parent is not a MapScreen.
            val parent = child.requireParentFragment()
            require(parent is MapScreen) { "$child must be a child of MapScreen" }
            return forMapScreen(parent)
        }

        fun forMapOwner(mapOwner: Fragment, mapArguments: Bundle): MapViewModel {
            // Only arguments marked for a parent-owned view model may be used here.
            require(mapArguments.getBoolean("de.talnolor.arguments.PARENT_VM")) {
                "MapScreen argument useParentViewModel=true must be set"
            }
            val factory = BundledAndroidViewModelFactory(mapOwner.requireActivity().application, mapArguments)
            val provider = ViewModelProvider(mapOwner, factory)
            // A scope string keeps separate instances in the same owner; without one the default
            // key is used.
            val scope = mapArguments.getString(ARG_VIEWMODEL_SCOPE)
            return if (scope == null) {
                provider[MapViewModel::class.java]
            } else {
                provider[scope, MapViewModel::class.java]
            }
        }

        fun provide(mapOwner: Fragment, mapArguments: Bundle): MapViewModel = forMapOwner(mapOwner, mapArguments)

        fun forMapScreen(mapScreen: MapScreen): MapViewModel {
            // The checks run in this order: a parent-owned view model wins over a global
            // configuration, and the map screen's own store comes last.
            return if (mapScreen.requireArguments().getBoolean("de.talnolor.arguments.PARENT_VM")) {
                forMapOwner(mapScreen.requireParentFragment(), mapScreen.requireArguments())
            } else if (globalConfigName(mapScreen.requireArguments().getString(ARG_CONFIG_NAME)) != null) {
                forActivity(mapScreen.requireActivity(), mapScreen.requireArguments())
            } else {
                // Stored in the map screen itself, so it lives as long as that fragment.
                val viewModel: MapViewModel by mapScreen.viewModels {
                    BundledAndroidViewModelFactory(
                        mapScreen.requireActivity().application,
                        mapScreen.requireArguments()
                    )
                }
                viewModel
            }
        }
    }
}
