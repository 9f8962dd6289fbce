/*
 * Shows a list of tariffs and the filter controls above it, taking its data from one of four
 * sources chosen from the fragment arguments. onCreateView creates a TariffLoader and a
 * TariffScreenViewModel, then starts a coroutine on lifecycleScope that picks a source, loads it
 * and starts observing filter state; after that it looks up the views and binds the view model's
 * LiveData to them. Each filter-state emission rebuilds the filter rows and calls
 * updateTariffList, which builds a new TariffListAdapter from the current result and selection.
 * Filter widgets report back through onFilterChanged, and the variant spinner reloads the source
 * through SpinnerSelectionListener.
 */
package de.talnolor.tariff

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.data.Connection
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandableHeaderView
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation

import talnolor.ConnectionTariffInfoBox
import talnolor.ConnectionTariffLoader
import talnolor.EmptyTariffInfo
import talnolor.FilterAppearance
import talnolor.FilterChangeListener
import talnolor.FilterClickListener
import talnolor.FilterConfigurationException
import talnolor.FilterState
import talnolor.FilterTexts
import talnolor.LocationTariffInfo
import talnolor.LocationTariffLoader
import talnolor.MessageRepository
import talnolor.RadioGroupCheckListener
import talnolor.RadioGroupSelection
import talnolor.RequestParams
import talnolor.ScreenFragment
import talnolor.SearchTariffLoader
import talnolor.SelectionCallback
import talnolor.TariffInfoBoxHeaderInflater as TariffInfoBox
import talnolor.TariffInfoBoxLoader
import talnolor.TariffItemClickListener
import talnolor.TariffLoader
import talnolor.TariffRefreshCallback
import talnolor.TariffRefreshListener
import talnolor.TariffScreenViewModel
import talnolor.TariffSearchParams
import talnolor.TripRequest
import talnolor.ViewListAdapter
import talnolor.ViewStubInflater
import talnolor.activityViewModel
import talnolor.loadFromBundle
import talnolor.provideTalnolorViewNavigation

import kotlinx.coroutines.launch

import java.util.Locale

/**
 * Implements FilterChangeListener so that the radio groups and selection rows built in the
 * filter-state observer can report a new option index back to this fragment.
 */
open class TariffListScreen : ScreenFragment(), FilterChangeListener {
    /**
     * Created at the start of onCreateView; being lateinit, any access before that throws.
     */
    private lateinit var tariffLoader: TariffLoader
    /**
     * Built from tariffLoader in onCreateView; its LiveData fields drive progress, list
     * visibility, refresh state, messages and the variant spinner.
     */
    lateinit var tariffScreenViewModel: TariffScreenViewModel
    private var tariffList: RecyclerView? = null
    private var listAdapter: TariffListAdapter? = null
    private var upperMessageList: CustomListView? = null
    /**
     * Holds the latest value of tariffLoader.filterState and stays null until the first emission;
     * while null, onFilterChanged leaves the selection untouched and updateTariffList passes no
     * selection to the adapter.
     */
    private var filterState: FilterState? = null
    private var filterContainer: ViewGroup? = null
    private var headerView: ExpandableHeaderView? = null
    private var progressBar: ProgressBar? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var variantSpinner: Spinner? = null
    private var variantSelection: LinearLayout? = null
    /**
     * Created the first time refreshMenuVisible emits true and reused afterwards; the
     * isInitialized check at 341 keeps removeMenuAction from being called with an action that was
     * never created.
     */
    private lateinit var refreshMenuAction: RefreshMenuAction
    /**
     * Read once at construction and used only to choose the theme in onCreateView.
     */
    private val isSimpleMode = MainConfig.instance.tariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE

    /**
     * Starts disabled; onCreateView enables it only when EXTRA_MODAL is true, in which case Back
     * finishes the whole activity instead of doing the dispatcher's default handling.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    init {
        setTitle(R.string.haf_nav_title_tariff)
        showTitle = true
    }

    /**
     * Passing this as owner ties the back callback to the fragment's lifecycle, so the dispatcher
     * drops it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // applyStyle with force true replaces matching attributes in the context theme, and it has
        // to happen before inflate so the layout resolves them from the chosen style.
        val theme = if (isSimpleMode) R.style.HaConTheme_SimpleTariff else R.style.HaConTheme_DefaultTariff
        requireContext().theme.applyStyle(theme, true)
        val view = inflater.inflate(R.layout.haf_screen_tariff_list, container, false) as ViewGroup

        // A new loader and view model are made each time the view is created, and this happens
        // before the coroutine and the observers below that use them.
        tariffLoader = TariffLoader(requireContext(), viewLifecycleOwner)
        tariffScreenViewModel = TariffScreenViewModel(tariffLoader)

        // Picks exactly one source, in this priority: connection, then location, then the tariff
        // info box, then search params. For example, if both EXTRA_TRF_INFO_BOX and
        // EXTRA_TRF_SEARCH_PARAMS are present, the info box wins. Without arguments nothing is
        // loaded and no header is inflated, but the view bindings below still run.
        lifecycleScope.launch {
            val arguments = arguments
            if (arguments != null) {
                val infoBoxLoader: ViewStubInflater
                val connection: Connection? = arguments.loadFromBundle(
                    "de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION",
                    activityViewModel(requireActivity()), Connection.serializer()
                )
                val location = arguments.getLocation("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION")
                val tariffInfo: TariffInfo? = arguments.loadFromBundle(
                    "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                    activityViewModel(requireActivity()), TariffInfo.serializer()
                )
                val tariffSearchParams: TariffSearchParams? =
                    arguments.getParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_SEARCH_PARAMS")
                val isModal = arguments.getBoolean("de.talnolor.tariff.TariffListScreen.EXTRA_MODAL")
                // Set before any branch runs, so the modal flag takes effect whichever source is
                // chosen.
                backPressCallback.isEnabled = isModal
                if (connection != null) {
                    // The request string may parse to null; ConnectionTariffInfoBox receives it
                    // either way.
                    val tripReq: TripRequest? =
                        RequestParams.parseParams(TripRequest::class.java, arguments.getString("de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS"))
                    tariffLoader.setSource(
                        ConnectionTariffLoader(
                            connection,
                            requireContext(),
                            viewLifecycleOwner
                        )
                    )
                    infoBoxLoader = ConnectionTariffInfoBox(connection, tripReq)
                    // The tariff comes straight from the connection, not from the loader.
                    tariffScreenViewModel.tariff = connection.tariff
                } else if (location != null) {
                    tariffLoader.setSource(
                        LocationTariffLoader(
                            viewLifecycleOwner,
                            requireContext(),
                            location.tariff
                        )
                    )
                    infoBoxLoader = LocationTariffInfo(requireContext(), location)
                    // Unlike the connection branch, this reads the loader's current tariff
                    // LiveData value right after setSource and before load runs at 192.
                    tariffScreenViewModel.tariff = tariffLoader.tariff.value
                } else if (tariffInfo == null) {
                    if (tariffSearchParams == null) {
                        // Without any of the four inputs no source can be built, so the screen
                        // fails here.
                        throw IllegalArgumentException("Insufficient screen parameters provided")
                    }
                    // The Boolean infix or evaluates both sides; the stack is force-cleared when
                    // the screen is modal or when EXTRA_FORCE_CLEAR_STACK is true.
                    val forceClear = isModal or arguments.getBoolean("de.talnolor.tariff.TariffListScreen.EXTRA_FORCE_CLEAR_STACK")
                    infoBoxLoader = EmptyTariffInfo()
                    tariffLoader.setSource(
                        SearchTariffLoader(
                            viewLifecycleOwner, requireActivity(), tariffSearchParams, forceClear,
                            provideTalnolorViewNavigation(this@TariffListScreen)
                        )
                    )
                    // Only the search source sets these refresh flags from config; the other
                    // branches leave the view model's values as they are.
                    tariffScreenViewModel.apply {
                        refreshEnabled.value = MainConfig.instance.isTariffSwipeRefreshEnabled()
                        refreshMenuVisible.value = MainConfig.instance.isTariffRefreshActionEnabled()
                    }
                } else {
                    val loadedGroupDefinition: TariffInfoGroup? = arguments.loadFromBundle(
                        "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF",
                        activityViewModel(requireActivity()),
                        TariffInfoGroup.serializer()
                    )
                    // The group definition read from the bundle is used only when
                    // TARIFFSCREEN_SWIPABLE_BOXES is true (default false); otherwise the header
                    // gets null even if the bundle held one.
                    val groupDefinition =
                        if (MainConfig.instance.getBoolean("TARIFFSCREEN_SWIPABLE_BOXES", false)) {
                            loadedGroupDefinition
                        } else null
                    infoBoxLoader = TariffInfoBox(tariffInfo, groupDefinition)
                    tariffLoader.setSource(
                        TariffInfoBoxLoader(
                            viewLifecycleOwner,
                            requireContext(),
                            tariffInfo
                        )
                    )
                    tariffScreenViewModel.tariff = tariffInfo.tariff
                }
                // One load call covers every branch, handing the loader's own LiveData holders to
                // the chosen source. The ?. call skips loading when no source is set.
                tariffLoader.source?.load(
                    tariffLoader.context,
                    tariffLoader.tariff,
                    tariffLoader.loading,
                    tariffLoader.result,
                    tariffLoader.filterState
                )
                // Each emission clears and rebuilds all filter rows from scratch, then recreates
                // the list adapter so it picks up the new selection.
                tariffLoader.filterState.observe(viewLifecycleOwner) {
                    filterState = it

                    // trigger a repaint of the filter options
                    tariffScreenViewModel.tariffResult.value?.let { tariffResult ->
                        val groups = tariffResult.groups
                        // One RadioGroupSelection instance per emission is shared by every switch
                        // and selection row built in this pass.
                        val radioGroupState = RadioGroupSelection(
                            groups, it.configuration, it.selection, this@TariffListScreen
                        )

                        // Looks only at the first entry of the first group. For example, if
                        // groups[0].entries[0] has no items, no filters are shown even when later
                        // groups have items.
                        val hasItems = groups.isNotEmpty() &&
                                groups[0].entries.isNotEmpty() &&
                                groups[0].entries[0].content.items.isNotEmpty()
                        // Becomes true once at least one non-empty row has been added, and decides
                        // the header visibility at 306.
                        var filtersShown = false

                        if (hasItems) {
                            val filterSets = it.configuration.filterRows

                            filterContainer!!.run {
                                // Clearing first stops repeated emissions from stacking duplicate
                                // rows.
                                removeAllViews()
                                val inflater = LayoutInflater.from(context)
                                for (filters in filterSets) {
                                    // Empty rows are neither inflated nor counted toward
                                    // filtersShown.
                                    if (filters.isEmpty()) {
                                        continue
                                    }
                                    val container = inflater.inflate(
                                        R.layout.haf_tariff_filter_row, this, false
                                    ) as ViewGroup
                                    for (filter in filters) {
                                        // Appearances other than SWITCH and SELECTION add nothing,
                                        // although the row container is still added and
                                        // filtersShown still becomes true.
                                        when (filter.appearance) {
                                            FilterAppearance.SWITCH -> {
                                                val layout = inflater.inflate(
                                                    R.layout.haf_tariff_filter_switch, container, false
                                                ) as RadioGroup
                                                container.addView(layout)
                                                val options = filter.options
                                                // The switch layout holds exactly two radio buttons,
                                                // addressed through ids[0] and [1], so any
                                                // other option count is rejected.
                                                if (options.size != 2) {
                                                    throw FilterConfigurationException(
                                                        "filter " +
                                                                filter.key +
                                                                " has an invalid number of options for appearance SWITCH"
                                                    )
                                                }
                                                // The option texts line up by index with
                                                // filter.options, so entries[i] labels options[i].
                                                val entries =
                                                    FilterTexts.optionTexts(
                                                        inflater.context,
                                                        filter
                                                    )
                                                // Button i of the switch layout is found through
                                                // ids[i] and stands for options[i].
                                                val optionIds = RadioGroupSelection.ids
                                                for (i in 0 until 2) {
                                                    val button =
                                                        layout.findViewById<RadioButton>(optionIds[i])
                                                    button.text = entries[i]
                                                    // The description resource name is built from key
                                                    // and option and then lowercased; for example, key
                                                    // "CLASS" with option "FIRST" looks up
                                                    // haf_tariff_filter_option_desc_class_first.
                                                    button.contentDescription = TalnolorTextUtils.getResourceStringByName(
                                                        button.context, String.format(
                                                            "haf_tariff_filter_option_desc_%s_%s",
                                                            filter.key, options[i]
                                                        ).lowercase(), -1
                                                    )
                                                }
                                                // The current selection is checked before the
                                                // listener is attached, so this initial check does
                                                // not reach onFilterChanged.
                                                layout.check(optionIds[radioGroupState.selection.selectedIndex(filter)])
                                                layout.setOnCheckedChangeListener(
                                                    RadioGroupCheckListener(radioGroupState, filter)
                                                )
                                            }

                                            FilterAppearance.SELECTION -> {
                                                val row = inflater.inflate(
                                                    R.layout.haf_tariff_filter_selection,
                                                    container,
                                                    false
                                                )
                                                container.addView(row)
                                                row.findViewById<TextView>(R.id.text_tariff_filter_label).apply {
                                                    text = FilterTexts.label(
                                                        context,
                                                        filter
                                                    )
                                                }
                                                val options =
                                                    FilterTexts.optionTexts(
                                                        inflater.context,
                                                        filter
                                                    )
                                                // The selected index is used directly to index the
                                                // option texts, so it has to lie within the filter's
                                                // options.
                                                val id = radioGroupState.selection.selectedIndex(filter)
                                                val valueView = row.findViewById<TextView>(R.id.text_tariff_filter_value).apply {
                                                    text = options[id]
                                                }
                                                row.setOnClickListener(
                                                    FilterClickListener(
                                                        radioGroupState, filter,
                                                        valueView, options
                                                    )
                                                )
                                            }

                                            else -> {}
                                        }
                                    }
                                    addView(container)
                                    filtersShown = true
                                }
                            }
                        }
                        // The header is hidden when no row was added, which includes the case
                        // where hasItems is false.
                        ViewUtils.setVisible(headerView, filtersShown)
                    }

                    // Runs on every filter emission, even when no result is present yet.
                    updateTariffList()
                }
                // The header stub is inflated only after the source has been set and loading has
                // started.
                infoBoxLoader.inflate(view.findViewById<ViewStub>(R.id.header_container))
            }
        }

        // These fields are assigned after the coroutine is launched; observers that read them are
        // delivered only once the view lifecycle is started.
        tariffList = view.findViewById(R.id.list_tariff_view)
        progressBar = view.findViewById(R.id.progress_load_tariffs)
        filterContainer = view.findViewById(R.id.container_tariff_filters)
        upperMessageList = view.findViewById(R.id.rt_upper_message_list)
        refreshLayout = view.findViewById(R.id.swipe_refresh)
        variantSelection = view.findViewById(R.id.tariff_variant_selection)
        variantSpinner = view.findViewById(R.id.spinner_selected_tariff_variant)
        headerView = view.findViewById(R.id.header_tariff_filters)
        headerView?.listeners?.add(ExpandableHeaderView.ContentExpandListener(tariffList))
        headerView?.listeners?.add(HeaderExpandTracker())

        // The list is rebuilt on result changes as well as on filter-state changes.
        tariffScreenViewModel.tariffResult.observe(viewLifecycleOwner) {
            updateTariffList()
        }
        bindVisibility(progressBar, tariffScreenViewModel.progressVisible)
        bindVisibility(tariffList, tariffScreenViewModel.listVisible)
        bindVisibility(variantSelection, tariffScreenViewModel.variantSelectionVisible)

        bindEnabled(refreshLayout, tariffScreenViewModel.refreshEnabled)
        tariffScreenViewModel.refreshing.observe(viewLifecycleOwner) {
            // The !! throws if null is ever posted to refreshing.
            refreshLayout?.isRefreshing = it!!
        }
        refreshLayout?.setOnRefreshListener(TariffRefreshListener(this))
        variantSpinner?.onItemSelectedListener = SpinnerSelectionListener(tariffScreenViewModel)

        tariffScreenViewModel.refreshMenuVisible.observe(viewLifecycleOwner) {
            // Records whether the action already exists, so it is created at most once and removed
            // only if it was created.
            val flag = this::refreshMenuAction.isInitialized
            if (it == true) {
                if (!flag) refreshMenuAction = RefreshMenuAction(0, TariffRefreshCallback(this))
                addMenuAction(refreshMenuAction)
            } else if (flag) {
                removeMenuAction(refreshMenuAction)
            }
        }
        // The message goes to the current adapter only; with no adapter yet, nothing is shown in
        // the list.
        tariffScreenViewModel.message.observe(viewLifecycleOwner) { text ->
            listAdapter?.apply {
                message = text
                refresh()
            }
            // A toast appears only when an adapter exists, it reports showsMessageAsToast, and the
            // text is non-empty.
            if (listAdapter?.showsMessageAsToast == true && text?.isNotEmpty() == true) {
                UiUtils.showToast(requireContext(), text)
            }
        }
        tariffScreenViewModel.tariffVariants.observe(viewLifecycleOwner) { tariffVariants ->
            if (tariffVariants?.any { it.id == null } == true) {
                val selectedPosition = tariffVariants.indexOfFirst { it.id == null }
                val spinnerAdapter = ArrayAdapter(
                    requireContext(), android.R.layout.simple_spinner_dropdown_item, tariffVariants
                )
                variantSpinner?.adapter = spinnerAdapter
                // Selecting the placeholder triggers onItemSelected with the placeholder position,
                // which SpinnerSelectionListener ignores.
                variantSpinner?.setSelection(selectedPosition)
            }
        }
        bindVisibility(variantSpinner, tariffScreenViewModel.variantSpinnerVisible)
        bindVisibility(view.findViewById(R.id.text_variant_selection_error), tariffScreenViewModel.variantErrorVisible)
        return view
    }

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, not only the first display.
        Webbug.trackScreen(requireActivity(), "tariff-overview")
    }

    /**
     * Maps the widget index to an option id, stores it under the filter key, saves it when the
     * filter is persistent, then refreshes the existing adapter without rebuilding it. If
     * filterState or its selection is null, only the tracking and the refresh happen.
     */
    override fun onFilterChanged(filter: SelectionCallback, newIndex: Int) {
        filterState?.selection?.let {
            val id = filter.options[newIndex]
            it.selectedOptions.put(filter.key, id)
            if (filter.persistent) {
                it.store.save(filter.key, id)
            }
        }
        // The key is lowercased with the default locale.
        Webbug.trackEvent("tarifffilter-selected", Webbug.Parameter("type", filter.key.lowercase(Locale.getDefault())))
        listAdapter?.refresh()
    }

    /**
     * Replaces both the upper message list adapter and the tariff list adapter with new instances
     * built from the current result, so state held by the previous adapters, such as a message, is
     * not carried over.
     */
    fun updateTariffList() {
        val itemsToDisplay = tariffScreenViewModel.tariffResult.value
        val repository = MessageRepository.getInstance(context)

        upperMessageList?.apply {
            setAdapter(
                ViewListAdapter(
                    this@TariffListScreen.requireContext(), repository.getMessage("TariffDetailsHeader"), itemsToDisplay
                )
            )
            setOnItemClickListener(TariffItemClickListener(this@TariffListScreen.context))
            // The message list is hidden whenever its adapter has no items.
            visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        }

        // The selection is passed only when filterState reports selectionEnabled; otherwise the
        // adapter receives null.
        listAdapter = TariffListAdapter(
            context,
            itemsToDisplay,
            true,
            if (filterState?.selectionEnabled == true) filterState?.selection else null,
            TariffNavigation(requireActivity(), provideTalnolorViewNavigation(this)),
            MainConfig.instance.getEnum(
                "TARIFFSCREEN_TARIFF_LIST_MODE",
                MainConfig.TariffListMode.GROUPED
            )
        )
        tariffList?.adapter = listAdapter
    }

    /**
     * Reloads the current source when the user picks a different variant. For example, with
     * variants [placeholder(null), A(5)], picking position 1 on a SearchTariffLoader whose
     * variantId is 3 sets it to 5 and reloads; picking position 0 does nothing. When the source is
     * not a SearchTariffLoader, the comparison at 431 sees null, so a variant with a non-null id
     * reloads with unchanged parameters.
     */
    class SpinnerSelectionListener(private val tariffScreenViewModel: TariffScreenViewModel) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // do nothing if the placeholder is selected
            if (position != tariffScreenViewModel.tariffVariants.value?.indexOfFirst { it.id == null }) {
                val newVariant = tariffScreenViewModel.tariffVariants.value?.get(position)?.id
                // do not reload the same variant
                if ((tariffScreenViewModel.tariffLoader.source as? SearchTariffLoader)?.searchParams?.variantId == newVariant) return

                if (tariffScreenViewModel.tariffLoader.source is SearchTariffLoader) {
                    (tariffScreenViewModel.tariffLoader.source as SearchTariffLoader).searchParams?.variantId =
                        tariffScreenViewModel.tariffVariants.value?.get(position)?.id
                }
                // Reloads with the same LiveData holders that onCreateView passed, so observers
                // already registered receive the new results.
                tariffScreenViewModel.tariffLoader.source?.load(
                    tariffScreenViewModel.tariffLoader.context,
                    tariffScreenViewModel.tariffLoader.tariff,
                    tariffScreenViewModel.tariffLoader.loading,
                    tariffScreenViewModel.tariffLoader.result,
                    tariffScreenViewModel.tariffLoader.filterState
                )
            }
        }

        /**
         * Clearing the selection triggers no reload.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Sends one tracking event per expand or collapse, with the new state as a parameter.
     */
    class HeaderExpandTracker : ExpandableHeaderView.ExpandListener {
        override fun onExpanded() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Parameter("state", "expanded"))
        }

        override fun onCollapsed() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Parameter("state", "collapsed"))
        }
    }
}
