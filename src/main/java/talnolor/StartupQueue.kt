package talnolor

import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Job

/** Told when the start and its follow-up tasks are done. */
interface StartupListener {
    fun onStartupFinished() {}
}

/**
 * The tasks of one start of the app and what the start found: first start, new version, new
 * language, restored state.
 */
class StartupQueue(val activity: TalnolorBaseActivity, val listener: StartupListener) {
    /** Run one after another before the main screen shows. */
    val tasks: Queue<StartupTask> = LinkedList()

    /** Run once the start is complete and the activity is resumed. */
    val postTasks: MutableList<StartupTask> = mutableListOf()

    var freshStart = true
    var firstStart = false
    var versionChanged = false
    var languageChanged = false
}

/** Runs the tasks of a [StartupQueue] in order. */
class StartupQueueRunner(val config: StartupQueue) {
    suspend fun run() {
        while (true) {
            val task = config.tasks.poll() ?: break
            task.run(config.activity)
        }
    }
}

/** Waits for the start, then runs the follow-up tasks and tells the listener. */
class StartupCompletionHandler(val startupJob: Job, val config: StartupQueue) {
    suspend fun run() {
        startupJob.join()
        for (task in config.postTasks) {
            task.run(config.activity)
        }
        config.listener.onStartupFinished()
    }
}
