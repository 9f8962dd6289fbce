/*
 * Sets a shared nullable state to ActiveFlag.INSTANCE when called with true and clears it to null
 * when called with false.
 */
package talnolor

import androidx.compose.runtime.MutableState

class BooleanStateSetter (
    private val state: MutableState<(() -> Unit)?>,
) : Function1<Boolean, Unit> {

    override fun invoke(active: Boolean) {
        state.value = if (active) ActiveFlag.INSTANCE else null
    }
}
