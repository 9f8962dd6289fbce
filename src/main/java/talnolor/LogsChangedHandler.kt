/*
 * Forwards each non-null list of log file names to RequestLogAdapter.buildLogTree in a coroutine
 * on the adapter's lifecycle scope.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LogsChangedHandler(private val adapter: RequestLogAdapter) : Function1<Array<out String>?, Unit> {
    override fun invoke(fileNames: Array<out String>?) {
        fileNames?.let {
            val logAdapter = adapter
            logAdapter.lifecycleOwner.lifecycleScope.launch {
                RequestLogAdapter.buildLogTree(logAdapter, it)
            }
        }
    }
}
