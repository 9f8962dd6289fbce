/*
 * Lets callers outside coroutines store log messages: the constructor injects the repository and
 * dispatchers from the main component, and each insert runs fire-and-forget on the IO dispatcher.
 */
package de.rendavia.mticket.common

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.log.LogMessage
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LogMessageRepositoryWrapper(context: Context) {
    @Inject
    lateinit var logMessageRepository: LogMessageRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    init {
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    fun insertLogMessage(logMessage: LogMessage) {
        // A new scope is made per call, so the caller neither waits for the insert nor sees its
        // failures.
        CoroutineScope(coDispatchers.io).launch {
            logMessageRepository.insert(logMessage)
        }
    }
}
