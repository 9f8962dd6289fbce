/*
 * Subscribes one line to push messages for a token inside
 * repository.runner.waitForPreviousThenRun. It refreshes push data first and reports success or
 * failure to the repository listener.
 */
package talnolor

import de.talnolor.common.R
import kotlinx.coroutines.CoroutineScope

class PushLineSubscribeJob(
    @JvmField val repository: PushLineRepository,
    @JvmField val lineId: String,
    @JvmField val pushToken: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.runner.waitForPreviousThenRun {
            try {
                repository.pushData = repository.loadPushData()
                repository.sendSubscription(lineId, pushToken)
                repository.listener.onSubscribed(lineId)
            } catch (e: PushLineException) {
                repository.listener.onError(e.errorMessage)
            } catch (e: Exception) {
                repository.listener.onError(repository.context.getString(R.string.haf_error_unknown))
            }
        }
    }
}
