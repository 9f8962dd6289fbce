package talnolor

import android.view.View
import android.widget.CheckBox

class UiElementClickListener(
    val owner: OptionViewBuilder<RequestParams>,
    val uiElement: UiElement,
    val checkBox: CheckBox
) : View.OnClickListener {

    /**
     * The tooltip is shown first, then the element and its check box are handed to the request
     * holder.
     */
    override fun onClick(view: View) {
        with(owner) { uiElement.showTooltip() }
        val optionViewHolder = OptionCheckUpdate(uiElement, checkBox)
        owner.requestHolder.modify(optionViewHolder)
    }
}
