/*
 * Three-argument function returning options.optionAt(index); the overload argument is ignored.
 */
package talnolor

import kotlin.jvm.functions.Function3

object OptionIndexFunction : Function3<OptionsAccessor, Int, Int, Any?> {
    override fun invoke(options: OptionsAccessor, overload: Int, index: Int): Any? = options.optionAt(index)
}
