/*
 * Adapts a two-argument Kotlin function to Java's BiConsumer and discards the function's return
 * value.
 */
package talnolor

import java.util.function.BiConsumer

class FunctionConsumer(private val function: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?> {

    override fun accept(t: Any?, u: Any?) {
        function.invoke(t, u)
    }
}
