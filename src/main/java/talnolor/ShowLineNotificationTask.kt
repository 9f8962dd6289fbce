package talnolor

import de.talnolor.app.menu.navigationactions.Push

/** A line notification opens the alerts of its subscription [sid]. */
class ShowLineNotificationTask(val activity: TalnolorBaseActivity, val sid: String?) : Runnable {
    override fun run() = activity.showStack(Push)
}
