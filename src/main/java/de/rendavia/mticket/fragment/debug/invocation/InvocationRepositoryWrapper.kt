/*
 * Lets callers outside dependency injection record an invocation event. It pulls the repository
 * and dispatchers from the main component on construction and writes each event on the io
 * dispatcher without blocking.
 */
package de.rendavia.mticket.fragment.debug.invocation

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.peer.invocation.InvocationEvent
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InvocationRepositoryWrapper(context: Context) {
    @Inject
    lateinit var invocationRepository: InvocationRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    init {
        // Must finish before insertInvocationEvent is called, since the lateinit fields are unset
        // until injection.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    fun insertInvocationEvent(invocationEvent: InvocationEvent) {
        // Each call launches on a new scope and returns at once, so callers cannot wait for the
        // write.
        CoroutineScope(coDispatchers.io).launch {
            invocationRepository.insert(invocationEvent)
        }
    }
}
