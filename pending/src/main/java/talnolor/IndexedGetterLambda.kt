/*
 * A three-argument function object that ignores its first Int and returns
 * receiver.valueAt(second).
 */
package talnolor

import kotlin.jvm.internal.Lambda

object IndexedGetterLambda : Lambda<Any?>(3),
    Function3<OptionsAccessor, Int, Int, Any?> {
    override fun invoke(receiver: OptionsAccessor, first: Int, second: Int): Any? {
        return receiver.valueAt(second)
    }
}
