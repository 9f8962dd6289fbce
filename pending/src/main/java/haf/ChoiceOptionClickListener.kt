/*
 * Opens a single-choice dialog for one request option when clicked: it shows the element's
 * tooltip, reads the option's current localized value from the builder's request holder to pick
 * the pre-checked item, and passes any selection to a ChoiceListener.
 */
package haf

import android.view.View
import androidx.appcompat.app.AlertDialog

class ChoiceOptionClickListener(
    private val optionsView: OptionViewBuilder,
    private val uiElement: UiElement,
    private val option: RequestOption,
    private val valueDescription: String,
    private val valueDescriptions: Array<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        optionsView.showTooltip(uiElement)
        val builder = AlertDialog.Builder(
            optionsView.context
        )
        val values = optionsView.requestHolder.values
        val localizedValues = values.getLocalizedValues(option.id, true)
        // The index of the current value among the localized values becomes the initially checked
        // row in valueDescriptions.
        val checkedItem = option.firstValue(localizedValues)
        builder.setTitle(valueDescription)
        builder.setSingleChoiceItems(
            valueDescriptions,
            checkedItem,
            ChoiceListener(optionsView, option)
        )
        builder.create().show()
    }
}
