/*
 * Updates a checkbox row from each non-null RequestParams: the layout's visibility, the enabled
 * state when the element depends on params, and the checked state from the element's parameter.
 */
package talnolor

import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer

class CheckBoxObserver(
    private val checkBoxLayout: View,
    private val checkBox: CheckBox,
    private val uiElement: OptionUiElement,
    private val owner: OptionViewBuilder<*>
): Observer<RequestParams?> {
    override fun onChanged(requestParams: RequestParams?) {
        if (requestParams != null) {
            OptionViewBuilder.applyVisibility(checkBoxLayout, uiElement, requestParams)
            if (checkBox != checkBoxLayout && uiElement.enabledByParams) {
                checkBox.isEnabled = uiElement.isEnabledFor(requestParams)
            }
            // A null parameter value leaves the box unchecked.
            checkBox.isChecked = (requestParams.getParam(uiElement.key, true) as Boolean?) ?: false
        }
    }
}
