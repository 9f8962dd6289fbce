/*
 * Shows a journey's details: a header with direction and action buttons, plus a child area that
 * swaps between a stop list and a map. Journey and reference stop arrive through the fragment
 * arguments written by newInstance, are read back as LiveData in onCreateView and pushed into
 * DetailsViewModel, whose journey LiveData then feeds the journey field, the menu and the views.
 * isMapShown tracks which child is displayed and drives both menu visibility and whether the
 * reference stop is forwarded. onCreate must run before onCreateView because the observers use
 * both view models.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.multiMapLiveData

open class JourneyDetailsScreen : TalnolorView() {
    /**
     * Starts false and is re-derived in onCreateView from the fragment actually present in the
     * child container.
     */
    @JvmField val isMapShown = MutableLiveDataWrapper(false)
    /**
     * The same bundle is handed to every MapScreen the show-map action creates and to the
     * MapViewModel lookup in onCreate.
     */
    val mapScreenArguments: Bundle = MapScreen.createArguments("default", 0, true, true, null, true)

    val showMapAction: SimpleMenuAction
    val showListAction: SimpleMenuAction
    val refreshAction: MenuAction

    /**
     * Assigned in onCreate; the refresh action and every observer in onCreateView read it, so none
     * of them may run earlier.
     */
    lateinit var detailsViewModel: DetailsViewModel
    var mapViewModel: MapViewModel? = null

    var journey: Journey? = null

    /**
     * The inflated layout is kept across view recreations; onCreateView reuses it instead of
     * inflating again.
     */
    var container: ViewGroup? = null
    var directionView: JourneyDirectionView? = null
    var image: ImageView? = null
    var takeAsMyTrainButton: View? = null
    var useAsDepartureButton: View? = null
    var offlineText: View? = null

    var holder: Holder? = null

    /**
     * Set true when showFragment swaps the child and reset to false in onResume.
     */
    @JvmField var fragmentShown = false

    /**
     * Registers the three menu actions once per instance; their visibility is decided later by
     * updateMenu.
     */
    init {
        setTitle(R.string.haf_title_journey_details)
        hasActionBar = true
        showMapAction = addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 0) {
            showFragment(MapScreen().apply { arguments = mapScreenArguments })
        }
        showListAction = addSimpleMenuAction(R.string.haf_show_list, R.drawable.haf_action_connection, 0) {
            // Each tap builds a fresh list fragment with a new callback from createLoadCallback,
            // which subclasses may override.
            showFragment(JourneyDetailsListScreen(createLoadCallback()))
        }
        refreshAction = addMenuAction(RefreshMenuAction(5) { detailsViewModel.refresh() })
    }

    override fun getScreenFlags(): ScreenFlags = ScreenFlags(7)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this screen through ViewModelProvider, so the same DetailsViewModel is kept
        // across configuration changes.
        detailsViewModel = ViewModelProvider(this)[DetailsViewModel::class.java]
        mapViewModel = MapViewModel.forMapOwner(this, mapScreenArguments)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates and wires the buttons; later calls keep the old views and
        // just empty the child fragment container.
        if (container == null) {
            container = inflater.inflate(R.layout.haf_screen_journey_details, parent, false) as ViewGroup
            directionView = container!!.findViewById(R.id.journey_details_head)
            image = container!!.findViewById(R.id.view_journey_details_image)

            takeAsMyTrainButton = container!!.findViewById(R.id.button_journey_details_take_as_my_train)
            useAsDepartureButton = container!!.findViewById(R.id.button_my_train_use_as_departure)
            offlineText = container!!.findViewById(R.id.text_offline)

            // The listeners read the journey field at click time, so they act on whatever journey
            // the observer last stored.
            takeAsMyTrainButton?.setOnClickListener { MyTrainUtil.takeAsMyTrain(requireActivity(), journey) }
            useAsDepartureButton?.setOnClickListener { startJourneyRequest() }
        } else {
            val detailsContainer = container!!.findViewById<ViewGroup>(R.id.fragment_journeydetails)
            detailsContainer?.removeAllViews()
        }

        // Observers are bound to viewLifecycleOwner, so each onCreateView registers a new set and
        // the previous view's set ends with that view.
        detailsViewModel.journey.observe(viewLifecycleOwner) {
            journey = it
            updateMenu()
            updateViews()
        }

        detailsViewModel.loadingState.observe(viewLifecycleOwner) { updateMenu() }

        // Each new location queues a callback that adds it once the map is ready; a null location
        // adds nothing.
        detailsViewModel.mapLocation.observe(viewLifecycleOwner) { location ->
            mapViewModel?.addOnMapReadyCallback { map -> location?.let { map.addLocation(it) } }
        }

        // Derived from the fragment in the container, so after recreation the menu matches
        // whichever child the fragment manager restored.
        isMapShown.value = childFragmentManager.findFragmentById(R.id.fragment_journeydetails) is MapScreen

        // Without arguments neither the journey nor the reference stop is loaded here.
        arguments?.let { args ->
            JourneyBundleUtils.getJourneyLiveData(args, requireActivity(), "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY")
                .observe(viewLifecycleOwner) { detailsViewModel.setJourney(it) }
            val activity = requireActivity()
            // Pairs the stored reference stop with isMapShown; the observer forwards the stop only
            // while the map is not shown, and a null mapShown counts as not shown.
            multiMapLiveData(
                SerializableBundleUtils.getLiveData(args, "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP",
                    BundleStorage.of(activity), Stop.serializer()),
                isMapShown
            ) { refStop, mapShown -> Pair(refStop, mapShown) }
                .observe(viewLifecycleOwner) { (refStop, mapShown) ->
                    if (refStop != null && mapShown != true) {
                        detailsViewModel.setReferenceStop(refStop)
                    }
                }
        }

        return container
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Takes the current journey off the map when the view goes, since the map view model
        // outlives this view.
        mapViewModel?.removeFromMap(journey)
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "route-details")
        // Applies journey changes that updateViews skipped while the screen was not resumed.
        updateViews()
        fragmentShown = false
    }

    /**
     * Creates one Holder lazily and returns that same instance on every later call.
     */
    fun obtainHolder(): Holder {
        if (holder == null) {
            holder = Holder()
        }
        return holder!!
    }

    open fun createLoadCallback(): JourneyDetailsListScreen.Callback = TrackingListener(this)

    /**
     * Does nothing without a journey or a stop list; otherwise the first stop's location becomes
     * the origin of a new trip request that carries the journey and that stop as reference.
     */
    fun startJourneyRequest() {
        val journey = journey
        val stops = journey?.stops
        if (journey != null && stops != null) {
            val request = TripRequest(stops[0].location, null, null).apply {
                this.journey = journey
                referenceStop = stops[0]
            }
            TripRequestScreen.Builder().apply {
                this.request = request
                setRequestMode(200)
            }.open(NavigationHelper.getNavigation(this))
        }
    }

    /**
     * Replaces the child with a fade, then updates isMapShown and the menu at once; commit is
     * asynchronous, so the flag changes before the new fragment is attached.
     */
    fun showFragment(fragment: TalnolorView) {
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out)
            replace(R.id.fragment_journeydetails, fragment)
            commit()
        }
        isMapShown.value = fragment is MapScreen
        updateMenu()
        fragmentShown = true
    }

    open fun canTakeAsMyTrain(): Boolean {
        // The option defaults to "0", which hides the button; any other value lets it show when
        // the journey has a departure stop.
        if (RequestOptionsConfig.instance.getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0") == "0") {
            return false
        }
        return journey?.stops?.departure != null
    }

    /**
     * Subclasses override this to show the use-as-departure button; here it stays hidden.
     */
    open fun canUseAsDeparture(): Boolean = false

    fun updateMenu() {
        // While the map is shown only the list action is offered.
        if (isMapShown.value == true) {
            showMapAction.setVisible(false)
            refreshAction.setVisible(false)
            showListAction.setVisible(true)
        } else {
            // Refresh shows only if journey refresh is enabled and neither blocking case holds:
            // offline stop data with offline refresh disabled, or the app in offline connection
            // mode. Example: enabled, stops offline, offline refresh disabled gives true, negated
            // to false, so refresh is hidden.
            var hasRefreshAction = false
            if (RequestOptionsConfig.instance.isJourneyRefreshEnabled()) {
                val stops = journey?.stops
                val isOffline = stops != null && stops.isOffline
                hasRefreshAction = isOffline && RequestOptionsConfig.instance.isOfflineRefreshDisabled()
                hasRefreshAction = hasRefreshAction || RequestOptionsConfig.instance.getConnectionMode() == MainConfig.ConnectionMode.OFFLINE
                hasRefreshAction = !hasRefreshAction
            }
            refreshAction.setVisible(hasRefreshAction)
            // The map action needs the option, default true, and a journey with stops.
            showMapAction.setVisible(RequestOptionsConfig.instance.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && journey?.stops != null)
            showListAction.setVisible(false)
        }
    }

    fun updateViews() {
        // Skipped until resumed; onResume calls it again, so no update is lost.
        if (!isResumed) {
            return
        }

        directionView?.setJourney(journey, RequestOptionsConfig.instance.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false))

        ViewUtils.setVisible(takeAsMyTrainButton, canTakeAsMyTrain())

        val stops = journey?.stops
        // The offline notice shows only for offline stop data while the app is not in offline
        // mode, the mode here being read from MainConfig rather than RequestOptionsConfig.
        ViewUtils.setVisible(offlineText,
            stops != null && stops.isOffline && MainConfig.instance.getConnectionMode() != MainConfig.ConnectionMode.OFFLINE)

        ViewUtils.setVisible(useAsDepartureButton, canUseAsDeparture())
    }

    /**
     * Gives holders a reference back to the owning screen through the inner-class outer reference.
     */
    inner class Holder {
        @JvmField val screen = this@JourneyDetailsScreen
    }

    companion object {
        @JvmField
        val NO_FLAGS = 0

        /**
         * Builds a screen whose arguments carry the journey and reference stop under the same keys
         * onCreateView reads; a null journey or stop leaves its key out, and the activity is
         * passed to the bundle helpers that store them.
         */
        @JvmStatic
        fun newInstance(activity: ComponentActivity, journey: Journey?, stop: Stop?): JourneyDetailsScreen {
            return JourneyDetailsScreen().apply {
                arguments = Bundle().apply {
                    journey?.let {
                        JourneyBundleUtils.putJourney(this, activity, "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY", it)
                    }
                    stop?.let {
                        SerializableBundleUtils.put(this, "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP",
                            BundleStorage.of(activity), it, Stop.serializer())
                    }
                }
            }
        }
    }
}
