/*
 * Callable that writes each Boolean it receives into the wrapped Compose state.
 */
package talnolor

import androidx.compose.runtime.MutableState

internal class BooleanStateSetter2(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
