/*
 * Forwards a click on the product checkbox to the callback, passing the holder's current content
 * and the box's checked state at the moment of the click.
 */
package talnolor

import android.view.View
import de.talnolor.ui.view.ProductCheckBox

internal class CheckBoxClickListener(
    private val onCheckedChange: (ProductCheckBoxContent, Boolean) -> Unit,
    private val holder: ProductCheckBoxAdapter.ViewHolder,
    private val checkBox: ProductCheckBox
) : View.OnClickListener {

    override fun onClick(v: View) {
        onCheckedChange.invoke(holder.currentContent, checkBox.isChecked)
    }

}
