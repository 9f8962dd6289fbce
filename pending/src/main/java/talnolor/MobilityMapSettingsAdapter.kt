/*
 * Builds, once at construction, the ordered list of views for a map settings panel. Each visible
 * feature group gets a title, product checkboxes and setting controls, then a spacer. After the
 * groups come checkboxes for live products that no group claimed. Live products are matched to
 * group features by overlapping flags and removed from a working copy, so they are not listed
 * again at the end. Each product checkbox records in hasFilteredProducts whether its zoom range
 * excludes the current zoom. User changes leave through the three callbacks: product toggles, walk
 * circle toggles and traffic mode changes.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.ProductFilterOption
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductCheckBox
import de.talnolor.ui.view.TrafficSettingsControl
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.asProductMapDrawableResId
import java.util.LinkedList

@SuppressLint("InflateParams")
internal class MobilityMapSettingsAdapter(
    private val context: Context,
    private val mapConfig: WalkCircleConfig?,
    private val liveMapProducts: List<LiveProduct>,
    zoom: Float?,
    val trafficMode: Int?,
    quickSelectionItems: List<ProductFeatureGroup>,
    private val walkCircleEnabled: Boolean?,
    private val onTrafficModeChanged: (Int) -> Unit,
    private val onWalkCircleToggled: (Boolean) -> Unit,
    private val onProductToggled: (QuickSelectionItem?, LiveProduct?, Boolean) -> Unit
) : ListAdapterBase() {

    /**
     * Views in display order, where the list position is the adapter position.
     */
    val items = LinkedList<Any>()
    /**
     * Set by createProductCheckBox when any checkbox's zoom range excludes the current zoom; it
     * must stay declared above init, or its false initializer would run afterwards and erase that
     * result.
     */
    var hasFilteredProducts = false

    /**
     * Positions outside items give null rather than throwing.
     */
    override fun getItemView(parent: CustomListView, position: Int): View? =
        items.getOrNull(position) as View?

    override fun createHeaderView(parent: CustomListView): View? =
        null

    override fun getItemCount(): Int =
        items.size

    init {
        // Working copy: live products claimed by a feature are removed here, and whatever is left
        // is listed after all groups.
        val remainingLiveProducts = liveMapProducts.toMutableList()
        // One listener is shared by every product checkbox, and it finds the toggled product
        // through the view tag.
        val listener = CheckedChangeListener()

        hasFilteredProducts = false
        // Hidden groups are skipped entirely, so live products that only they would match stay in
        // the working copy and appear at the end.
        quickSelectionItems.forEach { group ->
            if (!group.hidden) {
                (LayoutInflater.from(context).inflate(
                    R.layout.haf_view_mobilitymap_settings_group, null
                ) as TextView).apply {
                    vba.o(this, true)
                    // The title is added only when titleKey is set and resolves to a string; the
                    // let that assigns text yields Unit, which is non-null, so also then runs.
                    group.titleKey?.let {
                        TalnolorTextUtils.getResourceStringByName(this@MobilityMapSettingsAdapter.context, it, null)
                    }?.let {
                        text = it
                    }?.also { items.add(this) }

                }
                // A feature may carry both a layerRef and a settingsRef, in which case both views
                // are added one after the other.
                group.features.forEach { feature ->
                    feature.layerRef?.also { layerRef ->
                        val flags = layerRef.flags ?: ProductFlags.ALL
                        // Missing bounds mean no limit: -1 below and Int.MAX_VALUE above.
                        val minZoom = layerRef.minZoom ?: -1
                        val maxZoom = layerRef.maxZoom ?: Int.MAX_VALUE
                        // find searches the full list, not the working copy, and returns the first
                        // overlapping product, so one live product can be attached to several
                        // features; the checkbox is still created with a null live product when
                        // nothing matches.
                        layerRef.flags?.let { flags ->
                            liveMapProducts.find { flags.intersects(it.flags) }
                        }?.also {
                            // Removing the product claims it, so the trailing loop does not list
                            // it again.
                            remainingLiveProducts.remove(it)
                        }.let { lmp ->
                            items.add(
                                createProductCheckBox(
                                    ProductWrapper(feature, lmp),
                                    feature.isEnabled,
                                    listener,
                                    layerRef.iconName,
                                    layerRef.resourceName,
                                    layerRef.text,
                                    flags,
                                    minZoom,
                                    maxZoom,
                                    zoom ?: -1f,
                                    layerRef.locationKeys
                                )
                            )
                        }
                    }
                    // Only WALK_CIRCLES and TRAFFIC settings produce a view, and other types add
                    // nothing.
                    feature.settingsRef?.also { settingsRef ->
                        val resources = context.resources
                        when (settingsRef.type) {
                            "WALK_CIRCLES" -> {
                                (LayoutInflater.from(context).inflate(
                                    R.layout.haf_view_mobilitymap_checkbox, null
                                ) as ProductCheckBox).apply {
                                    // The tag here is the feature itself, not a ProductWrapper, so
                                    // the shared checkbox listener would ignore this view; changes
                                    // go through WalkCircleCheckListener instead.
                                    setTag(R.id.tag_mobilitymap_settings_data, feature)
                                    // A null initial state shows as unchecked.
                                    isChecked = walkCircleEnabled ?: false
                                    setText(R.string.haf_map_walk_circle_switch)
                                    setProductIcon(
                                        GraphicUtils.getIconResIdByName(
                                            context,
                                            mapConfig?.iconName,
                                            0
                                        )
                                    )
                                    setOnCheckedChangeListener(WalkCircleCheckListener(this@MobilityMapSettingsAdapter))
                                }.also { traffic ->
                                    items.add(traffic)
                                }
                            }
                            "TRAFFIC" -> {
                                // The traffic control is built in code rather than inflated; its
                                // initial mode is -1 when no traffic mode was given, and mode
                                // changes report through TrafficSituationListener.
                                TrafficSettingsControl(context).apply {
                                    isChecked = feature.isEnabled
                                    setMode(trafficMode ?: -1)
                                    setIcon(GraphicUtils.getDrawableByName(context, settingsRef.iconName))
                                    setOnTrafficSituationModeChanged(
                                        TrafficSituationListener(this@MobilityMapSettingsAdapter)
                                    )
                                    elevation = AppUtils.dpToPx(
                                        context,
                                        resources.getDimension(R.dimen.haf_material_elevation_default)
                                    )
                                    setBackgroundColor(
                                        resources.getColor(R.color.haf_background_content, null)
                                    )
                                }.also { items.add(it) }
                            }
                        }
                    }
                }
                // Each visible group ends with a spacer of haf_large height, even a group that
                // added no other views.
                Space(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimension(R.dimen.haf_large).toInt()
                    )
                }.also {
                    items.add(it)
                }
            }
        }

        // Unclaimed, non-hidden live products follow all groups; they have no quick selection
        // item, no location keys and no upper zoom bound, so only minZoom can mark them filtered.
        remainingLiveProducts.filterNot { it.isHidden }.forEach { lmp ->
            with(lmp) {
                createProductCheckBox(
                    ProductWrapper(null, lmp),
                    lmp.checked,
                    listener,
                    iconName,
                    resourceName,
                    text,
                    flags,
                    minZoom,
                    Int.MAX_VALUE,
                    zoom ?: -1f,
                    null
                ).also {
                    items.add(it)
                }
            }
        }
    }

    /**
     * Inflates one product checkbox, labels it, resolves its icon and binds it to the shared
     * listener; callers pass zoom -1 when it is unknown, so any item with minZoom 0 or more then
     * counts as out of range.
     */
    private fun createProductCheckBox(
        wrapper: ProductWrapper,
        checked: Boolean,
        listener: CheckedChangeListener,
        iconName: String?,
        resourceName: String?,
        text: String?,
        productsBitmask: ProductFlags,
        minZoom: Int,
        maxZoom: Int,
        zoom: Float,
        locationKeys: List<String>?
    ) = (LayoutInflater.from(this.context).inflate(
        R.layout.haf_view_mobilitymap_checkbox,
        null
    ) as ProductCheckBox).apply {
        // Example: minZoom 12, maxZoom 18 and zoom 10.5 give out of range, so the label gets a
        // trailing asterisk and hasFilteredProducts becomes true, while zoom 14 stays in range.
        val outOfZoomRange = minZoom > zoom || maxZoom < zoom
        if (outOfZoomRange) {
            hasFilteredProducts = true
        }
        (text ?: TalnolorTextUtils.getResourceStringByName(context, resourceName, null))?.also {
            setText(it + if (outOfZoomRange) " *" else "")
        }
        // The icon lookup tries, in order, the named drawable, a filter icon derived from the
        // flags, then a location icon from the first location key; 0 means nothing found yet.
        var icon = iconName?.let { GraphicUtils.getDrawableResByName(context, it) } ?: 0
        // The flag-based lookup only runs when the mask has at least one bit set.
        if (icon == 0 && productsBitmask.hasAny()) {
            // Prefer the location filter for quick selection items, fall back to the live journey filter
            val filter: ProductFilterOption? = (if (wrapper.quickSelectionItem != null)
                FilterBuilder.build(
                    FilterDefaults.get(context, FilterKeys.MAP_LOCATIONS),
                    productsBitmask
                )
            else null)
                ?: if (wrapper.liveMapProduct != null)
                    // Reached when the quick selection filter gave nothing, or there is no quick
                    // selection item, and a live product is wrapped.
                    FilterBuilder.build(
                        FilterDefaults.get(context, FilterKeys.MAP_LIVE_JOURNEYS),
                        productsBitmask
                    )
                else null
            filter?.icon?.let {
                icon = it.asProductMapDrawableResId(context)
            }
        }
        // Only the first location key is used, so a key poi_x would look up haf_map_loc_poi_x,
        // with haf_loc_poi as the fallback.
        if (icon == 0 && !locationKeys.isNullOrEmpty()) {
            icon = GraphicUtils.getIconResIdByName(
                this@MobilityMapSettingsAdapter.context,
                "haf_map_loc_${locationKeys[0]}",
                R.drawable.haf_loc_poi
            )
        }
        // setProductIcon is skipped when every lookup left the icon at 0.
        if (icon != 0) {
            setProductIcon(icon)
        }
        // The listener is attached last, after isChecked, so the initial state is not reported as
        // a user toggle.
        setTag(R.id.tag_mobilitymap_settings_data, wrapper)
        isChecked = checked
        setOnCheckedChangeListener(listener)
    }

    inner class CheckedChangeListener : ProductCheckBox.OnCheckedChangeListener {
        override fun onCheckedChanged(checkBox: ProductCheckBox, checked: Boolean) {
            // Views tagged with anything other than a ProductWrapper are ignored.
            when (val tag = checkBox.getTag(R.id.tag_mobilitymap_settings_data)) {
                is ProductWrapper -> {
                    // The quick selection item is passed as a copy with the new enabled state,
                    // leaving the one in the tag unchanged, while the live product is passed as
                    // is.
                    onProductToggled(
                        tag.quickSelectionItem?.copy(isEnabled = checked),
                        tag.liveMapProduct,
                        checked
                    )
                }
            }
        }
    }

    /**
     * Checkbox tag pairing a group feature with its matched live product; either side may be null,
     * and unclaimed live products have no feature.
     */
    class ProductWrapper(
        val quickSelectionItem: QuickSelectionItem?, val liveMapProduct: LiveProduct?
    ) {
        /**
         * Equal when both fields compare equal; any other type falls back to identity equality and
         * so is never equal.
         */
        override fun equals(other: Any?) = when (other) {
            is ProductWrapper -> quickSelectionItem == other.quickSelectionItem
                    && liveMapProduct == other.liveMapProduct
            else -> super.equals(other)
        }

        /**
         * Null fields hash as 0, and hashing uses the same two fields as equals.
         */
        override fun hashCode(): Int {
            var result = quickSelectionItem.hashCode() * 31
            result += liveMapProduct.hashCode()
            return result
        }

        override fun toString(): String =
            "ProductWrapper(qsi=$quickSelectionItem, lmp=$liveMapProduct)"
    }

}
