/*
 * On click, shows the element's tooltip, then applies an OptionCheckUpdate for the checkbox to the
 * owner's request params.
 */
package talnolor

import android.view.View
import android.widget.CheckBox

class UiElementClickListener(
    val owner: OptionViewBuilder<*>,
    val uiElement: UiElement,
    val checkBox: CheckBox
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(owner) { uiElement.showTooltip() }
        val checkUpdate = OptionCheckUpdate(uiElement, checkBox)
        @Suppress("UNCHECKED_CAST")
        (owner as OptionViewBuilder<RequestParams>).requestHolder.modify(checkUpdate)
    }
}
