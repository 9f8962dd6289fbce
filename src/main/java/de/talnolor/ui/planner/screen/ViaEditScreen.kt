/*
 * Presents a connection request's start, via and target locations as a reorderable list and keeps
 * the view model's request in step with every edit. Each time the params LiveData emits, the list
 * is rebuilt from the params; a finished drag writes the new order back into them. Tapping an
 * entry opens a location search keyed by resultKey, and the onAttach listener applies the picked
 * location. Pressing back calls applyAndClose, which returns the params to the caller, clears
 * unnamed locations, stores the request globally and leaves the screen.
 */
package de.talnolor.ui.planner.screen

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.AbAnIconView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.putRequestParams
import de.talnolor.utils.livedata.BindingUtils
import talnolor.AddViaClickListener
import talnolor.BackPressedCallback
import talnolor.ConnectionRequestHolder
import talnolor.ConnectionRequestParams
import talnolor.DoneClickListener
import talnolor.FragmentResults
import talnolor.TalnolorView
import talnolor.JourneyTableLocationListUpdater
import talnolor.Location
import talnolor.LocationSearchArgs
import talnolor.LocationSearchParams
import talnolor.LocationType
import talnolor.NavigationHelper
import talnolor.navigate
import talnolor.RemoveViaClickListener
import talnolor.RequestOptionsConfig
import talnolor.ScreenWithListener
import talnolor.SerializablePair
import talnolor.StateStore
import talnolor.ViaAdapter
import talnolor.ViaViewHolder
import talnolor.ViaViewModel
import java.util.Collections

class ViaEditScreen : TalnolorView() {

    /**
     * Lazy, because requireActivity() only works once the fragment is attached; this is the single
     * view model the adapter, the touch callback and the result listener all share.
     */
    private val viewModel by lazy {
        ViaViewModel(requireActivity().application)
    }

    /** The trip being edited, for the buttons of the screen. */
    val viaViewModel: ViaViewModel
        get() = viewModel

    /**
     * The same key is used to register the result listener in onAttach and to open the search in
     * onEntryClick, so a result reaches this screen only if the two match.
     */
    private val resultKey by lazy { "de.talnolor.ui.planner.screen.ViaEditScreen.fragmentResultListenerViaEdit" }

    /**
     * Stays null until onCreateView runs, so the touch callback and the observer reach it only
     * through ?.let.
     */
    private var viaAdapter: ViaAdapter? = null

    /**
     * Created enabled, so every back press goes through applyAndClose instead of the default pop.
     */
    private val backCallback = object : BackPressedCallback(true) {
        override fun handleOnBackPressed() {
            applyAndClose()
        }
    }

    /**
     * This fragment result listener is called when a different screen called from this
     * screen (i.e. location search) delivers its result.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A canceled search returns early and leaves the request untouched. Otherwise the result
        // id (-1 if missing) and the location are applied to a StateStore copy of the current
        // params, or of all-null params, and the updated state is pushed back through
        // updateRequest.
        FragmentResults.setListener(this, resultKey) { _, bundle ->
            val canceled = bundle.getBoolean("LocationSearch.Canceled")
            if (canceled) return@setListener

            val id = bundle.getInt("LocationSearch.ResultId", -1)
            val resultLocation = bundle.getLocation("LocationSearch.ResultLocation")
            val stateStore = StateStore(
                viewModel.paramsLiveData.value ?: ConnectionRequestParams(null, null, null),
                PlannerCopyFunction
            )
            JourneyTableLocationListUpdater(context, stateStore, null).setLocation(id, resultLocation)
            viewModel.updateRequest(stateStore.get())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the lifecycle owner removes the callback again when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setTitle(R.string.haf_title_via_edit_screen)

        val screenView =
            inflater.inflate(R.layout.haf_screen_via_edit, container, false)
        val viaList: RecyclerView = screenView.findViewById(R.id.list_via_edit_itinerary)
        val viaIcons: AbAnIconView = screenView.findViewById(R.id.view_via_icons)

        val addButton: Button = screenView.findViewById(R.id.button_add_via)
        BindingUtils.bindEnabled(addButton, viewLifecycleOwner, viewModel.addEnabled)
        addButton.setOnClickListener(AddViaClickListener(this))

        val removeButton: Button = screenView.findViewById(R.id.button_remove_via)
        BindingUtils.bindEnabled(removeButton, viewLifecycleOwner, viewModel.removeEnabled)
        removeButton.setOnClickListener(RemoveViaClickListener(this))

        val doneButton: Button = screenView.findViewById(R.id.button_via_edit_done)
        doneButton.setOnClickListener(DoneClickListener(this))

        // make sure start, first via and target have an (empty) location to edit
        val params = viewModel.requestLiveData.value?.apply {
            if (startLocation == null) {
                startLocation = Location()
            }
            // Indexing slot 0 requires the vias array to have at least one slot.
            if (viaLocations[0] == null) {
                viaLocations[0] = Location()
            }
            if (targetLocation == null) {
                targetLocation = Location()
            }
        }
        // The filled-in request is pushed back even when nothing was null, so observers get a
        // fresh value.
        params?.let {
            viewModel.updateRequest(it)
        }

        // When the drag state changes, the adapter's dragEnabled flag is set. Every ViaViewHolder
        // in the layout manager's visible range that still has an adapter position is then rebound
        // so it redraws with that flag.
        val touchCallback = ViaItemTouchCallback { dragging ->
            viaAdapter?.let { viaListAdapter ->
                viaListAdapter.dragEnabled = dragging
                (viaList.layoutManager as LinearLayoutManager).let { layoutManager ->
                    (layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition())
                        .map { viaList.findViewHolderForLayoutPosition(it) }
                        .filterIsInstance<ViaViewHolder>()
                        .filter { it.absoluteAdapterPosition != RecyclerView.NO_POSITION }
                        .forEach { viaListAdapter.onBindViewHolder(it, it.absoluteAdapterPosition) }
                }
            }
        }
        // The adapter needs the helper and the callback needs the adapter, so the adapter is
        // assigned to the callback only after it is built.
        val itemTouchHelper = ItemTouchHelper(touchCallback)
        viaAdapter = ViaAdapter(::onEntryClick, itemTouchHelper, viewModel)
        touchCallback.adapter = viaAdapter
        viaList.setHasFixedSize(true)
        viaList.layoutManager = requireContext().let {
            object : LinearLayoutManager (it) {
                /**
                 * After every layout pass, the views tagged TAG_VIA are ordered by comparing their
                 * tags as strings and handed to the icon view as anchors. This happens only when
                 * they differ from the anchors it already holds, which avoids resetting them on
                 * every pass.
                 */
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)

                    val sortedViaViews =
                        ViewUtils.findViewsByTag(viaList, "TAG_VIA", true)
                            .sortedWith { first, second ->
                                first.tag.toString().compareTo(second.tag.toString())
                            }

                    val assignedBeforeViews =
                        viaIcons.getViaAnchorViews().map { it.get() }

                    if (assignedBeforeViews != sortedViaViews) {
                        viaIcons.setViaAnchorViews(sortedViaViews)
                    }
                }
            }
        }
        viaList.adapter = viaAdapter
        itemTouchHelper.attachToRecyclerView(viaList)

        // Rebuilds the items as start, then each via paired with its duration, then target. For
        // vias [A, B] with durations [5, 10] the list is [(start, null), (A, 5), (B, 10), (target,
        // null)]. If the params are null, it is [(null, null), (null, null)].
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            viaAdapter?.let { viaListAdapter ->
                val requestParams = viaListAdapter.viewModel.paramsLiveData.value
                viaListAdapter.items.apply {
                    clear()
                    var index = 0
                    add(0, SerializablePair(requestParams?.startLocation, null))
                    requestParams?.viaLocations?.forEach { loc ->
                        index += 1
                        add(SerializablePair(loc, requestParams.viaDurations[index-1]))
                    }
                    add(SerializablePair(requestParams?.targetLocation, null))
                }
            }
            viaAdapter?.notifyDataSetChanged()
        }

        Webbug.trackScreen(requireActivity(), "connection-options-via")

        return screenView
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Redraws every row on return, since the underlying params may have changed while another
        // screen was shown.
        viaAdapter?.notifyDataSetChanged()
    }

    /**
     * Handles drag-to-reorder for via rows and reports drag start and end through onDrag so the
     * screen can rebind the visible rows.
     */
    class ViaItemTouchCallback constructor(private val onDrag: (Boolean) -> Unit) : ItemTouchHelper.Callback() {
        var adapter: ViaAdapter? = null

        /**
         * Long press does not start a drag; the helper is given to ViaAdapter instead.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        /**
         * Only holders whose text starts with TAG_VIA can move, and only up or down with no swipe
         * directions. Every other row returns ACTION_STATE_IDLE, which is 0, so it cannot move.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if ((viewHolder as? ViaViewHolder)?.text?.startsWith("TAG_VIA") == true) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                ItemTouchHelper.ACTION_STATE_IDLE
            }
        }

        /**
         * Each move step swaps two neighbouring items, so dragging a row from position 1 to 3 runs
         * as 1↔2 and then 2↔3. Without an adapter it returns false and the move is refused.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return adapter?.let {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition

                Collections.swap(it.items, fromPosition, toPosition)
                it.notifyItemMoved(fromPosition, toPosition)
                true
            } ?: false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            adapter?.let {
                val position = viewHolder.bindingAdapterPosition
                it.items.removeAt(position)
                it.notifyItemRemoved(position)
            }
        }

        /**
         * Only the start of a drag is reported here; the end is reported from clearView.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                onDrag(true)
            }
        }

        /**
         * Runs when the drag gesture ends: the drag flag is cleared, the list order is copied into
         * the params if allowed, and the params are sent to updateRequest either way.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            onDrag(false)
            adapter?.let { viaAdapter ->
                val viewModel = viaAdapter.viewModel
                val params = viewModel.paramsLiveData.value

                val items = viaAdapter.items
                // only apply the new order if no via is a named location other than a station
                val emptyViaPresent = if (viaAdapter.hasNamedVia) {
                    items.getSublistWithoutStartAndTarget().any {
                        it?.first?.let { loc ->
                            loc.type != LocationType.STATION && !loc.name.isNullOrEmpty()
                        } ?: false
                    }
                } else {
                    false
                }
                if (!emptyViaPresent) {
                    // The vias are cleared first and then refilled from the items: index 0 becomes
                    // the start, the last index the target, and index i becomes via slot i−1. With
                    // four items, index 1 goes to slot 0 and index 2 to slot 1. A duration is
                    // written only when the pair carries one.
                    params?.clearVias()

                    items.forEachIndexed { index, pair ->
                        when (index) {
                            0 -> params?.startLocation = pair?.first
                            viaAdapter.itemCount - 1 -> params?.targetLocation = pair?.first
                            else -> {
                                params?.viaLocations?.set(index - 1, pair?.first)
                                pair?.second?.let { duration ->
                                    params?.viaDurations?.set(index - 1, duration)
                                }
                            }
                        }

                    }
                }
                params?.let {
                    viewModel.updateRequest(it)
                }
            }

            // Tracked after every drag end, whether or not the order was applied.
            Webbug.trackEvent("via-dragdrop-gesture-completed")
        }

        /**
         * Drops the first and last items, so a two-item list yields an empty slice.
         */
        private fun List<SerializablePair<Location?, Int?>?>.getSublistWithoutStartAndTarget() =
            this.slice(1 until this.lastIndex)
    }

    /**
     * The result is set under the caller's request code only when that argument exists, and this
     * happens before the cleanup below.
     */
    fun applyAndClose() {
        // deliver the edited request to the calling screen
        requireArguments().getString("de.talnolor.fragmentarguments.RQ_CODE")?.let {
            FragmentResults.setResult(
                Bundle().putRequestParams(
                    "de.talnolor.fragmentresults.RQ_PARAMS",
                    viewModel.paramsLiveData.value
                ), this, it
            )
        }

        // The start and target are kept only when their name is non-empty. A via is set to null
        // only when its name is an empty string. The vias are then compacted and the request is
        // stored in both the view model and ConnectionRequestHolder before navigating back.
        viewModel.requestLiveData.value?.apply {
            // locations without a name are reset to null
            startLocation = startLocation?.takeIf { it.name?.isNotEmpty() == true }
            viaLocations.forEachIndexed { index, location ->
                if (location?.name?.isEmpty() == true) {
                    viaLocations[index] = null
                }
            }
            targetLocation = targetLocation?.takeIf { it.name?.isNotEmpty() == true }
        }?.let {
            it.compactVias()
            viewModel.updateRequest(it)
            ConnectionRequestHolder.instance.setRequest(it)
        }

        NavigationHelper.from(this).goBack()
    }

    /**
     * Turns a row tag into the settings for a location search. For example, "TAG_VIA2" reads via
     * slot 2's name as the initial value and uses mode 302. The start uses mode 100 and the target
     * 200. An unknown tag gets mode −1 and an empty title.
     */
    fun onEntryClick(tag: String) {
        val title: String
        val initialValue: String?
        val singleSelect: Boolean
        val allStationsOnly: Boolean
        val mode: Int
        when {
            tag == "TAG_START" -> {
                title = requireContext().getString(R.string.haf_hint_start)
                initialValue = viewModel.requestLiveData.value?.startLocation?.name
                mode = 100
                singleSelect = true
                allStationsOnly = false
            }
            tag.startsWith("TAG_VIA") -> {
                // A suffix that is not a number throws NumberFormatException, and an index outside
                // the vias array makes get throw.
                val index = tag.substringAfter("TAG_VIA").toInt()
                title = requireContext().getString(R.string.haf_hint_via_input)
                initialValue = viewModel.requestLiveData.value?.viaLocations?.asList()?.get(index)?.name
                mode = index + 300

                singleSelect = false
                // Via searches are limited to stations when the configured vias type equals
                // "STATION", which is also the default when nothing is set.
                allStationsOnly = "STATION" == RequestOptionsConfig.instance.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")
            }
            tag == "TAG_TARGET" -> {
                title = requireContext().getString(R.string.haf_hint_target)
                initialValue = viewModel.requestLiveData.value?.targetLocation?.name
                mode = 200
                singleSelect = true
                allStationsOnly = false
            }
            else -> {
                title = ""
                initialValue = ""
                mode = -1
                singleSelect = false
                allStationsOnly = false
            }
        }

        // The search settings go into a LocationSearchParams object. They are then attached to a
        // new ScreenWithListener together with resultKey and mode, so the result finds its way
        // back to the listener registered in onAttach.
        val searchFragment = LocationSearchParams().apply {
            singleSelectDialogFormat = singleSelect
            setInputTitle(title)
            setAllStationsOnly(allStationsOnly)
            inputViewHint = initialValue
        }

        val searchfragment = ScreenWithListener()
        LocationSearchArgs.put(searchfragment, searchFragment, resultKey, mode)
        searchfragment.setTitle(title)
        NavigationHelper.from(this).navigate(searchfragment, 7)
    }
}
