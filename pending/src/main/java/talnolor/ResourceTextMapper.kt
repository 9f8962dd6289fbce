/*
 * Wraps a nullable resource id into a Text.FromResource, passing null through unchanged.
 */
package talnolor

import de.talnolor.utils.Text

internal object ResourceTextMapper : Function1<Int?, Text.FromResource?> {
    override fun invoke(resId: Int?): Text.FromResource? {
        return if (resId != null) Text.FromResource(resId) else null
    }
}
