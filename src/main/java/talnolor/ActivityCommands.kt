package talnolor

import androidx.lifecycle.Observer
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.MyTrain

/*
 * The commands and observers of the main activity's menus.
 */

/** Menu commands of the activity: 0 opens the tutorial. */
class ActivityMenuCommand(val kind: Int, val activity: TalnolorBaseActivity) : Runnable {
    override fun run() {
        if (kind == 0) NavigationActionProvider.getActionByTag("tutorial")?.execute(activity)
    }
}

/** Opens the emergency contacts. */
class EmergencyCommand(val activity: TalnolorBaseActivity) : Runnable {
    override fun run() {
        NavigationActionProvider.getActionByTag("emergency")?.execute(activity)
    }
}

/** Switches to "my train". */
class MyTrainToggleCommand(val activity: TalnolorBaseActivity) : Runnable {
    override fun run() = activity.showStack(MyTrain)
}

/** Observers of the activity's live data: 0 shows the tickets action while tickets are there. */
class ActivityLiveDataObserver(val kind: Int, val activity: TalnolorBaseActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (kind == 0 && activity.showTickets != value) {
            activity.showTickets = value
            activity.invalidateOptionsMenu()
        }
    }
}

/** Sets the action bar title to the title of the stack with the given tag. */
class StackTitleUpdater(val activity: TalnolorBaseActivity, val tag: String) : Runnable {
    override fun run() {
        // A screen that sets its own title shows it; otherwise the stack's title shows.
        val screenTitle = (activity.getNavigation() as BackstackScreenNavigation).currentScreen?.getTitle()
        if (screenTitle != null) {
            activity.title = screenTitle
            return
        }
        val action = NavigationActionProvider.getActionByTag(tag) ?: return
        activity.title = activity.getString(action.title)
    }
}
