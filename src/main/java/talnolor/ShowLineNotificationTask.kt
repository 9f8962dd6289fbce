package talnolor

import de.talnolor.app.menu.navigationactions.Push

/**
 * A line notification opens the push stack; no screen shows the alerts of one line subscription
 * [sid].
 */
class ShowLineNotificationTask(val activity: TalnolorBaseActivity, val sid: String?) : Runnable {
    override fun run() = activity.showStack(Push)
}
