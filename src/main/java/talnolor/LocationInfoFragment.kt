/*
 * Shows the details of one location: a note, network maps, header and body messages, station
 * products, tariff lists, external-content buttons and an embedded map preview. onAttach creates
 * the LocationDetailsViewModel and drops the cached root view. onCreate gets the MapViewModel from
 * previewArguments. onCreateView builds the views and LiveData observers only once, then launches
 * viewModel.load(); later calls reuse the cached view. The inner click listeners open a network
 * map or the tariff list, or start a connection search using this location, or its main mast, as
 * start, destination or via.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelActions
import de.talnolor.tariff.ExternalLink
import de.talnolor.tariff.TariffListScreen
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.putLocation
import haf.ExternalLinkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocationInfoFragment : ScreenFragment() {

    /**
     * Assigned in onAttach; the location getter and every observer go through it, so none of them
     * may run before attach.
     */
    lateinit var viewModel: LocationDetailsViewModel

    /**
     * Constructed directly from the application each time the root view is rebuilt, not taken from
     * a provider.
     */
    lateinit var tariffViewModel: TariffViewModel

    /**
     * The same bundle is handed to MapViewModel.provide in onCreate and to the embedded MapScreen
     * in onCreateView, so both see the same preview flags.
     */
    val previewArguments: Bundle = MapScreen.createArguments("preview").apply {
        putBoolean("de.talnolor.arguments.PARENT_VM", true)
        putBoolean("de.talnolor.arguments.PREVIEW_MODE", true)
        putInt("de.talnolor.arguments.PREVIEW_CONTENT_DESC", R.string.haf_descr_home_module_map)
    }

    lateinit var mapViewModel: MapViewModel

    var rootView: ViewGroup? = null
    var messageList: CustomListView? = null
    var headerMessageList: CustomListView? = null
    var productsContainer: View? = null
    var productAdapter: ProductAdapter? = null
    var mapList: CustomListView? = null
    var mapAdapter: LocationMapAdapter? = null
    /**
     * Delegates to viewModel on each access, so it always reflects whatever location the view
     * model holds at that moment.
     */
    val location: Location? get() = viewModel.location

    /**
     * The inflated root view is dropped on every attach, so it is rebuilt for the new view model;
     * the map adapter is created only once, so its list outlives a detach.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        retainView = true
        rootView = null

        if (mapAdapter == null) {
            mapAdapter = LocationMapAdapter(context, ArrayList())
        }

        val activity = requireActivity()
        val caller = requireParentFragment()
        val arguments = requireArguments()

        // requireParentFragment throws IllegalStateException if this fragment is not nested in
        // another fragment, so it must be hosted as a child.
        viewModel = LocationDetailsViewModel.Provider.create(activity, caller, arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built from previewArguments, the same bundle the MapScreen added below receives.
        mapViewModel = MapViewModel.provide(this, previewArguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val nonNullRootView = rootView
        // Views, adapters and observers are set up only on the first call after attach; later
        // calls reuse the cached rootView.
        if (nonNullRootView == null) {
            //inflate the root view
            val v: ViewGroup = inflater.inflate(R.layout.haf_screen_location_info, container, false) as ViewGroup
            rootView = v

            val noteText: TextView? = v.findViewById(R.id.text_note)
            ViewUtils.setText(noteText, StringUtils.getNoteText(requireContext()))

            //setup map list
            mapList = v.findViewById(R.id.list_location_maps)
            // Either view may be missing from the layout; the click listener later looks up the
            // tapped item in mapAdapter.maps by position.
            if ((mapList != null) && (mapAdapter != null)) {
                mapList!!.setAdapter(mapAdapter)
                mapList!!.setOnItemClickListener(MapItemClickListener())
            }

            //setup message list
            headerMessageList = v.findViewById(R.id.rt_location_info_header_message_list)
            messageList = v.findViewById(R.id.rt_location_info_message_list)
            // Both lists show the location's messages, again once its details are loaded.
            viewModel.loading.observe(viewLifecycleOwner) { loading: Boolean ->
                if (loading) return@observe
                // The two string keys choose which message set the repository returns for each
                // list.
                setupMessageList(headerMessageList, "LocationInfoHeader", location)
                setupMessageList(messageList, "LocationInfo", location)
            }

            //setup list of products at station
            productsContainer = v.findViewById(R.id.list_location_products_container)
            val productList: CustomListView? = v.findViewById(R.id.list_location_products)
            // A new adapter is built with every view rebuild, and the observer below keeps feeding
            // it the current station table.
            productAdapter = ProductAdapter(context, ProductItemListener())

            // A null table leaves the products section as it was; a non-null table is handed to
            // the adapter, and then the container and the list are shown.
            viewModel.stationTable.observe(viewLifecycleOwner) { stationTable ->
                if (stationTable == null || productAdapter == null) return@observe
                productsContainer?.visibility = View.VISIBLE
                productAdapter!!.setStationTable(stationTable)
                productList?.visibility = View.VISIBLE
            }

            // While a refresh runs, the products section is hidden; the next non-null stationTable
            // emission shows it again.
            viewModel.refreshingLive.observe(viewLifecycleOwner) { refreshing: Boolean ->
                if (!refreshing) return@observe
                productsContainer?.visibility = View.GONE
            }

            if (productList != null) {
                productList.fastScrollEnabled = true
                productList.setAdapter(productAdapter)
            }

            // setup tariff list
            tariffViewModel = TariffViewModel(requireActivity().application)
            // Captured once so all tariff observers below attach to the same view lifecycle.
            val viewLifecycleOwner = viewLifecycleOwner

            val tariffList: RecyclerView? = v.findViewById(R.id.list_overview_tariff)
            // In SIMPLE layout mode the list background becomes transparent; this branch requires
            // the layout to contain the tariff list.
            if (MainConfig.instance.tariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
                tariffList!!.setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(
                        requireContext(),
                        R.color.haf_transparent,
                    ),
                )
            }
            bindVisibility(tariffList, tariffViewModel.tariffVisibility)

            tariffList?.let { list ->
                tariffViewModel
                    .tariffListLive
                    .observe(viewLifecycleOwner) { nonNullList ->
                        if (list.adapter is GroupedTariffAdapter) {
                            (list.adapter as GroupedTariffAdapter?)?.setTariffProducts(nonNullList)
                        } else {
                            // The first emission creates the adapter and layout manager; later
                            // emissions only pass the new products to the existing
                            // GroupedTariffAdapter.
                            list.adapter = GroupedTariffAdapter(nonNullList)
                            list.layoutManager = LinearLayoutManager(requireContext())
                        }
                    }
            }

            val showTariffButton: Button? = v.findViewById(R.id.button_show_tariff_list)
            bindVisibility(showTariffButton, tariffViewModel.tariffVisibility)
            showTariffButton?.setOnClickListener(TariffListClickListener())

            val stickyExternalContentButton: Button? = v.findViewById(R.id.button_external_content_sticky)
            val externalContentButton: Button? = v.findViewById(R.id.button_external_content)
            val externalContentButtonContainer: View? = v.findViewById(R.id.button_external_content_sticky_container)

            bindVisibility(externalContentButtonContainer, tariffViewModel.stickyContainerVisibility)
            bindVisibility(externalContentButton, tariffViewModel.tariffVisibility)
            bindButtonVisibility(externalContentButton, tariffViewModel.externalButtonVisibility)
            bindButtonVisibility(stickyExternalContentButton, tariffViewModel.stickyButtonVisibility)

            // Each emission replaces both the text and the click listener, so a tap always opens
            // the latest link; a null link makes openExternalLink do nothing.
            if (externalContentButton != null) {
                tariffViewModel
                    .externalContentLive
                    .observe(viewLifecycleOwner) { externalLink: ExternalLink? ->
                        externalContentButton.setText(externalLink?.getText())
                        externalContentButton.setOnClickListener { v: View? ->
                            openExternalLink(
                                externalLink,
                                TrackingAnalyticsQuery.Properties.TCS_BUTTON_TARIFF,
                            )
                        }
                    }
            }
            if (externalContentButtonContainer != null) {
                tariffViewModel
                    .stickyContent
                    .observe(viewLifecycleOwner) { externalLink: ExternalLink? ->
                        stickyExternalContentButton?.let {
                            // The link configures the sticky button itself through setButton; a
                            // null link leaves the button as it was last set.
                            externalLink?.setButton(it) { link: ExternalLink? ->
                                openExternalLink(
                                    link,
                                    TrackingAnalyticsQuery.Properties.TCS_BUTTON_TARIFF_TYPE,
                                )
                            }
                        }
                    }
            }

            val showLocationTariffButton: Button? = v.findViewById(R.id.button_location_tariffs)
            bindVisibility(showLocationTariffButton, tariffViewModel.locationTariffsVisibility)
            // Observes the same tariffListLive as the list, so the label is rebuilt from the
            // location name and a tariff summary whenever the tariffs change.
            showLocationTariffButton?.let { button ->
                tariffViewModel
                    .tariffListLive
                    .observe(viewLifecycleOwner) { tariffs ->
                        button.text = getString(
                            R.string.haf_screen_location_info_location_tariff,
                            location?.name,
                            DisplayUtils.getTariffText(getContext(), "TARIFF", "", tariffs),
                        )
                    }
            }

            // load the location details on the main thread
            viewModel.viewModelScope.launch(Dispatchers.Main.immediate) {
                // Runs only on the first build after attach; the observers above are already
                // registered, so they receive the loaded state.
                viewModel.load()
            }
        } else {
            // reuse the existing view, detach it from its previous parent
            val parent: ViewParent? = nonNullRootView.getParent()
            // A view still attached to a parent cannot be returned for re-adding without an
            // IllegalStateException, so it is first detached.
            if (parent != null) {
                (parent as ViewGroup).removeView(nonNullRootView)
            }
        }

        // configure map
        val mapFragment: Fragment? = childFragmentManager.findFragmentById(R.id.fragment_map)
        // A MapScreen is added only when the container does not already hold one.
        // executePendingTransactions commits it synchronously, before the map view model is
        // updated below.
        if (mapFragment !is MapScreen) {
            val args: Bundle = previewArguments
            val screen: MapScreen = MapScreen()
            screen.setArguments(args)
            val transaction = childFragmentManager.beginTransaction()
            transaction.disallowAddToBackStack()
            transaction.replace(R.id.fragment_map, screen)
            // commitAllowingStateLoss lets the commit go through even after the host's state has
            // been saved.
            transaction.commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        }

        // Runs on every onCreateView, including when the cached view is reused, so the map always
        // shows the current location.
        updateMapLocation(mapViewModel)
        // Registered on each call, with the current viewLifecycleOwner.
        observeEvent(
            mapViewModel.mainMapEvent,
            viewLifecycleOwner,
            { _ -> (NavigationHelper.getNavigation(this) as? MainNavigationFragment)?.showMapOverview() },
        )

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Reported as "station" only when the location exists and its type is STATION; otherwise,
        // including a null location, it is "location".
        var type = "location"
        if (location != null && location!!.type == LocationType.STATION) {
            type = "station"
        }
        Webbug.trackScreen(requireActivity(), "locationinfo", Webbug.Parameter("type", type))
    }

    /**
     * The key string picks the message set. Callers pass location as messageHolder, so the adapter
     * receives the current location twice. The list is hidden when the adapter has no items.
     */
    fun setupMessageList(messageList: CustomListView?, date: String?, messageHolder: Location?) {
        if (messageList == null) return
        val context = requireContext()
        val currentLocation = location
        val messageManager = MessageRepository.getInstance(getContext())
        val messages = messageManager.getMessages(date)
        val listFilter: ListFilter = ListFilter(messages)
        val messageViewListAdapter = ViewListAdapter(context, null, currentLocation, messages, listFilter, messageHolder, true)
        messageList.setAdapter(messageViewListAdapter)
        messageList.setOnItemClickListener(MessageItemClickListener(getContext()))
        ViewUtils.setVisible(messageList, messageViewListAdapter.getItemCount() > 0)
    }

    fun openExternalLink(externalLink: ExternalLink?, id: String) {
        // location is a getter that may change between reads; the ?: return below covers it
        // turning null after this check.
        if (externalLink != null && location != null) {
            // set location so links can be generated from it
            externalLink.setLocation(location ?: return)
            ExternalLinkHelper.open(requireActivity(), externalLink, NavigationHelper.getNavigation(this), id)
        }
    }

    fun updateMapLocation(viewModel: MapViewModel) {
        val focusedPin = viewModel.focusedPin
        // If the focused pin already points at this location, the focus is cleared before the map
        // shows it. For example, a null location with no pin value compares null == null and
        // clears the focus.
        if ((focusedPin.value as SelectionRequest?)?.location == location) {
            MapViewModelActions.update(focusedPin, null)
        }
        viewModel.showLocation(location, false)
    }

    inner class MapItemClickListener : CustomListView.OnItemClickListener {
        override fun onItemClick(position: Int, view: View?, listView: CustomListView?) {
            val adapter = mapAdapter!!
            // A position outside the list, such as -1 or maps.size, yields null, and the tap is
            // ignored.
            val item: NetworkMap? = if (position >= 0 && position < adapter.maps.size) adapter.maps[position] else null
            if (item != null) {
                val screen: Fragment = NetworkMapScreen()
                val extras = Bundle()
                // The map is wrapped in a JsonParcel using its own serializer so it can travel in
                // the Bundle.
                extras.putParcelable(
                    "EXTRA_NETWORK_MAP",
                    JsonParcel(JsonParcel.Payload.FromSerializableX(item, NetworkMap.Companion.serializer())),
                )
                screen.setArguments(extras)
                val navigation = NavigationHelper.getNavigation(this@LocationInfoFragment)
                navigation.show(screen, 7)
            }
        }
    }

    inner class ProductItemListener : BaseProductAdapter.Listener

    inner class TariffListClickListener() : View.OnClickListener {
        override fun onClick(view: View?) {
            val extras = Bundle()
            // Requires a non-null location, because the listener dereferences it with !!.
            putLocation(extras, "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION", location!!)
            val fragment: Fragment = TariffListScreen()
            fragment.setArguments(extras)
            val navigation = NavigationHelper.getNavigation(this@LocationInfoFragment)
            navigation.show(fragment, 7)
        }
    }

    /**
     * mode 100 sets the start, 200 the destination and 300 a via. The connection screen mode
     * becomes 200 for start and via, and 100 for destination or any other value.
     */
    inner class LocationSelectClickListener(val mode: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            val request: TripRequest = ConnectionRequestHolder.currentRequest()
            var requestedLocation: Location = location!!
            // When the location has a main mast, the mast is used in the request instead of the
            // location itself.
            if (requestedLocation.mainMast != null) {
                requestedLocation = requestedLocation.mainMast!!
            }
            var locationMode = 200
            when (mode) {
                100 -> {
                    Webbug.trackEvent("locationinfo-start-pressed")
                    request.startLocation = requestedLocation
                    // Setting a new start also clears all via locations.
                    request.clearVias()
                }

                200 -> {
                    Webbug.trackEvent("locationinfo-destination-pressed")
                    request.targetLocation = requestedLocation
                    locationMode = 100
                }

                300 -> {
                    Webbug.trackEvent("locationinfo-via-pressed")
                    // The first empty slot is filled; for example, [A, null, null] puts the
                    // location at index 1. With no empty slot, a dialog appears and nothing is
                    // started.
                    val locationPos = request.viaLocations.indexOf(null)
                    if (locationPos > -1) {
                        request.viaLocations[locationPos] = requestedLocation
                    } else {
                        val builder = AlertDialog.Builder(requireContext())
                        builder.setTitle(R.string.haf_via_count_exceeded_title)
                        builder.setMessage(R.string.haf_via_count_exceeded_descr)
                        builder.setPositiveButton(R.string.haf_ok) { _, _ -> }
                        builder.setNegativeButton(R.string.haf_via_count_exceeded_btn_to_search) { _, _ ->
                            (NavigationHelper.getNavigation(this@LocationInfoFragment) as? MainNavigationFragment)?.gotoConnectionQuery(viewModel.location)
                        }
                        builder.create().show()

                        // no location can be added as via, the via limit is exceeded
                        return
                    }
                }

                else -> locationMode = 100
            }

            request.requestTime = null
            // The request is added to history before the connection screen is started with it.
            ConnectionRequestHolder.addToHistory(request)

            val task = ConnectionScreenStarter.Builder()
            task.request = request
            task.setMode(locationMode)
            val navigation = NavigationHelper.getNavigation(this@LocationInfoFragment)
            task.start(navigation)
        }
    }

    companion object {
        /**
         * Read once when the class is initialized, with UNGROUPED as the default.
         */
        @JvmField
        val tariffListMode: MainConfig.TariffListMode = MainConfig.instance.getEnum(
            "LOCATIONINFO_TARIFF_LIST_MODE",
            MainConfig.TariffListMode.UNGROUPED,
        )
    }
}
