/*
 * On each change of the observed request params, refreshes a ComplexButton's visibility and
 * summary text for one option group.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.OptionDescriptionProviderFactory

class OptionSummaryObserver(
    private val uiGroup: OptionUiGroup,
    private val owner: OptionUiBuilder,
    private val button: ComplexButton
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Null params and groups with a fixed summary leave the button untouched.
        val option = value as RequestParams?
        if (option != null && !uiGroup.fixedSummary) {
            OptionViewBuilder.applyVisibility(button, uiGroup, option)
            // The product filters are read at each change, so the summary follows their current
            // value.
            val provider = OptionDescriptionProviderFactory.createDescriptionProvider(owner.context, uiGroup, option, false, false, FilterDefaults.productFilters.value)
            button.setSummaryText(provider.getOptionsDescription())
        }
    }
}
