/*
 * An expandable row that shows one section of a connection: a product title or line signet,
 * direction, operator, traveller infos, three message lists, altitude figures, an optional
 * height-profile web page and a one-page map preview pager. setSection is the entry point: it
 * stores the fragment, section, connection and scope, builds the message adapters from
 * MessageRepository, fills and shows or hides every child view, then runs updatePreviewMap and
 * rebuilds the accessibility text. setExpanded switches between the collapsed and expanded sets of
 * views, and when expanded loads the height profile. setSection must run before setExpanded or
 * buildContentDescription, because those dereference heightProfile and section with !!.
 * setShowBottomDivider only takes effect on the next setSection.
 */
package de.talnolor.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.JourneySection
import de.talnolor.data.Section
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen.DetailsLoadListener
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.WebContentUtils
import de.talnolor.utils.livedata.observeNextEvent
import talnolor.ConnectionDetailsHelper.PartialSearch
import talnolor.ConnectionSectionTitle
import talnolor.DirectionIconSpan
import talnolor.HeightProfile
import talnolor.HeightProfileChromeClient
import talnolor.HeightProfileWebViewClient
import talnolor.HtmlUtils
import talnolor.MapPreviewHelper
import talnolor.MapSelectionCallback
import talnolor.MapStyling
import talnolor.MessageRepository
import talnolor.PartialSearchClickListener
import talnolor.RequestOptionsConfig
import talnolor.SectionEventObserver
import talnolor.SectionTitleFormatter
import talnolor.ViewCompatHelper
import talnolor.ViewListAdapter
import talnolor.ViewOwnerLookup

/**
 * Inflates its own layout and keeps every child view in a nullable field, so a layout that lacks
 * one of the ids just leaves that field null; every use below is null-safe for that reason.
 */
open class ProductLineView(val viewContext: Context, attrs: AttributeSet?) : ExpandableView(viewContext, attrs) {

    /**
     * Rebuilt on each updatePreviewMap pass that reaches the attached-and-visible branch, and read
     * by PreviewMapAdapter.createFragment when the pager creates its page.
     */
    var previewArguments: Bundle? = null

    var previewMapClickListener: View.OnClickListener? = null
    /**
     * String resource id passed to the map screen as PREVIEW_CONTENT_DESC; 0 until
     * setPreviewMapContentDescription is called.
     */
    var previewMapContentDescription = 0
    /**
     * The collapsed, expanded and journey-info adapters are created in setSection, and
     * buildContentDescription reads their accessibility text.
     */
    var closedSectionAdapter: ViewListAdapter? = null
    var openedSectionAdapter: ViewListAdapter? = null
    var journeyInfoAdapter: ViewListAdapter? = null
    var heightProfile: HeightProfile? = null
    /**
     * Appended to the view-model scope key in updatePreviewMap, so views that share a scope also
     * share the same MapViewModel.
     */
    var sectionScope: String? = null
    var partialSearchListener: PartialSearchListener? = null
    /**
     * Compared by identity in updatePreviewMap, so the view model is attached and observed only
     * once per section object, even though the method runs again on every attach and visibility
     * change.
     */
    var previousSection: Section<*, *>? = null
    /**
     * Created lazily on the first visible preview and then kept, so later passes reuse the same
     * pager adapter.
     */
    var previewAdapter: PreviewMapAdapter? = null
    var fragment: Fragment? = null
    var section: Section<*, *>? = null
    var connection: Connection? = null
    var expanded = false
    /**
     * Read only inside setSection, so it has to be set before that call.
     */
    var showBottomDivider = false

    /**
     * Registered on the map view model's next-event stream in updatePreviewMap.
     */
    val sectionObserver = SectionEventObserver(2, this)

    var perlView: PerlView? = null
    var productIcon: ImageView? = null
    var productName: TextView? = null
    var lineNameSignet: ProductSignetView? = null
    var directionText: TextView? = null
    var operatorText: TextView? = null
    var productInfosText: TextView? = null

    var rightCommandButton: ImageButton? = null
    var upperMessageList: CustomListView? = null
    var lowerMessageList: CustomListView? = null
    var iconizedMessageList: CustomListView? = null

    var transferIcon: ImageView? = null
    var transferName: TextView? = null
    var productCycleText: TextView? = null
    var travelInfosLayout: View? = null
    var positiveAltitudeText: TextView? = null
    var negativeAltitudeText: TextView? = null
    var maximumAltitudeText: TextView? = null
    var minimumAltitudeText: TextView? = null
    var partialSearchButton: TextView? = null

    /**
     * Id generated at runtime and given to the pager; shouldShowPreviewMap looks the pager up by
     * this id.
     */
    var mapPreviewViewId = 0
    var mapPreviewPager: ViewPager2? = null
    var mapPreviewHelper: MapPreviewHelper? = null

    init {
        // The layout is attached to this view, so the findViewById calls below search only this
        // row's own children.
        LayoutInflater.from(context).inflate(R.layout.haf_view_product_line, this, true)
        perlView = findViewById(R.id.perl)
        productIcon = findViewById(R.id.image_product_icon)
        productName = findViewById(R.id.text_product)
        lineNameSignet = findViewById(R.id.text_line_name)
        directionText = findViewById(R.id.text_direction)
        operatorText = findViewById(R.id.text_operator)
        productInfosText = findViewById(R.id.text_product_infos)
        rightCommandButton = findViewById(R.id.button_right_action)

        upperMessageList = findViewById(R.id.rt_upper_message_list)
        lowerMessageList = findViewById(R.id.rt_lower_message_list)
        iconizedMessageList = findViewById(R.id.rt_iconized_message_list)

        transferIcon = findViewById(R.id.image_product_icon_transfer)
        transferName = findViewById(R.id.text_product_name_transfer)
        productCycleText = findViewById(R.id.text_product_cycle)
        travelInfosLayout = findViewById(R.id.layout_connection_travel_infos)
        positiveAltitudeText = findViewById(R.id.text_connection_positive_altitude)
        negativeAltitudeText = findViewById(R.id.text_connection_negative_altitude)
        maximumAltitudeText = findViewById(R.id.text_connection_maximum_altitude)
        minimumAltitudeText = findViewById(R.id.text_connection_minimum_altitude)

        partialSearchButton = findViewById(R.id.button_partial_search)
        partialSearchButton?.setOnClickListener(PartialSearchClickListener(this))

        mapPreviewPager = findViewById(R.id.map_walk_preview)
        // Gives each instance's pager a freshly generated id, so rows inflated from the same
        // layout do not share the layout's id.
        mapPreviewPager?.apply { mapPreviewViewId = ViewUtils.generateViewId().also { id = it } }
        mapPreviewHelper = MapPreviewHelper(viewContext)

        // Reads android:clickable from the XML attributes with a default of true, so the row is
        // clickable unless the layout says otherwise; the TypedArray is recycled in finally even
        // if the read throws.
        val a: TypedArray = context.theme.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.clickable), 0, 0)
        try {
            isClickable = a.getBoolean(0, true)
        } finally {
            a.recycle()
        }
    }

    /**
     * Joins the parts with "; ": an optional block prefix, then the section header with HTML
     * stripped, then the journey direction with its arrow glyph replaced by a spoken word, then
     * the operator, travel infos, journey infos, cycle text, the collapsed or expanded message
     * text, and the altitudes. Only parts whose views are currently VISIBLE are added, so call it
     * after visibilities are set.
     */
    fun buildContentDescription(): SpannableStringBuilder {
        val context: Context = context
        val section: Section<*, *> = section!!
        val resources = context.resources
        val contentDescription = StringBuilder()
        // For a non-block section the prefix is empty, so the text starts with the single space
        // appended on the next line.
        contentDescription.append(if (section.isBlock) resources.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) else "")
        contentDescription.append(" ").append(HtmlUtils.stripHtml(StringUtils.getConSectionHeaderText(context, section)))
        if (section is JourneySection) {
            val journeyDirection = StringUtils.getJourneyDirection(context, section as JourneySection<*>)
            val arrowRight = resources.getString(de.talnolor.common.R.string.haf_arrow_right)
            val arrowRightDesc = " " + resources.getString(de.talnolor.common.R.string.haf_descr_arrow_right) + " "
            if (journeyDirection.isNotEmpty()) {
                // Example: if the direction reads "A → B", the arrow is replaced with the spaced
                // arrow description string, so a screen reader speaks a word instead of the glyph.
                contentDescription.append("; ").append(journeyDirection.replace(arrowRight, arrowRightDesc))
            }
        }
        val builder = SpannableStringBuilder(contentDescription.toString())

        operatorText?.let { operatorText ->
            if (operatorText.visibility == View.VISIBLE) {
                builder.append("; ").append(operatorText.text)
            }
        }

        productInfosText?.let { productInfosText ->
            if (productInfosText.visibility == View.VISIBLE) {
                // Uses freshly computed travel infos rather than the view's text; the last flag
                // here is false, while setSection displays the text with it true.
                builder.append("; ").append(StringUtils.getTravelInfos(context, section, true, true, false, false))
            }
        }

        // Appended with no "; " separator in front.
        journeyInfoAdapter?.let { journeyInfoAdapter ->
            builder.append(journeyInfoAdapter.buildAccessibilityText())
        }

        productCycleText?.let { productCycleText ->
            if (productCycleText.visibility == View.VISIBLE) {
                builder.append("; ").append(productCycleText.text)
            }
        }

        // Only the adapter that matches the current expanded state is described.
        if (!expanded && closedSectionAdapter != null) {
            builder.append("; ").append(closedSectionAdapter!!.buildAccessibilityText())
        } else if (expanded && openedSectionAdapter != null) {
            builder.append("; ").append(openedSectionAdapter!!.buildAccessibilityText())
        }

        // The altitude values are joined with ", " and the maximum is followed by a single space,
        // with no "; " before the first of them.
        positiveAltitudeText?.let { positiveAltitudeText ->
            if (positiveAltitudeText.visibility == View.VISIBLE) {
                builder.append(positiveAltitudeText.text).append(", ")
            }
        }

        negativeAltitudeText?.let { negativeAltitudeText ->
            if (negativeAltitudeText.visibility == View.VISIBLE) {
                builder.append(negativeAltitudeText.text).append(", ")
            }
        }

        minimumAltitudeText?.let { minimumAltitudeText ->
            if (minimumAltitudeText.visibility == View.VISIBLE) {
                builder.append(minimumAltitudeText.text).append(", ")
            }
        }

        maximumAltitudeText?.let { maximumAltitudeText ->
            if (maximumAltitudeText.visibility == View.VISIBLE) {
                builder.append(maximumAltitudeText.text).append(" ")
            }
        }

        return builder
    }

    /**
     * True if the map preview can show, if the two message lists both have adapters whose sizes
     * differ (so expanding would change the messages shown), or if a partial search exists for
     * either tariff; if either adapter is missing, the middle term is false.
     */
    fun hasDetailsToShow(): Boolean {
        return shouldShowPreviewMap() || (lowerMessageList?.listAdapter?.let { listAdapter -> upperMessageList?.listAdapter?.let { upperListAdapter -> listAdapter.size() != upperListAdapter.size() } }
                ?: false) || hasPartialSearchFor(true) || hasPartialSearchFor(false)
    }

    /**
     * Looks up the section at the partial search's index in its connection and checks whether its
     * fare has an opened or closed tariff, depending on the flag. The result is false when there
     * is no listener or the helper has no details listener.
     */
    fun hasPartialSearchFor(opened: Boolean): Boolean {
        val partialSearch = partialSearchListener as PartialSearch? ?: return false
        val listener = partialSearch.helper.detailsListener as DetailsLoadListener?
        val hasSearch = listener?.let {
            val fare = partialSearch.connection.sections[partialSearch.index].fare()
            val tariff = if (opened) fare.openedTariff else fare.closedTariff
            tariff != null
        }
                ?: false
        return hasSearch
    }

    /**
     * All conditions must hold: the DETAILS_SHOW_WALK_PREVIEW_MAP option (default true), a
     * non-block section, the pager present under its generated id, and available info. Partial
     * info also needs at least one stop; for example, partial info with zero stops gives false.
     */
    fun shouldShowPreviewMap(): Boolean {
        val info = section!!.info()
        val showPreviewMap = RequestOptionsConfig.instance.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true)
        return showPreviewMap && !section!!.isBlock && findViewById<View>(mapPreviewViewId) != null && info.isAvailable
                && (!info.isPartial || info.stops.isNotEmpty())
    }

    /**
     * Hides the pager and returns when the preview is not allowed or the row is collapsed.
     */
    fun updatePreviewMap() {
        if (!this.shouldShowPreviewMap() || !this.expanded) {
            val pager = mapPreviewPager
            if (pager != null) {
                pager.visibility = View.GONE
            }
            return
        }
        val pager = mapPreviewPager
        // Does nothing while detached or not VISIBLE; onAttachedToWindow and onVisibilityChanged
        // call this again, so the preview appears once both conditions hold. Needs fragment to be
        // non-null at that point.
        if (this.isAttachedToWindow && this.visibility == View.VISIBLE && pager != null) {
            this.previewArguments = MapScreen.createArguments("preview")
            val args = this.previewArguments!!
            args.putBoolean("de.talnolor.arguments.PARENT_VM", true)
            args.putBoolean("de.talnolor.arguments.PREVIEW_MODE", true)
            args.putInt("de.talnolor.arguments.PREVIEW_CONTENT_DESC", this.previewMapContentDescription)
            args.putBoolean("de.talnolor.arguments.MYLOCATION", false)
            args.putString(
                "de.talnolor.map.ARG_VIEWMODEL_SCOPE",
                "de.talnolor.vmscopes.map:$sectionScope"
            )
            // The view model is resolved through the fragment, using the scope string built above.
            val model = MapViewModel.forFragment(fragment!!, args)
            if (this.previousSection !== section) {
                previousSection = section
                // The attach and the event observer run only when the section object changed since
                // the last attach.
                model.attach(connection, connection, MapStyling(), MapSelectionCallback(this, model))
                val owner = ViewOwnerLookup.get(this)
                if (owner != null) {
                    // Observing is skipped if no lifecycle owner is found for this view.
                    model.nextEvent.observeNextEvent(owner, sectionObserver)
                }
            }
            pager.visibility = View.VISIBLE
            var adapter = this.previewAdapter
            if (adapter == null) {
                val localFragment = fragment
                adapter = PreviewMapAdapter(localFragment!!)
                this.previewAdapter = adapter
                pager.adapter = adapter
            }
            // The adapter starts with zero items; this inserts the single page once, and the flag
            // keeps later passes from inserting it again.
            if (!adapter.hasPreviewItem) {
                adapter.notifyItemInserted(0)
                adapter.hasPreviewItem = true
            }
        }
    }

    /**
     * Attach and visibility changes both retry the preview, because updatePreviewMap only acts
     * while attached and visible.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.updatePreviewMap()
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        this.updatePreviewMap()
    }

    /**
     * Collapsed state shows only the closed message list; expanded state shows the opened list,
     * travel infos and the partial-search button. Each message list is shown only when its adapter
     * has at least one item.
     */
    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        if (expanded) {
            upperMessageList?.visibility = View.GONE
            // Reads as (size ?: 0) > 0, so a missing adapter counts as empty and hides the list.
            lowerMessageList?.let { if (it.listAdapter?.size() ?: 0 > 0) it.visibility = View.VISIBLE else it.visibility = View.GONE }
            travelInfosLayout?.visibility = View.VISIBLE
            ViewUtils.setVisible(partialSearchButton, hasPartialSearchFor(true) || hasPartialSearchFor(false))
        } else {
            upperMessageList?.let { if (it.listAdapter?.size() ?: 0 > 0) it.visibility = View.VISIBLE else it.visibility = View.GONE }
            lowerMessageList?.visibility = View.GONE
            travelInfosLayout?.visibility = View.GONE
            ViewUtils.setVisible(partialSearchButton, false)
        }

        /*
         * display height profile
         */
        val profileHeightMode = when (heightProfile!!.profile.type.ordinal) {
            2 -> {
                RequestOptionsConfig.instance.profileHeightMode() != 2
            }
            4 -> {
                RequestOptionsConfig.instance.profileHeightMode() != 1
            }
            else -> false
        } && !TextUtils.isEmpty(heightProfile!!.url())

        if (profileHeightMode) {
            if (expanded) {
                // The stub is made visible before the container and web view are looked up,
                // because those lookups follow it.
                ViewUtils.setVisible(findViewById(R.id.viewstub_height_profile), true)
                ViewUtils.setVisible(findViewById(R.id.container_height_profile), true)
                val webview: WebView? = findViewById(R.id.webview_height_profile)
                if (webview != null) {
                    webview.settings.javaScriptEnabled = true
                    webview.settings.domStorageEnabled = true
                    webview.settings.setSupportMultipleWindows(true)
                    webview.webViewClient = HeightProfileWebViewClient(this, context)
                    webview.webChromeClient = HeightProfileChromeClient()
                    ViewUtils.setVisible(findViewById(R.id.progress_height_profile), true)
                    // Each expand loads the URL again, with the progress view shown first.
                    webview.loadUrl(heightProfile!!.url())
                }
            } else {
                // Collapsing hides only the container; the web view keeps its loaded page.
                ViewUtils.setVisible(findViewById(R.id.container_height_profile), false)
            }
        }

        // Divider colours follow the expanded state, matching what setSection sets.
        findViewById<View>(R.id.divider_bottom)?.setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        findViewById<View>(R.id.divider_bottom_start)?.setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)

        // Rebuilt here because the description depends on which message adapter is current.
        contentDescription = buildContentDescription()
    }

    fun setPartialSearchListener(listener: PartialSearchListener?) {
        partialSearchListener = listener
    }

    fun setPreviewMapClickListener(listener: View.OnClickListener?) {
        previewMapClickListener = listener
    }

    fun setPreviewMapContentDescription(contentDescription: Int) {
        previewMapContentDescription = contentDescription
    }

    fun setRightCommandButtonBackground(background: Drawable?) {
        rightCommandButton?.let { ViewCompatHelper.backgroundSetter.setBackground(it, background) }
    }

    fun setRightCommandButtonClickable(clickable: Boolean) {
        rightCommandButton?.isClickable = clickable
    }

    fun setRightCommandButtonDescription(description: String?) {
        rightCommandButton?.contentDescription = description
    }

    /**
     * -1 hides the button as INVISIBLE, so it keeps its layout space; any other value is used as a
     * drawable resource id and shows the button.
     */
    fun setRightCommandButtonIcon(icon: Int) {
        rightCommandButton?.let {
            when (icon) {
                -1 -> it.visibility = View.INVISIBLE
                else -> {
                    it.setImageResource(icon)
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    fun setRightCommandButtonListener(listener: View.OnClickListener?) {
        rightCommandButton?.setOnClickListener(listener)
    }

    /**
     * Replaces the row's data and refreshes every child; each call builds new message adapters and
     * a new HeightProfile.
     */
    fun setSection(fragment: Fragment?, section: Section<*, *>, connection: Connection?, scope: String?) {
        this.fragment = fragment
        this.section = section
        this.connection = connection
        sectionScope = scope
        heightProfile = HeightProfile(section)
        val serviceRepository = MessageRepository.getInstance(context)

        if (upperMessageList != null) {
            // The closed and opened adapters are built from the "ConnectionDetailsSectionClosed"
            // and "ConnectionDetailsSectionOpened" message lists, with both the connection and the
            // section.
            closedSectionAdapter = ViewListAdapter(context, connection, serviceRepository.getMessageList("ConnectionDetailsSectionClosed"), section)
            upperMessageList!!.setAdapter(closedSectionAdapter)
        }
        if (lowerMessageList != null) {
            openedSectionAdapter = ViewListAdapter(context, connection, serviceRepository.getMessageList("ConnectionDetailsSectionOpened"), section)
            lowerMessageList!!.setAdapter(openedSectionAdapter)
        }
        if (iconizedMessageList != null) {
            // The journey-info adapter uses a constructor without the connection, passing false as
            // its last argument.
            journeyInfoAdapter = ViewListAdapter(context, serviceRepository.getMessageList("ConnectionDetailsJourneyInfo"), section, false)
            iconizedMessageList!!.setAdapter(journeyInfoAdapter)
        }

        val productResourceProvider = ProductResourceProvider(getContext(), this.section)
        // The product bitmap is requested at the maximum icon height given by the dimension
        // resource.
        productIcon?.setImageBitmap(productResourceProvider.getBitmap(resources.getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight)))

        // The bottom divider is shown only when showBottomDivider was set before this call.
        findViewById<View>(R.id.divider_bottom)?.let { view ->
            view.visibility = if (showBottomDivider) View.VISIBLE else View.GONE
            view.setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        }
        findViewById<View>(R.id.divider_bottom_start)?.let {
            val array: TypedArray = context.obtainStyledAttributes(intArrayOf(R.attr.perlDividerStartVisibility))
            // Index 2 of VIEW_VISIBILITY is the default when the theme does not set
            // perlDividerStartVisibility; the start divider shows only when both this resolves to
            // VISIBLE and showBottomDivider is true.
            val visibility = ViewUtils.VIEW_VISIBILITY[array.getInteger(0, 2)]
            ViewUtils.setVisible(it, showBottomDivider and (visibility == View.VISIBLE))
            array.recycle()
            it.setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        }

        // When the layout has productName, the title path runs; the signet path after ?: runs only
        // when productName is null, because the let returns Unit otherwise.
        productName?.let { productName ->
            val context: Context = context
            val section = section as Section<*, *>
            val title: SectionTitleFormatter = ConnectionSectionTitle(context, section)
            val productText = SpannableStringBuilder()
            title.format(productText)
            val length = productText.length
            if (productText.length != length) {
                productText.insert(length, "\u00A0")
            }
            // The result is built as title, a space, then, only when a direction exists, the arrow
            // description text drawn as a direction icon span, a non-breaking space and the
            // direction.
            productText.append(" ")
            if (!TextUtils.isEmpty(
                    if (section is JourneySection) StringUtils.getJourneyDirection(section as JourneySection<*>?) else ""
                )
            ) {
                productText.append(
                    context.getString(R.string.haf_descr_arrow_right),
                    DirectionIconSpan(R.drawable.haf_ic_direction_to, context),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                productText.append("\u00A0")
                productText.append(if (section is JourneySection) StringUtils.getJourneyDirection(section as JourneySection<*>?) else "")
            }
            productName.text = productText
        } ?: lineNameSignet?.let { lineNameSignet ->
            if (section is JourneySection<*>) {
                // Journey sections show the line signet and the direction text; any other section
                // hides the signet and arrow and shows its header in the walk text style.
                lineNameSignet.setProductAndVisibility((section as JourneySection<*>).line.product)
                findViewById<View>(R.id.image_arrow).visibility = View.GONE
                ViewUtils.setText(directionText, StringUtils.getJourneyDirection(context, section as JourneySection<*>, true))
            } else {
                lineNameSignet.visibility = View.GONE
                findViewById<View>(R.id.image_arrow).visibility = View.GONE
                directionText?.let {
                    it.text = StringUtils.getConSectionHeaderText(context, section)
                    ViewUtils.setTextAppearance(directionText, R.style.HaCon_Widget_Stop_Walk)
                }
            }
        }

        //operator
        operatorText?.let { operatorTextView ->
            if (section is JourneySection<*> && RequestOptionsConfig.instance.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false)) {
                val operator = (section as JourneySection<*>).line.product.operator
                val operatorName = operator?.name
                if (operator != null && operatorName != null) {
                    // The operator name is rendered as an HTML link built from the operator's URL.
                    val operatorInfo = context.getString(R.string.haf_operator, WebContentUtils.asHref(operatorName, operator.url))
                    WebContentUtils.setHtmlText(operatorText, operatorInfo)
                } else {
                    operatorTextView.text = null
                }
                // Hidden when no text ended up in the view.
                ViewUtils.setVisible(operatorTextView, !TextUtils.isEmpty(operatorTextView.text))
            }
        }

        //traveller infos
        productInfosText?.let {
            // Only block sections fill and show this view; for other sections it keeps its current
            // text and visibility.
            if (section.isBlock) {
                it.text = StringUtils.getTravelInfos(context, section, true, true, false, true)
                it.visibility = View.VISIBLE
            }
        }

        // The transfer views are hidden only when both of them exist.
        transferIcon?.let { transferIcon ->
            transferName?.let { transferName ->
                transferIcon.visibility = View.GONE
                transferName.visibility = View.GONE
            }
        }

        // Collapsed rows show the closed list when it has items; expanded rows show the opened
        // list when it has items. This matches what setExpanded does.
        upperMessageList?.let {
            if (it.listAdapter?.let { listAdapter -> listAdapter.size() > 0 } != true || expanded) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        lowerMessageList?.let {
            if (it.listAdapter?.let { listAdapter -> listAdapter.size() > 0 } != true || !expanded) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        iconizedMessageList?.let {
            if (it.listAdapter?.size() ?: 0 > 0) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        productCycleText?.let {
            val cycleText = StringUtils.getProductFrequencyText(getContext(), section)
            it.text = cycleText
            // Hidden when the frequency text is empty.
            it.visibility = if (TextUtils.isEmpty(cycleText)) View.GONE else View.VISIBLE
        }

        val altitude = section.info().altitude
        // Block sections never show altitudes; for other sections, each value that is null hides
        // its own view.
        val showAltitude = !section.isBlock

        positiveAltitudeText?.let {
            val positive = altitude.positive
            if (showAltitude && positive != null) {
                it.text = context.getString(R.string.haf_positive_altitude, StringUtils.getFormattedAltitude(context, positive))
                positiveAltitudeText?.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        negativeAltitudeText?.let {
            val negative = altitude.negative
            if (showAltitude && negative != null) {
                it.text = context.getString(R.string.haf_negative_altitude, StringUtils.getFormattedAltitude(context, negative))
                negativeAltitudeText?.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        maximumAltitudeText?.let {
            val maximum = altitude.maximum
            if (showAltitude && maximum != null) {
                it.text = context.getString(R.string.haf_maximum_altitude, StringUtils.getFormattedAltitude(context, maximum))
                maximumAltitudeText?.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        minimumAltitudeText?.let {
            val minimum = altitude.minimum
            if (showAltitude && minimum != null) {
                it.text = context.getString(R.string.haf_minimum_altitude, StringUtils.getFormattedAltitude(context, minimum))
                minimumAltitudeText?.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // Runs after the data is stored, so the preview can be attached to this section.
        updatePreviewMap()

        // Built last because it reads the visibilities set above.
        contentDescription = buildContentDescription()
    }

    fun setShowBottomDivider(show: Boolean) {
        showBottomDivider = show
    }

    /**
     * Inner class, so each page created gets the row's previewArguments as they are at creation
     * time. The item count is 0 until updatePreviewMap sets hasPreviewItem, then 1.
     */
    inner class PreviewMapAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        var hasPreviewItem = false

        override fun createFragment(position: Int): Fragment {
            val previewFragment = MapScreen()
            previewFragment.arguments = previewArguments
            return previewFragment
        }

        override fun getItemCount(): Int {
            return if (hasPreviewItem) 1 else 0
        }
    }

    /**
     * The partial-search helper is expected to pass an object of this type; hasPartialSearchFor
     * casts it to PartialSearch.
     */
    interface PartialSearchListener

    companion object {
        const val NO_FLAGS = 0
    }
}
