package talnolor

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.job
import org.robolectric.Shadows.shadowOf

/**
 * Presses Back while the [T] screen opened last loads: the main thread's steps run one by one up to the
 * screen's view, whose load is then asking the server; after Back, [waitFor] waits until the load has
 * ended. What the main thread left uncaught meanwhile (which ends the app).
 */
inline fun <reified T : Fragment> backWhileLoading(activity: TalnolorApp, waitFor: (() -> Boolean) -> Unit): List<Throwable> {
    while ((activity.getNavigation().currentScreen as? T)?.view == null) shadowOf(Looper.getMainLooper()).runOneTask()
    val screen = activity.getNavigation().currentScreen as T
    // the load runs in the scope of the screen's view, or of the screen itself
    val loads = listOf(screen.viewLifecycleOwner, screen).map { it.lifecycleScope.coroutineContext.job }
    val crashes = mutableListOf<Throwable>()
    val thread = Thread.currentThread()
    val handler = thread.uncaughtExceptionHandler
    thread.setUncaughtExceptionHandler { _, e -> crashes += e }
    activity.onBackPressedDispatcher.onBackPressed()
    try { waitFor { loads.all { it.children.none() } } } finally { thread.uncaughtExceptionHandler = handler }
    return crashes
}
