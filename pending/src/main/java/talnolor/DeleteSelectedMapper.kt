/*
 * Yields rk1 of the text's lengthOf() minus the anchor, and 0; null when the selection has no
 * anchor.
 */
package talnolor

import talnolor.rk1

object DeleteSelectedMapper: (TextFieldSelection) -> rk1? {

    override fun invoke(selection: TextFieldSelection): rk1? {
        
        return  selection.anchor()?.let {
            rk1(
                selection.text.lengthOf().minus(it.toInt()),
                0
            )
        }
    }
}
