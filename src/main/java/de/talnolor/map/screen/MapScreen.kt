package de.talnolor.map.screen

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.talnolor.android.R
import de.talnolor.data.GeoRect
import de.talnolor.haconmap.view.MapView
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelActions
import de.talnolor.maps.LocationParams
import de.talnolor.maps.utils.getGeoRect
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.MapComponentViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutPanel
import de.talnolor.maps.flyout.FlyoutViewProvider
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeContent
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.launch
import talnolor.FlyoutContent
import talnolor.FlyoutParams
import talnolor.FollowTrainHandler
import talnolor.FollowedJourneyProvider
import talnolor.LiveMapJourneyProvider
import talnolor.LocationFlyout
import talnolor.NavigationHelper
import talnolor.PlannerSearchInput
import talnolor.ProviderResources
import talnolor.TrainFlyoutViewProvider
import haf.LiveMapConfig
import de.talnolor.maps.NearbyJourneyParams
import talnolor.Icon2
import talnolor.LazyViewModelOwner
import talnolor.Location
import talnolor.ScreenRequest
import talnolor.TalnolorView
import talnolor.ToolbarAction

/**
 * A screen with a map: shows the map setup named in its arguments with what its view model holds
 * (markers, lines, the mobility map's locations and areas), its flyout and its notices, and hands
 * what happens on the map (camera moves, taps) to the view model.
 */
open class MapScreen : TalnolorView() {

    val viewModel: MapViewModel by lazy { MapViewModel.forMapScreen(this) }

    private val componentOwner = LazyViewModelOwner(lazy(LazyThreadSafetyMode.NONE, ViewModelOwnerLambda(FragmentProviderLambda(this))))

    /** The map's callbacks, kept over configuration changes. */
    val mapComponentViewModel: MapComponentViewModel by ViewModelLazy(
        MapComponentViewModel::class, ViewModelStoreLambda(componentOwner), ViewModelFactoryLambda(this, componentOwner),
        CreationExtrasLambda(componentOwner),
    )

    lateinit var mapView: MapView
    lateinit var mapComponent: MapComponent
    lateinit var mapContent: BasicMapContent
    lateinit var notificationView: TextView
    private lateinit var flyoutView: LinearLayout
    private var shownFlyout: FlyoutViewProvider? = null
    private var initiallyZoomed = false
    private var liveMapJourneys: LiveMapJourneyProvider? = null

    /** Which journey the live map follows. */
    val followTrainHandler by lazy { FollowTrainHandler(viewModel) }

    /** Whether a location of the map is being looked up. */
    var requestPending = false

    /** The flyout and the panel it shows. */
    var flyout: Flyout? = null

    /** A screen that brings its own header and footer (the layout's stubs): the setup's trip search button stays hidden. */
    var isCustomScreen = false

    /** The location queries the screen shows. */
    val viewState get() = viewModel.requestQueue

    val viewScreen: View
        get() = requireView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_map, container, false)
        mapView = root.findViewById(R.id.map_view)
        mapContent = root.findViewById(R.id.map_content)
        notificationView = root.findViewById(R.id.map_notification)
        flyoutView = root.findViewById(R.id.map_flyout)
        flyout = Flyout(flyoutView)
        root.findViewById<View>(R.id.button_map_trip_search).setOnClickListener { openSettingsScreen() }
        mapView.onCreate(savedInstanceState)
        mapComponent = MapComponent(mapView, mapComponentViewModel)
        mapContent.addOnAttachStateChangeListener(StatusBarInsetListener(mapContent, this))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        var observed = false
        viewModel.mapConfiguration.observe(owner) { configuration ->
            if (!observed) {
                observed = true
                applyConfiguration(configuration)
                setupFlyout(configuration, flyout!!)
                observeViewModel(configuration)
            }
            viewModel.setMapMode(configuration.getDefaultMapMode(null))
            if (liveMapJourneys == null) configuration.liveMapConfiguration?.let { setUpLiveMap(it) }
            if (viewModel.zoomInitially && !initiallyZoomed) {
                initiallyZoomed = true
                viewModel.zoomTo(ZoomPositionBuilder().setBoundsValue(getGeoRect(configuration.boundingBox)))
            }
            // The mobility map takes up the place a request (a link) asked it to show.
            val params = ScreenRequest.current?.mapParams
            if (configuration.key == "mobilitymap" && params != null) {
                ScreenRequest.current = null
                params.zoomPosition?.let { viewModel.zoomTo(it) }
                params.location?.let { if (params.selectLocation) viewModel.select(it) }
            }
        }
        mapComponentViewModel.onCameraChange.observeContent(owner) { onCameraMoved(it) }
        mapComponentViewModel.onMapClicked.observeEvent(owner) {
            MapViewModelActions.trigger(viewModel._mapTapped)
            viewModel.hideFlyout()
        }
        mapComponentViewModel.onLocationClicked.observeEvent(owner) { viewModel.select(it.location) }
        viewModel.zoomRequests.observeEvent(owner) { mapComponent.zoom(it) }
        viewModel.mapDataList.observe(owner) { mapComponent.show(LAYER_DATA, it) }
        viewModel.flyout.observe(owner) { showFlyout(it) }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.serviceAreaFlow.collect { mapComponent.show(LAYER_MOBILITY, it) } }
                launch { viewModel.hintFlowNotification.collect { ViewUtils.setTextAndVisibility(notificationView, it) } }
            }
        }
    }

    /**
     * The live map: the running journeys in the shown tiles, the way of the followed one; a tap on a
     * journey shows its flyout (TrainFlyoutViewProvider).
     */
    private fun setUpLiveMap(liveMap: LiveMapConfig) {
        val owner = viewLifecycleOwner
        val journeys = LiveMapJourneyProvider(viewModel._cameraEvents, liveMap).also { liveMapJourneys = it }
        journeys.attach(requireContext(), owner, {}, {})
        journeys.data.observe(owner) { data -> mapComponent.showJourneys(data.flatMap { it.journeys }) }
        val followed = FollowedJourneyProvider(followTrainHandler)
        followed.attach(requireContext(), owner, { mapComponent.show(LAYER_ROUTES, followed.mapData.values.toList()) }, {
            mapComponent.show(LAYER_ROUTES, followed.mapData.values.toList())
        })
        mapComponentViewModel.onJourneyClicked.observeEvent(owner) { MapViewModelActions.sendEvent(viewModel.nearbyJourneyRequests, NearbyJourneyParams(it.journey)) }
        val icons = ProviderResources(requireContext(), liveMap.products)
        viewModel.nearbyJourneyRequests.observeEvent(owner) { params ->
            viewModel.showFlyout(TrainFlyoutViewProvider(requireContext(), viewModel, mapComponent, liveMap.flyout, params, icons, followTrainHandler, mapContent))
        }
    }

    /** The camera settled: the view model learns the area and zoom, and the mobility map loads for them. */
    private fun onCameraMoved(event: CameraEvent) {
        MapViewModelActions.sendEvent(viewModel._cameraEvents, event)
        viewModel.lastCameraEventTime.set(System.currentTimeMillis())
        event.bounds?.takeIf { it.size >= 2 }?.let { MapViewModelActions.update(viewModel._visibleArea, GeoRect(it.toList())) }
        event.zoom?.let { MapViewModelActions.update(viewModel._mapDataState, it) }
        viewModel.updateLayers()
    }

    /** The map's setup is known (once): the screen sets its views up for it. */
    open fun applyConfiguration(mapConfiguration: MapConfiguration) {
        ViewUtils.setVisible(viewScreen.findViewById(R.id.button_map_trip_search), mapConfiguration.isTripSearchEnabled && !isCustomScreen)
    }

    /** Runs the action once the map is ready. */
    fun runOnMapReady(action: MapReadyAction) = mapComponent.runWhenMapIsLoaded { action.run() }

    /**
     * The flyout of the view model's setup; after it the screen's own panels are given. A place
     * selected (tapped) shows in its location flyout, with the buttons the screen's arguments name
     * (unless the screen takes selected places itself); its start and target buttons go to the trip
     * planner.
     */
    open fun setupFlyout(configuration: MapConfiguration, flyout: Flyout) {
        if (viewModel.defaultSearchInputListener == null) viewModel.defaultSearchInputListener = PlannerSearchInput(NavigationHelper.of(this))
        viewModel.selection.observe(viewLifecycleOwner) { selected ->
            if (selected != null && viewModel.locationCallbacks == null) {
                viewModel.showFlyout(LocationFlyout(requireActivity(), NavigationHelper.of(this), selected.location, viewModel, mapComponent, viewModel.simpleFlyoutButtonMask))
            }
        }
    }

    /** The map's setup is known: a screen follows its view model from here. */
    open fun observeViewModel(mapConfiguration: MapConfiguration) {}

    /** The panel shown for [FlyoutContent.Overview]. */
    open fun flyoutProvider(): FlyoutPanel? = null

    /** The panel shown for [FlyoutContent.Header]. */
    open fun headerFlyoutProvider(): FlyoutPanel? = null

    /** The map's trip search button was pressed. */
    open fun openSettingsScreen() {}

    open fun handleBackPressed(): Boolean = false

    open fun getConnectionSearch(): de.talnolor.app.menu.navigationactions.NavigationAction? = null

    override val action get() = getConnectionSearch() ?: super.action

    open fun getToolbarAction(): ToolbarAction? = null

    open fun showFlyout(request: FlyoutParams?) {
        shownFlyout?.onDetach(false, false)
        flyoutView.removeAllViews()
        val provider = when (request?.content) {
            FlyoutContent.Overview -> flyoutProvider()
            FlyoutContent.Header -> headerFlyoutProvider()
            else -> request?.content as? FlyoutViewProvider
        }
        shownFlyout = provider
        flyout?.content = provider
        if (provider != null) {
            listOfNotNull(provider.getHeaderView(), provider.getContentView(flyoutView), provider.getButtonBarView()).forEach {
                (it.parent as? ViewGroup)?.removeView(it)
                flyoutView.addView(it)
            }
            provider.onAttach(viewLifecycleOwner)
            provider.onUpdate()
        }
        ViewUtils.setVisible(flyoutView, provider != null)
    }

    /** Selects a location on the map; the camera goes to it unless [zoomTo] is false. */
    fun updateSelection(location: Location, locationParams: LocationParams?, zoomTo: Boolean, zoom: Float?) {
        viewModel.select(location, noZoomOut = !zoomTo, locationParams = locationParams, zoom = zoom ?: ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        if (viewModel.defaultSearchInputListener is PlannerSearchInput) viewModel.defaultSearchInputListener = null
        showFlyout(null)
        liveMapJourneys = null
        mapView.onDestroy()
        super.onDestroyView()
    }

    /** What runs once the map is ready. */
    fun interface MapReadyAction {
        fun run()
    }

    companion object {
        private const val LAYER_DATA = "data"
        private const val LAYER_MOBILITY = "mobility"
        private const val LAYER_ROUTES = "routes"

        /**
         * The arguments of a map screen with the map setup of the given key. A preview's view model
         * belongs to the screen that shows the preview as its child.
         */
        @JvmStatic
        @JvmOverloads
        fun createArguments(configKey: String, isPreview: Boolean = false, isLocked: Boolean = false): Bundle = Bundle().apply {
            putString(MapViewModel.ARG_CONFIG_NAME, configKey)
            putBoolean(ARG_PREVIEW, isPreview)
            putBoolean(ARG_LOCKED, isLocked)
            putBoolean("de.talnolor.arguments.PARENT_VM", isPreview)
        }

        /**
         * The arguments of a map of a screen that owns its view model ([useParentViewModel]): the
         * flyout buttons shown ([flyoutButtonMask]), a first zoom on the position, detailed flyouts
         * and the view model's scope under the owner.
         */
        @JvmStatic
        fun createArguments(configKey: String, flyoutButtonMask: Int, hasInitZoom: Boolean, detailedFlyout: Boolean, scope: String?, useParentViewModel: Boolean): Bundle =
            createArguments(configKey).apply {
                putInt(MapViewModel.ARG_SIMPLE_FLYOUT_BUTTON_MASK, flyoutButtonMask)
                putBoolean(MapViewModel.ARG_HAS_INIT_ZOOM, hasInitZoom)
                putBoolean(MapViewModel.ARG_DETAILED_FLYOUT, detailedFlyout)
                putString(MapViewModel.ARG_VIEWMODEL_SCOPE, scope)
                putBoolean("de.talnolor.arguments.PARENT_VM", useParentViewModel)
            }

        @JvmStatic
        fun buildArguments(configKey: String): Bundle = createArguments(configKey)

        const val ARG_PREVIEW = "de.talnolor.map.ARG_PREVIEW"
        const val ARG_LOCKED = "de.talnolor.map.ARG_LOCKED"

        /** A location icon of a drawable resource. */
        @JvmStatic
        fun resourceLocation(resources: Resources, drawable: Int): Icon2 = Icon2(resources.getResourceEntryName(drawable))
    }
}
