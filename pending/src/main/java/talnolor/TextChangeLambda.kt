/*
 * One-argument callback that casts its argument to String and stores it in state.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class TextChangeLambda(val state: MutableState<String>) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val text: String = p1 as String
        state.value = text
    }
}
