/*
 * Buffers navigation tasks in an unbounded channel and bridges a service bind into a coroutine
 * suspended on a NavigationManager.
 */
package talnolor

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.fragment.app.Fragment
import de.talnolor.navigation.NavigationManagerProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.resumeWithException

class FragmentTaskQueue(val owner: Fragment) :TaskQueue{
    val tasks = Channel<(NavigationManager) -> Unit>(Channel.UNLIMITED)

    override fun add(task: (NavigationManager) -> Unit) {
        // An unlimited channel never suspends; trySend fails only once the channel is closed.
        tasks.trySend(task)
    }

    class FragmentServiceConnection(private val owner: Fragment) : ServiceConnection {
        /**
         * Set it before binding; while it is null, connection results are dropped.
         */
        var continuation: CancellableContinuation<NavigationManager>? = null

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service == null) {
                continuation?.resumeWithException(IllegalArgumentException("service binder is null"))
                return
            }

            // If the coroutine was cancelled first, the manager is dropped and this connection
            // unbinds through the owner's context, when the fragment still has one.
            continuation?.resume(NavigationManagerProvider.managerFromService(service)) {
                owner.context?.unbindService(this)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
}
