/*
 * Zero-argument function that makes a new SelectionState(0) on each call.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object DefaultFactoryLambda : Lambda<SelectionState>(0), Function0<SelectionState> {
    override fun invoke(): SelectionState {
        return SelectionState(0)
    }
}
