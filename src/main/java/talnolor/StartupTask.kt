package talnolor

enum class TaskPriority { HIGH, NORMAL, LOW }

/**
 * A step of the app's start, run in order by the [StartupQueue].
 */
abstract class StartupTask(val priority: TaskPriority = TaskPriority.NORMAL) {
    abstract suspend fun run(context: BaseActivity)
}
