/*
 * Singleton function object that calls collapseRight on each selection.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object CollapseRightOrLambda : Lambda<Unit>(1), (TextFieldSelection) -> Unit {
    override fun invoke(selection: TextFieldSelection) {
        selection.collapseRight()
    }
}
