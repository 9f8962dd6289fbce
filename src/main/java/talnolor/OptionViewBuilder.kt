/*
 * Turns a tree of UiDefinitions into option views inside a ViewGroup and keeps those views tied to
 * the request state in requestHolder. addOption dispatches on each definition's kind and style and
 * inflates the matching layout. It attaches a listener that feeds user input back toward the
 * store, and it registers an observer through observe so the view reacts when the store's liveData
 * emits. Groups recurse through addSubOptions, which can interleave dividers. resetParam and
 * resetGroup walk the same tree to clear the request values each definition owns. The three
 * listener fields are read while views are being built, so they must be set before addOption is
 * called.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.tooltip.TooltipManager
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.ui.view.ProductSelectionView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.setGone
import de.talnolor.utils.options.RequestOptionsUtils
import kotlin.jvm.internal.Ref

/**
 * Generically builds the option views from [UiDefinition]s.
 * The option views built are linked to the Android lifecycle via the passed [LifecycleOwner]
 * and should not be leaked outside of the lifecycle scope.
 */

abstract class OptionViewBuilder<RP : RequestParams>(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val requestHolder: StateStore<RP>,
    val rootUiGroup: GroupDefinition
) {
    /**
     * Read only when a popup group is built. Buttons built while this is null get no click
     * listener, and setting it later does not reach them.
     */
    var optionClickListener: OptionClickListener? = null
    /**
     * Only checked for presence here. A blurb group gets its info icon and click handling only if
     * this is non-null when the group is built and its infoText is non-empty.
     */
    var keyValueListener: KeyValueListener? = null
    /**
     * When this is null, every tooltip call in this class does nothing, and the products view gets
     * no TooltipSelectedListener.
     */
    var tooltip: TooltipManager? = null

    /**
     * Builds the view for one definition and appends it to layout. An option whose request
     * definition is missing or has the wrong shape adds nothing. After building, the definition's
     * first tooltip, if any, is shown for the new view.
     */
    open fun addOption(layout: ViewGroup, uiDefinition: UiDefinition) {
        when (uiDefinition.kind) {
            UiDefinitionKind.option -> {
                val optionDef = uiDefinition as OptionDefinition
                val optionStyle = optionDef.style
                val optionKey: String = optionDef.key
                when (optionStyle) {
                    OptionKind.bool -> {
                        // A bool option is built only when the request defines this key as a
                        // BooleanRequestOption; otherwise nothing is added.
                        if (requestHolder.get().getDefinitions().get(optionKey) is BooleanRequestOption) {
                            val inflater = LayoutInflater.from(context)
                            val icon = optionDef.icon
                            // Having an icon selects the icon-checkbox layout. Either layout must
                            // contain check_my_checkbox, which is looked up next.
                            val view = inflater.inflate(
                                if (icon == null) R.layout.haf_option_checkbox else R.layout.haf_option_icon_checkbox,
                                layout,
                                false
                            )
                            val option = view.findViewById<CheckBox>(R.id.check_my_checkbox)
                            option.text = RequestOptionsUtils.getOptionName(context, optionDef)
                            option.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionDef)
                            option.setOnClickListener(UiElementClickListener(this, optionDef, option))
                            observe(CheckBoxObserver(view, option, optionDef, this))
                            ViewUtils.setImageDrawable(
                                view.findViewById<ImageView>(R.id.image_product_icon),
                                GraphicUtils.getDrawableByName(context, icon)
                            )
                            // Each inflated checkbox gets its own id. Otherwise every instance
                            // would carry the same id from the layout, and sibling checkboxes
                            // could clash when view state is saved and restored.
                            option.id = ViewUtils.generateViewId()
                            optionDef.firstValue()?.let { showTooltipFor(view, it) }
                            layout.addView(view)
                        }
                    }

                    OptionKind.choice -> {
                        val options = RequestOptionsUtils.getEnumOption(requestHolder.get(), optionKey)
                        // The request must offer at least as many values as the definition names,
                        // because getLocalizedValues indexes options.values by each valueNames
                        // position. With 3 names and 2 values, the button is skipped.
                        if (options != null && options.values.size >= optionDef.valueNames.size) {
                            val complexButton = LayoutInflater.from(context)
                                .inflate(R.layout.haf_option_complex_button, layout, false) as ComplexButton
                            val title = RequestOptionsUtils.getOptionName(context, optionDef)
                            // The labels are computed once and shared by the click listener and
                            // the observer, so both show the same strings.
                            val localizedValues = getLocalizedValues(optionDef, options)
                            complexButton.setTitleText(title)
                            complexButton.setTitleDescription(RequestOptionsUtils.getOptionDescription(context, optionDef))
                            complexButton.setOnClickListener(
                                ChoiceOptionClickListener(
                                    this,
                                    optionDef,
                                    options,
                                    title,
                                    localizedValues
                                )
                            )
                            val optionsObserver =
                                ChoiceOptionObserver(this, complexButton, optionDef, options, localizedValues)
                            observe(optionsObserver)
                            optionDef.firstValue()?.let { showTooltipFor(complexButton, it) }
                            layout.addView(complexButton)
                        }
                    }

                    OptionKind.enum -> {
                        val isSimple = optionDef.simple
                        // The seek bar is inflated before the branch and added only at the end.
                        // The two branches differ only in how seek positions map to request
                        // values.
                        val seekBar =
                            LayoutInflater.from(context).inflate(R.layout.haf_option_seekbar, layout, false) as DetailedSeekBar
                        // If the key has a range option, the enum path is not taken.
                        // findRangeOption returns only IntRequestOptions whose minimum and maximum
                        // are both set.
                        val rangeRequestOption = findRangeOption(requestHolder.get(), optionKey)
                        val options = RequestOptionsUtils.getEnumOption(requestHolder.get(), optionKey)
                        if (rangeRequestOption != null) {
                            val from = rangeRequestOption.minValue
                            val to = rangeRequestOption.maxValue
                            if (from != null && to != null) {
                                // A missing step counts as 1.
                                val step = rangeRequestOption.step ?: 1
                                val valueTextLabel = Ref.IntRef()
                                // Positions count whole steps from the minimum. For example, from
                                // 0 to 10 with step 2 gives max 5. Integer division drops any
                                // remainder, so 0 to 9 with step 2 gives max 4. The listener and
                                // observer both receive from and step for their conversions.
                                seekBar.seekBar.max = (to - from) / step
                                // The listener expects a builder over plain RequestParams, so this
                                // builder is cast unchecked to that type.
                                @Suppress("UNCHECKED_CAST")
                                seekBar.seekBar.setOnSeekBarChangeListener(
                                    RangeSeekBarChangeListener(
                                        this as OptionViewBuilder<RequestParams>,
                                        optionDef,
                                        valueTextLabel,
                                        from,
                                        step,
                                        rangeRequestOption
                                    )
                                )
                                val rangeSeekBarObserver =
                                    SeekBarRangeObserver(this, seekBar, optionDef, rangeRequestOption, from, step)
                                observe(rangeSeekBarObserver)
                            }
                        } else {
                            // real enum option
                            if (options == null) return
                            // There is one position per enum value: 4 values give positions 0 to
                            // 3.
                            seekBar.seekBar.max = options.values.size - 1
                            @Suppress("UNCHECKED_CAST")
                            seekBar.seekBar.setOnSeekBarChangeListener(
                                EnumSeekBarChangeListener(this as OptionViewBuilder<RequestParams>, optionDef, options)
                            )
                            // use the resource value when available, otherwise fall back to the raw value
                            val localizedValues = getLocalizedValues(optionDef, options)
                            val enumSeekBarObserver =
                                EnumSeekBarObserver(this, seekBar, optionDef, options, localizedValues)
                            observe(enumSeekBarObserver)
                        }
                        // A simple seek bar gets no title and no content description.
                        if (!isSimple) {
                            seekBar.setTitle(RequestOptionsUtils.getOptionName(context, optionDef))
                            seekBar.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionDef)
                        }
                        optionDef.firstValue()?.let { showTooltipFor(seekBar, it) }
                        layout.addView(seekBar)
                    }

                    OptionKind.range -> {
                        val requestOption = findRangeOption(requestHolder.get(), optionKey)
                        // The button is built only when the key has an IntRequestOption with both
                        // bounds. Unlike the choice button, it registers no observer.
                        if (requestOption != null) {
                            val complexButton = LayoutInflater.from(context)
                                .inflate(R.layout.haf_option_complex_button, layout, false) as ComplexButton
                            val title = RequestOptionsUtils.getOptionName(context, optionDef)
                            complexButton.setTitleText(title)
                            complexButton.setTitleDescription(RequestOptionsUtils.getOptionDescription(context, optionDef))
                            complexButton.setOnClickListener(
                                ComplexButtonOptionClickListener(
                                    this,
                                    optionDef,
                                    requestOption,
                                    title
                                )
                            )
                            optionDef.firstValue()?.let { showTooltipFor(complexButton, it) }
                            layout.addView(complexButton)
                        }
                    }

                    OptionKind.hint -> {
                        // A hint needs no request definition. Its text is the option's name, and
                        // its later state is left to HintTextObserver.
                        val hint = LayoutInflater.from(context)
                            .inflate(R.layout.haf_option_hint_text, layout, false) as TextView
                        hint.text = RequestOptionsUtils.getOptionName(context, optionDef)
                        hint.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionDef)
                        observe(HintTextObserver(this, hint, optionDef))
                        optionDef.firstValue()?.let { showTooltipFor(hint, it) }
                        layout.addView(hint)
                    }

                    OptionKind.radiolist -> {
                        val isSimple = optionDef.simple
                        val options = RequestOptionsUtils.getEnumOption(requestHolder.get(), optionKey)
                        // This uses the same size check as the choice style, for the same indexing
                        // reason. Failing it returns from addOption with nothing added.
                        if (options == null || options.values.size < optionDef.valueNames.size) return

                        val rootView: View =
                            LayoutInflater.from(context).inflate(R.layout.haf_option_radio_group, layout, false)

                        val radioGroup: RadioGroup = rootView.findViewById(R.id.radio_option)
                        val title: TextView = rootView.findViewById(R.id.text_radio_option)
                        ViewUtils.setText(title, RequestOptionsUtils.getOptionName(context, optionDef))
                        title.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionDef)
                        // A simple radio list hides its title.
                        ViewUtils.setVisible(title, !isSimple)

                        val values: Array<String?> = getLocalizedValues(optionDef, options)
                        for (index in values.indices) {
                            val radio: RadioButton = LayoutInflater.from(context).inflate(
                                R.layout.haf_option_radio_button,
                                layout,
                                false
                            ) as RadioButton
                            // Button ids equal value indices, so a checked id is directly a
                            // position in the localized values. These ids only need to be unique
                            // within radioGroup.
                            radio.id = index
                            radio.text = values[index]
                            radioGroup.addView(radio)
                            // Dividers go between buttons and never after the last one, so 3
                            // values get 2 dividers.
                            if (optionDef.showDividers && index < values.size - 1) {
                                addDivider(radioGroup)
                            }
                        }

                        radioGroup.setOnCheckedChangeListener(
                            RadioGroupCheckedListener(this, optionDef, options)
                        )

                        // This observer is given the group, root view and options directly rather
                        // than this builder.
                        observe(RadioGroupObserver(optionDef, radioGroup, rootView, options))
                        optionDef.firstValue()?.let { showTooltipFor(rootView, it) }
                        layout.addView(rootView)
                    }
                }
            }
            UiDefinitionKind.group -> {
                val infoGroupDef = uiDefinition as GroupDefinition
                // An empty group adds nothing, not even its header.
                if (infoGroupDef.elements.isEmpty()) return
                when (infoGroupDef.style) {
                    GroupKind.blurb -> {
                        val infoBar =
                            LayoutInflater.from(context).inflate(R.layout.haf_option_info_bar, layout, false) as ViewGroup
                        val title = RequestOptionsUtils.getOptionName(context, infoGroupDef)
                        val text = RequestOptionsUtils.getOptionDescriptionLabel(context, infoGroupDef)
                        val textView = infoBar.findViewById<TextView>(R.id.text_option_header)
                        ViewUtils.setTextAndVisibility(textView, title, text)
                        // A blurb without a title stays in the layout but is set gone, while its
                        // observer and sub-options are still set up.
                        if (title.isNullOrEmpty()) {
                            infoBar.setGone(true)
                        }
                        // The info icon and click handling appear only when the group has info
                        // text and a keyValueListener was set before building.
                        if (!TextUtils.isEmpty(infoGroupDef.infoText) && keyValueListener != null) {
                            val image = infoBar.findViewById<ImageView>(R.id.image_option_header_info)
                            image.setImageDrawable(
                                Signets.Drawables.getDrawable(context, R.drawable.haf_ic_options_info)
                            )
                            infoBar.setOnClickListener(
                                InfoBarClickListener(infoGroupDef, this, title)
                            )
                        }
                        // The bar observes the group definition itself, separately from the
                        // observers its sub-options register.
                        observe(InfoBarObserver(infoBar, infoGroupDef))
                        layout.addView(infoBar)
                        // Sub-options are added to the same layout after the bar, as its siblings
                        // rather than its children.
                        addSubOptions(layout, infoGroupDef)
                    }
                    // A popup group shows a single button. Its elements are not built here; the
                    // click listener receives the whole group definition.
                    GroupKind.popup -> {
                        val complexButton = LayoutInflater.from(context)
                            .inflate(R.layout.haf_option_complex_button, layout, false) as ComplexButton
                        val title = RequestOptionsUtils.getOptionName(context, infoGroupDef)
                        val description = RequestOptionsUtils.getOptionDescription(context, infoGroupDef)
                        complexButton.setTitleText(title)
                        complexButton.contentDescription = description
                        infoGroupDef.firstValue()?.let { showTooltipFor(complexButton, it) }
                        optionClickListener?.let { listener ->
                            complexButton.setOnClickListener(
                                ComplexButtonClickListener(
                                    listener,
                                    infoGroupDef,
                                    this
                                )
                            )
                        }
                        // The button is registered as an observer together with this builder and
                        // the group, so it reacts to store changes.
                        val optionSummaryObserver = OptionSummaryObserver(infoGroupDef, this, complexButton)
                        observe(optionSummaryObserver)
                        layout.addView(complexButton)
                    }
                    GroupKind.normal -> {
                        // A normal group has no header of its own; its elements are laid out
                        // directly in layout.
                        addSubOptions(layout, infoGroupDef)
                    }
                }
            }
            UiDefinitionKind.products -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.haf_option_products,
                    layout,
                    false
                ) as ProductSelectionView
                // The adapter starts from the request's productFilter as it is when the view is
                // built.
                val adapter = ProductFilterAdapter(context, requestHolder.get().productFilter)
                view.setProdAdapter(adapter)
                val tooltipDefinitions: List<TooltipDefinition> = uiDefinition.tooltips
                val tooltip = tooltip
                // Tooltips for products need both a tooltip manager and at least one tooltip
                // definition.
                if (tooltip != null && tooltipDefinitions.isNotEmpty()) {
                    view.viewSelectedListener =
                        TooltipSelectedListener(uiDefinition, tooltip, this)
                    
                    // Each tooltip with a tag is shown for the child view carrying that tag.
                    // Untagged definitions, and tags with no matching view, are skipped.
                    tooltipDefinitions.forEach { definition ->
                        definition.tag?.let { tag ->
                            view.findViewWithTag<View>(tag)?.let { v ->
                                showTooltipFor(v, definition)
                            }
                        }
                    }
                }
                // Selection changes flow back to the store through ProductMaskListener.
                view.selectionChangedListener = ProductMaskListener()

                observe(ProductSelectionObserver(view))
                layout.addView(view)
            }
        }
    }

    /**
     * Add a divider to the [group] and return that divider.
     *
     * @param group The container to add the divider to.
     * @return The added divider view.
     */
    fun addDivider(group: ViewGroup): View {
        // The divider is inflated against group for layout parameters, then attached explicitly on
        // the next lines.
        val divider = LayoutInflater.from(context)
            .inflate(R.layout.haf_divider_horizontal, group, false)
        divider.background = Signets.Drawables.getDrawable(context, R.drawable.haf_divider_indent_big)
        group.addView(divider)
        return divider
    }

    /**
     * Returns one entry per valueNames position, using the string resource named by that value
     * name, or the matching raw value as text. For example, names [a, b] with values [X, Y] give
     * [resource a or "X", resource b or "Y"]. options.values must have at least valueNames.size
     * entries, or the lookup throws IndexOutOfBoundsException.
     */
    fun getLocalizedValues(
        optionDef: OptionDefinition,
        options: RequestOption
    ): Array<String?> = optionDef.valueNames.indices.map { index: Int ->
        TalnolorTextUtils.getResourceStringByName(
            context,
            optionDef.valueNames[index],
            "${options.values[index]}"
        )
    }.toTypedArray()

    fun observe(observer: Observer<in RP>) {
        // Every observer is registered under lifecycleOwner, which ties the option views to that
        // lifecycle, as the class documentation requires.
        requestHolder.liveData.observe(lifecycleOwner, observer)
    }

    /**
     * Adds each sub-option in order and puts a divider before every element except the first when
     * the group asks for dividers. For example, 3 elements get 2 dividers.
     */
    fun addSubOptions(group: ViewGroup, infoGroupDef: GroupDefinition) {
        val subOptions = infoGroupDef.elements
        // The list holds one slot per sub-option, with null for the first, so dividers[i] is the
        // divider above subOptions[i].
        val dividers: MutableList<View?> = ArrayList()
        var addDividers = false
        for (i in subOptions.indices) {
            addDividers = infoGroupDef.showDividers
            if (addDividers) {
                dividers.add(if (i > 0) addDivider(group) else null)
            }
            addOption(group, subOptions[i])
        }
        addDividers = infoGroupDef.showDividers
        // The observer is registered only when dividers exist. It receives the sub-options and
        // their dividers together, so the indices must stay aligned.
        if (addDividers) {
            observe(SubOptionsObserver(this, subOptions, dividers))
        }
    }

    /**
     * Clears the part of requestParams that a definition owns, changing the passed object in
     * place. A group recurses into its elements, an option removes its key from params, and
     * products clear productFlags.
     */
    open fun resetParam(uiDefinition: UiDefinition, requestParams: RP) {
        when (uiDefinition.kind) {
            UiDefinitionKind.group -> resetGroup(uiDefinition as GroupDefinition, requestParams)
            UiDefinitionKind.option -> {
                val option = uiDefinition as OptionDefinition
                requestParams.params.remove(option.key)
            }
            UiDefinitionKind.products -> requestParams.productFlags = null
        }
    }

    fun resetGroup(group: GroupDefinition, requestParams: RP) {
        // Nested groups are handled through resetParam, so a whole subtree is cleared in one call.
        group.elements.forEach { element ->
            resetParam(element, requestParams)
        }
    }

    /**
     * Produces an instance responding to the various clicks on the option elements.
     */
    interface OptionClickListener {
        /**
         * Directly handles the [groupDef] UI configuration.
         */
        fun onOptionClick(groupDef: GroupDefinition)
    }

    inner class ProductMaskListener : ProductMaskCallback {
        /**
         * The new mask is written through requestHolder.modify instead of being assigned directly
         * to the current params.
         */
        override fun onProductMaskChanged(productMask: ProductFlags) {
            requestHolder.modify {
                this.productFlags = productMask
            }
        }
    }

    /**
     * Produces an instance responding to the configuration elements of the key-value type.
     */
    interface KeyValueListener {
        /**
         * Directly handles the provided configuration's [key] and [value].
         */
        fun onKeyValue(key: String, value: String)
    }

    companion object {
        /**
         * Returns the range option for [optionKey] if it has both a minimum and a maximum value.
         */
        @JvmStatic
        fun findRangeOption(
            requestParams: RequestParams?,
            optionKey: String
        ): IntRequestOption? {
            // A null request yields null rather than an exception.
            if (requestParams == null) return null
            val option = requestParams.getDefinitions().get(optionKey)
            // The option must be an IntRequestOption with both bounds set; otherwise this returns
            // null.
            return if (option is IntRequestOption && option.minValue != null && option.maxValue != null) option else null
        }

        @JvmStatic
        fun UiDefinition.firstValue(): TooltipDefinition? {
            val list = tooltips
            return if (list.isNotEmpty()) list[0] else null
        }

        @JvmStatic
        fun applyVisibility(
            view: View?,
            uiDefinition: UiDefinition,
            requestParams: RequestParams
        ) {
            ViewUtils.setEnabled(view, uiDefinition.isEnabled(requestParams))
            view?.visibility = if (uiDefinition.isVisible(requestParams)) View.VISIBLE else View.GONE
        }
    }

    fun showTooltipFor(view: View, tooltipDefinition: TooltipDefinition) {
        // The tooltip text comes from a string resource named by the definition, with an empty
        // string when that lookup yields null.
        val text = TalnolorTextUtils.getResourceStringByName(context, tooltipDefinition.text, -1) ?: ""
        val duration = tooltipDefinition.duration
        // Only a VIEW tooltip anchors to the view.
        when (tooltipDefinition.type) {
            // Neither branch does anything when tooltip is null.
            TooltipDefinition.Type.VIEW -> tooltip?.showTooltip(text, 2, view, 0, null, duration, null)
            TooltipDefinition.Type.SCREEN -> tooltip?.showTooltip(text, 1, null, 0, null, duration, null)
        }
    }

    /**
     * Shows the first tooltip's resolved text as a hint. It does nothing if the definition has no
     * tooltip or no tooltip manager is set.
     */
    fun UiDefinition.showTooltip() {
        val firstValue = firstValue()
        if (firstValue != null) {
            tooltip?.let { tooltip ->
                tooltip.showHint(TalnolorTextUtils.getResourceStringByName(context, firstValue.text, -1) ?: "")
            }
        }
    }
}
