/*
 * Builds option views for a trip request and takes over three categories from the base builder:
 * via slots, anti-via slots and the line filter. Each via slot is a button whose click goes to the
 * matching selection listener with the slot's index, and whose summary follows the request handed
 * to observe. With via durations on, each via slot also gets a second button for the stay. The
 * line filter opens its own screen seeded with the current request and reports back under the same
 * key that ConnectionOptionClickListener uses for popup groups.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.android.R
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.OptionDescriptionProviderFactory
import de.talnolor.utils.putRequestParams

/**
 * Builds the trip options: the option views of the group, and for its via entries (VIA, ANTI_VIA)
 * one button per via slot showing the via set, with the stay at it when via durations are on;
 * the line filter entry opens the line filter and the profile entry the profile list.
 */
class ConnectionOptionsBuilder(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    requestHolder: StateStore<RequestParams>,
    rootUiGroup: GroupDefinition,
) : OptionViewBuilder<RequestParams>(context, lifecycleOwner, requestHolder, rootUiGroup) {

    /** Gets a via slot tapped. */
    fun interface ViaSelectionListener {
        fun onViaClicked(index: Int)
    }

    var connectionOptionClickListener: OptionClickListener? = null
        set(value) {
            field = value
            optionClickListener = value
        }
    var antiViaSelectionListener: ViaSelectionListener? = null
    var viaSelectionListener: ViaSelectionListener? = null
    var viaDurationSelectionListener: ViaSelectionListener? = null
    var profileSelectionListener: View.OnClickListener? = null

    override fun addOption(layout: ViewGroup, uiDefinition: UiDefinition) {
        when (uiDefinition.getCategory()) {
            OptionItem.Category.VIA -> addVias(layout, uiDefinition, false)
            OptionItem.Category.ANTI_VIA -> addVias(layout, uiDefinition, true)
            OptionItem.Category.LINE_FILTER -> addButton(layout, uiDefinition) {
                // like the options' other sub screens: starts from their request and reports back under their key
                val screen = LineFilterFragment()
                // The key is the group's keyPrefix (empty when null) followed by optionSubScreen,
                // so a prefix of trip_ gives trip_optionSubScreen.
                screen.arguments = androidx.core.os.bundleOf("de.talnolor.arguments.RESULT_KEY" to rootUiGroup.keyPrefix.orEmpty() + "optionSubScreen")
                    .putRequestParams("de.talnolor.arguments.INITIAL_RP", requestHolder.value)
                // The navigating fragment is the one that holds the tapped view.
                NavigationHelper.of(androidx.fragment.app.FragmentManager.findFragment(it)).navigate(screen, 7)
            }
            else -> super.addOption(layout, uiDefinition)
        }
    }

    private fun addVias(layout: ViewGroup, definition: UiDefinition, anti: Boolean) {
        // A count of zero adds no buttons for this category.
        val count = if (anti) RequestOptionsConfig.instance.getMaxAntiViaCount() else RequestOptionsConfig.instance.getMaxViaCount()
        val hint = context.getString(if (anti) R.string.haf_hint_anti_via_input else R.string.haf_hint_via_input)
        for (index in 0 until count) {
            val button = LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, layout, false) as ComplexButton
            // Slots are numbered from 1 only when there are several. With three slots the titles
            // read hint 1 to hint 3; with one slot the title is the hint alone.
            button.setTitleText(if (count > 1) "$hint ${index + 1}" else hint)
            // The listener is looked up on each tap, so a listener set after the buttons were
            // built still gets the clicks.
            button.setOnClickListener { (if (anti) antiViaSelectionListener else viaSelectionListener)?.onViaClicked(index) }
            observe { params ->
                val request = params as? TripRequest ?: return@observe
                val slots = if (anti) request.antiViaLocations else request.viaLocations
                // A slot past the end of the list gets a null summary.
                button.setSummaryText(slots.getOrNull(index)?.name)
            }
            layout.addView(button)
            // Stay buttons exist only for vias, and only when VIA_DURATION_ENABLED is set; the
            // flag defaults to false.
            if (!anti && RequestOptionsConfig.instance.getBoolean("VIA_DURATION_ENABLED", false)) {
                val duration = LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, layout, false) as ComplexButton
                duration.setTitleText(context.getString(R.string.haf_via_duration_title))
                duration.setOnClickListener { viaDurationSelectionListener?.onViaClicked(index) }
                observe { params ->
                    val request = params as? TripRequest ?: return@observe
                    // The stay button hides while its slot holds no via.
                    duration.visibility = if (request.viaLocations.getOrNull(index) != null) View.VISIBLE else View.GONE
                    // A stay of zero, below zero or missing shows no summary, while 15 shows the
                    // short minutes text with 15.
                    duration.setSummaryText(request.viaDurations.getOrNull(index)?.takeIf { it > 0 }?.let { context.getString(R.string.haf_duration_minutes_short, it) })
                }
                layout.addView(duration)
            }
        }
    }

    private fun addButton(layout: ViewGroup, definition: UiDefinition, onClick: (View) -> Unit) {
        val button = LayoutInflater.from(context).inflate(R.layout.haf_option_complex_button, layout, false) as ComplexButton
        button.setTitleText(de.talnolor.utils.options.RequestOptionsUtils.getOptionName(context, definition))
        button.setOnClickListener(onClick)
        // Visibility and summary are recomputed in the observe block for each request given to it,
        // using the current product filters.
        observe { params ->
            applyVisibility(button, definition, params)
            button.setSummaryText(OptionDescriptionProviderFactory.createDescriptionProvider(context, definition, params, true, false, FilterDefaults.productFilters.value).getOptionsDescription())
        }
        layout.addView(button)
    }
}

/** A popup group of the options opens on a screen of its own, whose result comes back under the group's key. */
class ConnectionOptionClickListener(private val fragment: ConnectionOptionsFragment) : OptionViewBuilder.OptionClickListener {
    override fun onOptionClick(groupDef: GroupDefinition) {
        // Uses the same key scheme as the line filter, so every sub screen's result comes back
        // under one key per group.
        val requestCode = fragment.getUiGroup().keyPrefix.orEmpty() + "optionSubScreen"
        NavigationHelper.from(fragment).navigate(ConnectionOptionsFragment.Factory.newInstance(fragment.requestParamsHolder.value, groupDef, requestCode), 7)
    }
}
