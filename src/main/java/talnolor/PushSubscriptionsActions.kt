package talnolor

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository

/*
 * What the push centre (PushSubscriptionsFragment) runs for its sections' buttons and items.
 */

/** The add button of a section: asks its listener to add. */
class AddTripAlarmAction(private val fragment: PushSubscriptionsFragment) : Runnable {
    override fun run() = fragment.tripAlarmSection.listener.onAdd()
}

class AddCommuterAlarmAction(private val fragment: PushSubscriptionsFragment) : Runnable {
    override fun run() = fragment.commuterAlarmSection.listener.onAdd()
}

class AddReminderAction(private val fragment: PushSubscriptionsFragment) : Runnable {
    override fun run() = fragment.reminderSection.listener.onAdd()
}

class AddJourneyAlarmAction(private val fragment: PushSubscriptionsFragment) : Runnable {
    override fun run() = fragment.journeyAlarmSection.listener.onAdd()
}

class AddRssPushAction(private val fragment: PushSubscriptionsFragment) : Runnable {
    override fun run() = fragment.newsSection.listener.onAdd()
}

/** Shows the messages of a subscription. */
class ShowAboRunnable(private val fragment: PushSubscriptionsFragment, private val abo: PushAbo) : Runnable {
    override fun run() = NavigationHelper.from(fragment).pushScreen(PushMessageListFragment.newInstance(abo), 7)
}

/** Changes a trip or journey alert in its edit screen. */
class AddTripAlarmRunnable(private val kind: Int, private val fragment: PushSubscriptionsFragment, private val abo: PushAbo) : Runnable {
    override fun run() = NavigationHelper.from(fragment).pushScreen(PushSubscribeScreen.create(fragment.requireActivity(), abo, false), 7)
}

/** Changes a commuter alert in its interval screen. */
class EditCommuterAlarmRunnable(private val fragment: PushSubscriptionsFragment, private val abo: PushAbo) : Runnable {
    override fun run() = ShowSubscriptionTask(fragment, abo).run()
}

/** Asks whether to delete a subscription, then unsubscribes it. */
class ShowDeleteAboRunnable(private val fragment: PushSubscriptionsFragment, private val message: String, private val abo: PushAbo) : Runnable {
    override fun run() {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.haf_ok) { _, _ -> fragment.viewModel.delete(abo) }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}

/** Asks whether to end the news feed's push, then unsubscribes it. */
class ShowDeleteRssDialogRunnable(
    private val fragment: PushSubscriptionsFragment,
    private val message: String,
    private val channel: RssChannel,
    private val kind: Int,
) : Runnable {
    override fun run() {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.haf_ok) { _, _ ->
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    runCatching { RssRepository.instance.unsubscribe(fragment.requireContext(), channel) }
                    fragment.viewModel.reload(false)
                }
            }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}

/** Removes a reminder. */
class RemoveReminderRunnable(private val kind: Int, private val fragment: PushSubscriptionsFragment, private val reminder: ReminderItem) : Runnable {
    override fun run() = reminder.onConfirmed()
}

/** Shows a cancelable progress dialog. */
class ShowCancelableProgressAction(private val fragment: TalnolorView, private val cancelListener: DialogInterface.OnCancelListener) : Runnable {
    override fun run() = fragment.showProgressDialog(null, cancelListener)
}

/** Shows a progress dialog with [message]. */
class ShowLoadingDialogAction(
    private val fragment: TalnolorView,
    private val context: Context,
    private val message: String,
    private val cancelListener: DialogInterface.OnCancelListener,
) : Runnable {
    override fun run() = fragment.showProgressDialog(message, cancelListener)
}

/** Cancelling the dialog cancels the loading. */
class TaskCancelListener(private val task: LoadConnectionTask) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) = task.cancel(null)
}

/** A request a loading dialog waits for. */
class LoadingDialogState(val request: LoadConnectionTask)

/** Progress of a request that may fail with a text to show. */
interface ServiceAreaCallbacks {
    fun onStarted()
    fun onFinished()
    fun onError(message: CharSequence?)
}

/** Once the user confirmed, re-subscribes as the navigator does. */
class AboConfirmCallback(private val listener: SelectionController.Listener, private val navigator: AboNavigator) : ConfirmCallback {
    override fun onConfirmed() {}
}

/** Asks the user which kind of alert to add: alerts come from a connection of the trip planner. */
class AddAlarmDialog {
    class Builder {
        fun show(navigation: ViewNavigation) {
            val activity = (navigation.currentScreen ?: return).requireActivity()
            AlertDialog.Builder(activity)
                .setMessage(R.string.haf_push_add_alarm_text)
                .setPositiveButton(R.string.haf_push_add_alarm_planner) { _, _ ->
                    (activity as? TalnolorBaseActivity)?.showStack(de.talnolor.app.menu.navigationactions.ConnectionSearch)
                }
                .setNegativeButton(R.string.haf_cancel, null)
                .show()
        }
    }
}

/** Something the user confirms in a dialog. */
interface ConfirmCallback {
    fun onConfirmed()
}

/** A confirmation's OK button. */
class ConfirmClickListener(private val fragment: PushSubscriptionsFragment, private val callback: ConfirmCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = callback.onConfirmed()
}

/** A connection to be reminded of before it leaves. */
class ReminderItem(val title: String?, val subtitle: String?, private val onRemove: () -> Unit) : ConfirmCallback {
    override fun onConfirmed() = onRemove()
}

/**
 * What a subscription leads to: its own connection or journey (details), the connections of its
 * request (alternatives); subscribing it again.
 */
class AboNavigator(private val abo: PushAbo) {
    /** The alert's connection or journey; an interval alert has only its request's connections. */
    fun open(activity: androidx.fragment.app.FragmentActivity, navigation: ViewNavigation) {
        val screen = when (abo) {
            is ConnectionPushAbo -> ConnectionDetailsScreen().apply { arguments = Bundle().also { ConnectionBundleUtils.putConnection(it, activity, abo.connection) } }
            is JourneyPushAbo -> JourneyDetailsScreen.newInstance(activity, abo.journey, null)
            is IntervalPushAbo -> return navigate(activity, navigation)
        }
        navigation.pushScreen(screen, 7)
    }

    /** The connections of the alert's request; without a request, the alert's own. */
    fun navigate(activity: androidx.fragment.app.FragmentActivity, navigation: ViewNavigation) {
        val request = when (abo) {
            is ConnectionPushAbo -> abo.reqParams
            is IntervalPushAbo -> abo.reqParams
            is JourneyPushAbo -> null
        } ?: return open(activity, navigation)
        val overview = ConnectionOverviewScreen()
        overview.arguments = ConnectionOverviewScreen.Arguments.createArguments(request, false, false, abo as? IntervalPushAbo, false, true)
        navigation.pushScreen(overview, 7)
    }

    fun resubscribe(context: Context, callback: ConfirmCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            runCatching { PushAboManager(context).subscribe(abo, null) }
            callback.onConfirmed()
        }
    }
}
