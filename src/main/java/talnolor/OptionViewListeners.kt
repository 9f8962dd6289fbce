package talnolor

import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.tooltip.TooltipManager
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.ui.view.ProductSelectionView
import kotlin.jvm.internal.Ref

/*
 * The listeners and observers of the option views an OptionViewBuilder builds: each view shows the
 * value of its request option and writes the user's choice to the builder's request holder.
 */

typealias OptionUiElement = SingleOption
typealias UiElement = SingleOption
typealias OptionUiBuilder = OptionViewBuilder<*>
typealias LifecycleOwner = androidx.lifecycle.LifecycleOwner
typealias Observer<T> = androidx.lifecycle.Observer<T>

/** Changes the request of the builder's holder. */
@Suppress("UNCHECKED_CAST")
private fun OptionViewBuilder<*>.update(block: RequestParams.() -> Unit) = (this as OptionViewBuilder<RequestParams>).requestHolder.modify(block)

/** Sets the option of a check box to its checked state. */
class OptionCheckUpdate(private val element: SingleOption, private val checkBox: CheckBox) : (RequestParams) -> Unit {
    override fun invoke(request: RequestParams) = request.setParam(true, element.key, checkBox.isChecked)
}

/** Offers the values of a choice option in a dialog. */
class ChoiceOptionClickListener(
    private val builder: OptionViewBuilder<*>,
    private val option: SingleOption,
    private val requestOption: RequestOption,
    private val title: String,
    private val values: Array<String?>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = requestOption.indexOf(builder.requestHolder.get().getParam<Any?>(option.key, true))
        AlertDialog.Builder(view.context)
            .setTitle(title)
            .setSingleChoiceItems(values, current) { dialog, which ->
                builder.update { setParam(true, option.key, requestOption.values[which]) }
                dialog.dismiss()
            }
            .show()
    }
}

/** Shows the value of a choice option on its button. */
class ChoiceOptionObserver(
    private val builder: OptionViewBuilder<*>,
    private val button: ComplexButton,
    private val option: SingleOption,
    private val requestOption: RequestOption,
    private val values: Array<String?>,
) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        OptionViewBuilder.applyVisibility(button, option, value)
        button.setSummaryText(values.getOrNull(requestOption.indexOf(value.getParam<Any?>(option.key, true))))
    }
}

/** A seek bar of a range option sets its value: the minimum plus [step] for each position. */
class RangeSeekBarChangeListener(
    private val builder: OptionViewBuilder<*>,
    private val option: SingleOption,
    private val valueLabel: Ref.IntRef,
    private val from: Int,
    private val step: Int,
    private val requestOption: IntRequestOption,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        valueLabel.element = from + progress * step
        if (fromUser) builder.update { setParam(true, option.key, valueLabel.element) }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** Shows the value of a range option on its seek bar. */
class SeekBarRangeObserver(
    private val builder: OptionViewBuilder<*>,
    private val seekBar: DetailedSeekBar,
    private val option: SingleOption,
    private val requestOption: IntRequestOption,
    private val from: Int,
    private val step: Int,
) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        OptionViewBuilder.applyVisibility(seekBar, option, value)
        val current = value.getParam<Int>(option.key, true) ?: from
        seekBar.seekBar.progress = (current - from) / step
        seekBar.setValueText(current.toString())
    }
}

/** A seek bar of an enum option sets the value at its position. */
class EnumSeekBarChangeListener(
    private val builder: OptionViewBuilder<*>,
    private val option: SingleOption,
    private val requestOption: RequestOption,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) builder.update { setParam(true, option.key, requestOption.values[progress]) }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** Shows the value of an enum option on its seek bar. */
class EnumSeekBarObserver(
    private val builder: OptionViewBuilder<*>,
    private val seekBar: DetailedSeekBar,
    private val option: SingleOption,
    private val requestOption: RequestOption,
    private val values: Array<String?>,
) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        OptionViewBuilder.applyVisibility(seekBar, option, value)
        val index = requestOption.indexOf(value.getParam<Any?>(option.key, true)).coerceAtLeast(0)
        seekBar.seekBar.progress = index
        seekBar.setValueText(values.getOrNull(index))
    }
}

/** Offers the values of a range option (minimum to maximum by its step) in a dialog. */
class ComplexButtonOptionClickListener(
    private val builder: OptionViewBuilder<*>,
    private val option: SingleOption,
    private val requestOption: IntRequestOption,
    private val title: String,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val values = (requestOption.minValue!!..requestOption.maxValue!! step (requestOption.step ?: 1)).toList()
        AlertDialog.Builder(view.context)
            .setTitle(title)
            .setItems(values.map { it.toString() }.toTypedArray()) { _, which ->
                builder.update { setParam(true, option.key, values[which]) }
            }
            .show()
    }
}

/** Shows a hint while its option applies. */
class HintTextObserver(private val builder: OptionViewBuilder<*>, private val hint: TextView, private val option: SingleOption) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) = OptionViewBuilder.applyVisibility(hint, option, value)
}

/** A radio button checked sets the value of its index. */
class RadioGroupCheckedListener(
    private val builder: OptionViewBuilder<*>,
    private val option: SingleOption,
    private val requestOption: RequestOption,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId < 0) return
        val value = requestOption.values[checkedId]
        if (builder.requestHolder.get().getParam<Any?>(option.key, true) != value) {
            builder.update { setParam(true, option.key, value) }
        }
    }
}

/** Checks the radio button of the option's value. */
class RadioGroupObserver(
    private val option: SingleOption,
    private val group: RadioGroup,
    private val root: View,
    private val requestOption: RequestOption,
) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        OptionViewBuilder.applyVisibility(root, option, value)
        val index = requestOption.indexOf(value.getParam<Any?>(option.key, true))
        if (index >= 0 && group.checkedRadioButtonId != index) group.check(index)
    }
}

/** The info icon of a group header hands the group's info text to the key-value listener. */
class InfoBarClickListener(private val group: MultiOption, private val builder: OptionViewBuilder<*>, private val title: String?) : View.OnClickListener {
    override fun onClick(view: View) {
        builder.keyValueListener?.onKeyValue(title.orEmpty(), group.infoText.orEmpty())
    }
}

/** Shows a group header while its group applies. */
class InfoBarObserver(private val infoBar: View, private val group: MultiOption) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) = OptionViewBuilder.applyVisibility(infoBar, group, value)
}

/** A group's button opens the group. */
class ComplexButtonClickListener(
    private val listener: OptionViewBuilder.OptionClickListener,
    private val group: MultiOption,
    private val builder: OptionViewBuilder<*>,
) : View.OnClickListener {
    override fun onClick(view: View) = listener.onOptionClick(group)
}

/** Gets the product classes chosen on a product selection. */
fun interface ProductMaskCallback : de.talnolor.ui.view.SelectionChangedListener {
    fun onProductMaskChanged(productMask: ProductFlags)

    override fun onSelectionChanged(selection: ProductFlags) = onProductMaskChanged(selection)
}

/** Shows the products of the request on the product selection. */
class ProductSelectionObserver(private val view: ProductSelectionView) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        view.selectedProducts = value.getProducts()
    }
}

/** Hides the divider before each sub-option that does not show. */
class SubOptionsObserver(
    private val builder: OptionViewBuilder<*>,
    private val options: List<OptionItem>,
    private val dividers: List<View?>,
) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        options.forEachIndexed { i, option -> dividers.getOrNull(i)?.visibility = if (option.isVisible(value)) View.VISIBLE else View.GONE }
    }
}

/** Shows the tooltip of the product view selected. */
class TooltipSelectedListener(
    val uiDefinition: OptionItem,
    val tooltip: TooltipManager,
    val optionViewBuilder: OptionViewBuilder<*>,
) : ProductSelectionView.ViewSelectedListener {
    val tooltipBuilder: TooltipManager
        get() = tooltip
}

typealias TooltipSelectionListener = TooltipSelectedListener
