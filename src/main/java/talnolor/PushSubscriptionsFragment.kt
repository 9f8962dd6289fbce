/*
 * Shows the user's push subscriptions as one list split into trip, commuter, reminder, journey and
 * news sections, each driven by a SelectionController with its own listener. onCreate builds the
 * view models and sections. onCreateView inflates the layout, wires the adapter to the shared
 * selection tracker and subscribes observers to view-model LiveData, and onResume reloads the
 * data. Listener callbacks add loaded items to the adapter, keep viewModel.selectedItem and the
 * tracker's sections in step, and clear the other alarm and reminder sections when one becomes
 * active. Opening, editing and deleting items post runnables or push screens through
 * NavigationHelper.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Connection
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssPush
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.isScreenConfiguredInMoreScreen
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.putRequestParams
import java.util.ArrayList

open class PushSubscriptionsFragment : TalnolorView() {
    /**
     * rootView and the three views below are set in onCreateView and stay null until then, so code
     * that touches them must not run earlier.
     */
    var rootView: View? = null

    var swipeRefresh: SwipeRefreshLayout? = null
    var pauseSwitch: SwitchMaterial? = null
    var subscriptionList: RecyclerView? = null

    /**
     * These are lateinit: adapter is set in onCreateView and the others in onCreate, and reading
     * one before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: SelectionAdapter
    lateinit var selectionTracker: SectionModel.SelectionTracker

    lateinit var sharedViewModel: PushSharedViewModel
    lateinit var viewModel: PushSubscriptionsViewModel

    lateinit var tripAlarmSection: SelectionController<PushEventCounter>
    lateinit var commuterAlarmSection: SelectionController<PushEventCounter>
    lateinit var journeyAlarmSection: SelectionController<PushEventCounter>
    lateinit var reminderSection: SelectionController<ReminderItem>
    lateinit var newsSection: SelectionController<RssPush>

    /**
     * The single callback handed to the tracker each time updateSelection adds a section.
     */
    val emptyCallback = EmptySelectionCallback()

    final override fun onCreate(savedInstanceState: Bundle?) {
        // sharedViewModel is scoped to the activity, so other fragments of that activity get the
        // same instance, while viewModel belongs to this fragment alone.
        sharedViewModel = ViewModelProvider(requireActivity()).get(PushSharedViewModel::class.java)
        viewModel = ViewModelProvider(this).get(PushSubscriptionsViewModel::class.java)

        super.onCreate(savedInstanceState)

        // The tracker must exist before onCreateView attaches the adapter to it and before
        // updateSelection adds sections.
        selectionTracker = SectionModel.SelectionTracker()

        tripAlarmSection = SelectionController(
            requireContext().getString(R.string.haf_header_single_push),
            requireContext().getString(R.string.haf_push_add_trip_alarm),
            AddTripAlarmAction(this),
            TripAlarmCallbacks(),
            0
        )

        commuterAlarmSection = SelectionController(
            requireContext().getString(R.string.haf_header_interval_push),
            requireContext().getString(R.string.haf_push_add_commuter_alarm),
            AddCommuterAlarmAction(this),
            CommuterAlarmCallbacks(),
            1
        )

        reminderSection = SelectionController(
            requireContext().getString(R.string.haf_header_reminder),
            requireContext().getString(R.string.haf_push_add_reminder),
            AddReminderAction(this),
            ReminderCallbacks(),
            2
        )

        journeyAlarmSection = SelectionController(
            requireContext().getString(R.string.haf_header_journey_push),
            requireContext().getString(R.string.haf_push_add_journey_alarm),
            AddJourneyAlarmAction(this),
            JourneyAlarmCallbacks(),
            4
        )

        newsSection = SelectionController(
            requireContext().getString(R.string.haf_header_rss_push),
            requireContext().getString(R.string.haf_push_add_rss_push),
            AddRssPushAction(this),
            NewsAlarmCallbacks(),
            5
        )
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to container, since the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.haf_screen_subscriptions, container, false)

        pauseSwitch = rootView!!.findViewById(R.id.push_global_pause_switch)
        // The pause switch shows only when the PUSH_HIDE_GLOBAL_PUSH_PAUSE flag reads false.
        ViewUtils.setVisible(pauseSwitch, !MainConfig.instance.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true))

        swipeRefresh = rootView!!.findViewById(R.id.swipe_refresh)
        // Pull-to-refresh follows the config, and when it is enabled the listener set at the end
        // of this method does the reload.
        swipeRefresh!!.setEnabled(MainConfig.instance.isSwipeRefreshEnabled())
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)

        subscriptionList = rootView!!.findViewById(R.id.list_subscriptions)
        sharedViewModel.loadingState.observe(viewLifecycleOwner, LoadingStateObserver(1, this))
        adapter = SelectionAdapter(RecyclerViewHolder(subscriptionList!!))
        subscriptionList!!.setAdapter(adapter)
        // The adapter shares the tracker that updateSelection adds sections to and removes them
        // from.
        adapter.attach(selectionTracker)
        adapter.registerAdapterDataObserver(SubscriptionsObserver(this))

        // Every observer is tied to viewLifecycleOwner, so it stops receiving updates when the
        // view is destroyed, and a recreated view registers fresh ones rather than stacking on old
        // ones.
        viewModel.changeEvents.observe(viewLifecycleOwner, NewsObserver(this))
        viewModel.updateState.observe(viewLifecycleOwner, UpdateStateObserver(this, 1))
        viewModel.errorState.observe(viewLifecycleOwner, ErrorObserver(this, 1))
        viewModel.listChanges.observe(viewLifecycleOwner, ListChangeObserver(this, 1))
        viewModel.progress.observe(viewLifecycleOwner, ProgressObserver(this, 1))
        viewModel.emptyState.observe(viewLifecycleOwner, EmptyStateObserver(this, 1))
        viewModel.toastMessage.observe(viewLifecycleOwner, ToastObserver(this, 1))
        viewModel.connectionState.observe(viewLifecycleOwner, ConnectionStateObserver(this, 1))
        viewModel.alarms.observe(viewLifecycleOwner, AlarmObserver(this))
        viewModel.selectionChanges.observe(viewLifecycleOwner, SelectionChangeObserver(0, this))
        viewModel.pauseState.observe(viewLifecycleOwner, PauseObserver(this))

        // The switch label is derived from globalPause through PauseTextMapper, and the switch's
        // checked state is bound to the same LiveData, so label and toggle change together.
        val pauseText = LiveDataUtils.map(viewModel.globalPause, PauseTextMapper.INSTANCE)
        pauseSwitch?.let { BindingUtils.bindTextResource(it, viewLifecycleOwner, pauseText) }
        pauseSwitch?.let { BindingUtils.bindCompoundButton(it, viewLifecycleOwner, viewModel.globalPause) }
        viewModel.globalPause.observe(viewLifecycleOwner, PauseListener(this))

        addNoSubscriptionsText(rootView!!.findViewById<View>(R.id.push_text_no_subscriptions), viewModel.noSubscriptions)

        // Pulling down calls reload(true), the same call onResume makes.
        swipeRefresh!!.setOnRefreshListener { viewModel.reload(true) }

        return rootView
    }

    final override fun onResume() {
        super.onResume()

        val viewModel = this.viewModel
        val lifecycleOwner = viewLifecycleOwner
        // Each resume registers for PushEvents.changed under the view model's class name and hands
        // events to ViewModelLoadAction with this view model.
        PushEvents.changed.observeEvent(
            lifecycleOwner,
            PushSubscriptionsViewModel::class.java.name,
            ViewModelLoadAction(1, viewModel)
        )

        Webbug.trackScreen(requireActivity(), "pushcenter-main")
        // Reloading on every resume rebuilds the list when the user comes back from a screen
        // pushed from here.
        this.viewModel.reload(true)
    }

    /**
     * Adds the items to the adapter in their given order. When several are marked selected, the
     * last one wins: A (selected), B, C (selected) leaves selectedItem = C. An empty list changes
     * nothing, not even an earlier selectedItem.
     */
    fun addSubscriptions(subscriptions: ArrayList<SelectableItem>) {
        for (item in subscriptions) {
            adapter.add(item)
            if (item.selected) {
                viewModel.selectedItem = item
            }
        }
    }

    /**
     * When selected, adds the section to the tracker under a lock on the tracker. Otherwise it
     * removes the section and calls notifyChanged only if the section was in the list, so an
     * absent section or null sections does nothing.
     */
    fun updateSelection(selected: Boolean, section: SelectionController<*>) {
        if (selected) {
            synchronized(selectionTracker) {
                selectionTracker.addSection(section, 0, emptyCallback)
            }
        } else {
            val sections = selectionTracker.sections
            if (sections != null && sections.remove(section)) {
                selectionTracker.notifyChanged()
            }
        }
    }

    /**
     * Clears every alarm and reminder section except [selection]; the news section is left untouched.
     */
    fun clearOtherSections(selection: SelectionController<*>) {
        // Comparison is by identity, so only the very controller passed in is spared. Passing
        // newsSection, which is not checked here, clears all four.
        if (tripAlarmSection !== selection) tripAlarmSection.clear()
        if (commuterAlarmSection !== selection) commuterAlarmSection.clear()
        if (journeyAlarmSection !== selection) journeyAlarmSection.clear()
        if (reminderSection !== selection) reminderSection.clear()
    }

    /**
     * Receives the result of the LoadConnectionTask started in ReminderCallbacks.onOpen; both
     * outcomes dismiss the loading dialog first.
     */
    inner class ConnectionLoadListener : LoadConnectionTask.Listener {
        override fun onConnectionLoaded(connection: Connection, params: RequestParams?) {
            dismissProgressDialog()

            val activity = requireActivity()
            val arguments = Bundle()
            // The connection always goes into the arguments, and request params are added under
            // the details key only when present.
            ConnectionBundleUtils.putConnection(arguments, activity, connection)
            if (params != null) {
                arguments.putRequestParams("de.talnolor.arguments.details.requestParams", params)
            }

            val screen: Fragment = ConnectionDetailsScreen()
            screen.setArguments(arguments)

            NavigationHelper.from(this@PushSubscriptionsFragment).pushScreen(screen, 7)
        }

        override fun onLoadFailed() {
            dismissProgressDialog()

            // On failure the user only gets a toast, and no screen is pushed.
            val message = resources.getString(R.string.haf_push_load_failed)
            UiUtils.showToast(context, message)
        }
    }

    /**
     * Progress-dialog callbacks for the request held in viewModel.loadingDialogState; the class is
     * also the dialog's cancel listener.
     */
    inner class LoadingDialogCallbacks : ServiceAreaCallbacks, DialogInterface.OnCancelListener {
        override fun onStarted() {
            // Passes the fragment and itself, the cancel listener, to the posted action.
            uiHandler.post(ShowCancelableProgressAction(this@PushSubscriptionsFragment, this))
        }

        override fun onFinished() {
            dismissProgressDialog()
        }

        override fun onError(message: CharSequence?) {
            dismissProgressDialog()

            UiUtils.showToast(context, message)
        }

        /**
         * Cancels the request kept in the view model's loading dialog state, then closes the
         * dialog.
         */
        override fun onCancel(dialog: DialogInterface?) {
            (viewModel.loadingDialogState.value as LoadingDialogState).request.cancel()

            dismissProgressDialog()
        }
    }

    /**
     * Same dialog handling as LoadingDialogCallbacks, but cancelling stops
     * viewModel.connectionTask instead.
     */
    inner class TaskDialogCallbacks : ServiceAreaCallbacks, DialogInterface.OnCancelListener {
        override fun onStarted() {
            uiHandler.post(ShowCancelableProgressAction(this@PushSubscriptionsFragment, this))
        }

        override fun onFinished() {
            dismissProgressDialog()
        }

        override fun onError(message: CharSequence?) {
            dismissProgressDialog()

            UiUtils.showToast(context, message)
        }

        override fun onCancel(dialog: DialogInterface?) {
            // With no task in the view model, cancelling only closes the dialog.
            val task = viewModel.connectionTask
            if (task != null) {
                task.cancel(null)
            }

            dismissProgressDialog()
        }
    }

    /**
     * Shared listener for the three sections whose items are PushEventCounter objects. Every item
     * handler casts the item and acts on its source, and the final overrides leave subclasses to
     * supply onEdit and, if they want, a tracked onAdd.
     */
    abstract inner class SubscriptionCallbacks : SelectionController.Listener {
        override fun onAdd() {
            // Default add action: shows the add-alarm dialog through the fragment's navigation.
            AddAlarmDialog.Builder().show(NavigationHelper.from(this@PushSubscriptionsFragment))
        }

        final override fun onItemsLoaded(subscriptions: ArrayList<SelectableItem>) {
            addSubscriptions(subscriptions)
        }

        /**
         * Clearing any section's selection resets the single fragment-wide selectedItem.
         */
        final override fun onSelectionCleared() {
            viewModel.selectedItem = null
        }

        final override fun onSectionActivated(section: SelectionController<*>) {
            clearOtherSections(section)
        }

        final override fun onResubscribe(subscription: Any) {
            val navigator = AboNavigator((subscription as PushEventCounter).source)
            // AboConfirmCallback gets the same navigator that started the resubscribe.
            navigator.resubscribe(requireContext(), AboConfirmCallback(this, navigator))
        }

        final override fun onOpen(subscription: Any) {
            val navigator = AboNavigator((subscription as PushEventCounter).source)
            val fragment: Fragment = this@PushSubscriptionsFragment
            val activity = fragment.requireActivity()
            navigator.open(activity, NavigationHelper.from(fragment))
        }

        final override fun onShow(subscription: Any) {
            val source = (subscription as PushEventCounter).source
            runAction(ShowAboRunnable(this@PushSubscriptionsFragment, source))
        }

        final override fun onDelete(subscription: Any) {
            val counter = subscription as PushEventCounter
            // The message is resolved before posting, so the runnable receives the text along with
            // the subscription source.
            val message = requireActivity().getString(R.string.haf_text_push_delete_abo)
            val source = counter.source
            uiHandler.post(ShowDeleteAboRunnable(this@PushSubscriptionsFragment, message, source))
        }
    }

    inner class TripAlarmCallbacks : SubscriptionCallbacks() {
        override fun onAdd() {
            // Trip and commuter adds log a tracking event before the shared dialog, while journey
            // alarms use the base onAdd without an event.
            Webbug.trackEvent("pushcenter-tripalarm-add-pressed")
            super.onAdd()
        }

        override fun onEdit(subscription: Any) {
            val source = (subscription as PushEventCounter).source
            // Trip and journey edits both run AddTripAlarmRunnable with the item's source.
            runAction(AddTripAlarmRunnable(1, this@PushSubscriptionsFragment, source))
        }
    }

    inner class CommuterAlarmCallbacks : SubscriptionCallbacks() {
        override fun onAdd() {
            Webbug.trackEvent("pushcenter-commuteralarm-add-pressed")
            super.onAdd()
        }

        override fun onEdit(subscription: Any) {
            val source = (subscription as PushEventCounter).source
            runAction(EditCommuterAlarmRunnable(this@PushSubscriptionsFragment, source))
        }
    }

    inner class JourneyAlarmCallbacks : SubscriptionCallbacks() {
        override fun onEdit(subscription: Any) {
            val source = (subscription as PushEventCounter).source
            runAction(AddTripAlarmRunnable(1, this@PushSubscriptionsFragment, source))
        }
    }

    /**
     * Does not extend SubscriptionCallbacks, and its handlers cast to ReminderItem instead of
     * PushEventCounter.
     */
    inner class ReminderCallbacks : SelectionController.Listener {
        override fun onAdd() {
            Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed")
            AddAlarmDialog.Builder().show(NavigationHelper.from(this@PushSubscriptionsFragment))
        }

        override fun onItemsLoaded(subscriptions: ArrayList<SelectableItem>) {
            addSubscriptions(subscriptions)
        }

        override fun onResubscribe(subscription: Any) {
            val reminder = subscription as ReminderItem
        }

        override fun onEdit(subscription: Any) {
            val reminder = subscription as ReminderItem
            runAction(RemoveReminderRunnable(1, this@PushSubscriptionsFragment, reminder))
        }

        override fun onDelete(subscription: Any) {
            val reminder = subscription as ReminderItem
            // Deletion asks for confirmation first, through a dialog posted with the message and
            // the reminder.
            val message = requireContext().getString(R.string.haf_text_push_delete_reminder)
            uiHandler.post(ConfirmDialogRunnable(this@PushSubscriptionsFragment, message, reminder))
        }

        override fun onShow(subscription: Any) {
            val reminder = subscription as ReminderItem
        }

        override fun onOpen(subscription: Any) {
            val reminder = subscription as ReminderItem
            // Opening loads the reminder's connection. The loading dialog is posted with a cancel
            // listener bound to this task, then the load starts, and ConnectionLoadListener
            // dismisses the dialog on success or failure.
            val task = LoadConnectionTask(requireContext(), reminder)
            val context = requireContext()
            val message = resources.getString(R.string.haf_push_load_connection)
            val cancelListener = TaskCancelListener(task)
            uiHandler.post(ShowLoadingDialogAction(this@PushSubscriptionsFragment, context, message, cancelListener))
            task.load(ConnectionLoadListener())
        }

        override fun onSelectionCleared() {
            viewModel.selectedItem = null
        }

        override fun onSectionActivated(section: SelectionController<*>) {
            clearOtherSections(section)
        }
    }

    /**
     * Listener for news subscriptions, whose items are RssPush objects.
     */
    inner class NewsAlarmCallbacks : SelectionController.Listener {
        override fun onAdd() {
            Webbug.trackEvent("pushcenter-newsalarm-add-pressed")
            val screen = NewsFeedSelectScreen()
            // When Push is configured in the more screen, the feed picker is pushed on the current
            // stack; otherwise navigation goes to the News destination with the picker.
            if (isScreenConfiguredInMoreScreen(Push)) {
                NavigationHelper.from(this@PushSubscriptionsFragment).pushScreen(screen, 7)
            } else {
                NavigationHelper.from(this@PushSubscriptionsFragment).navigateTo(screen, News, 12)
            }
        }

        override fun onItemsLoaded(subscriptions: ArrayList<SelectableItem>) {
            addSubscriptions(subscriptions)
        }

        override fun onSelectionCleared() {
            viewModel.selectedItem = null
        }

        override fun onSectionActivated(section: SelectionController<*>) {
            clearOtherSections(section)
        }

        override fun onResubscribe(subscription: Any) {
            val rssPush = subscription as RssPush
        }

        override fun onOpen(subscription: Any) {
            // Opening shows the feed of the subscription's channel, passed by id under the
            // EXTRA_CHANNEL_ID key.
            val rssPush = subscription as RssPush
            val navigation = NavigationHelper.from(this@PushSubscriptionsFragment)
            val channelId = rssPush.channel.id
            val fragment: Fragment = NewsFeedScreen()
            val arguments = Bundle()
            arguments.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId)
            fragment.setArguments(arguments)
            navigation.navigateTo(fragment, null, 7)
        }

        override fun onShow(subscription: Any) {
            val rssPush = subscription as RssPush
        }

        override fun onEdit(subscription: Any) {
            val rssPush = subscription as RssPush
        }

        override fun onDelete(subscription: Any) {
            val rssPush = subscription as RssPush
            // The delete confirmation carries the RssChannel rather than the RssPush item.
            val message = getString(R.string.haf_text_push_delete_abo)
            val channel: RssChannel = rssPush.channel
            uiHandler.post(ShowDeleteRssDialogRunnable(this@PushSubscriptionsFragment, message, channel, 1))
        }
    }
}
