/*
 * Shows one trip connection as a focusable card and builds a spoken summary of it for
 * accessibility. The constructor inflates the layout, picks the products layout from a preference,
 * caches the child views and reads the styled attributes. setConnection is the main entry point:
 * it stores the connection and request, then fills the eco rating, walk infos, products, message
 * lists, stop names, day change, change-rating icon, instruction text and tariff button. It ends
 * with buildContentDescription, which reads values set by those earlier steps (adapters, eco
 * description, tariff link), so that call must come last.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.JourneySection
import de.talnolor.tariff.ExternalLink
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType

import talnolor.ConnectionUtils
import talnolor.ConnectionWalkInfoBinder
import talnolor.DateTimeUtils2
import talnolor.MessageIconAdapter
import talnolor.MessageRepository
import talnolor.NameFormatter
import talnolor.RequestOptionsConfig
import talnolor.SectionType
import talnolor.Signets
import talnolor.SotPosition
import talnolor.TariffButtonClickListener
import talnolor.TariffClickListener
import talnolor.TariffLinkFactory
import talnolor.TimeConverter
import talnolor.TripRequest
import talnolor.ViewListAdapter

open class ConnectionView : RelativeLayout {
    /**
     * Stays null when the layout has no products ViewStub; setConnection then skips the products
     * bar and the stop-time height matching.
     */
    @JvmField
    var productsView: ProductsView? = null

    /**
     * text for first stop, last stop and date
     */
    @JvmField
    var firstStopText: TextView? = null
    @JvmField
    var lastStopText: TextView? = null
    @JvmField
    var dateText: TextView? = null

    /**
     * text for usage of sot
     */
    @JvmField
    var sotHintText: TextView? = null
    @JvmField
    var productsText: TextView? = null
    @JvmField
    var dayChangeText: TextView? = null

    /**
     * text for walk info at start and end
     */
    @JvmField
    var walkInfoStartText: TextView? = null
    @JvmField
    var walkInfoEndText: TextView? = null
    @JvmField
    var travelInfoView: ConnectionTravelInfoView? = null
    @JvmField
    var ecoText: TextView? = null
    @JvmField
    var upperMessageList: CustomListView? = null
    @JvmField
    var sotIcon: ImageView? = null
    @JvmField
    var sotInstructionText: TextView? = null
    @JvmField
    var tariffDivider: View? = null
    @JvmField
    var tariffButton: Button? = null
    @JvmField
    var pushMessageList: CustomListView? = null

    /**
     * true if walk infos are visible.
     */
    @JvmField
    var walkInfoVisible = true

    /**
     * current connection
     */
    @JvmField
    var connection: Connection? = null
    /**
     * A new binder is created on every setConnection call; setWalkInfoVisible forwards to
     * whichever binder is current.
     */
    @JvmField
    var connectionHelper: ConnectionWalkInfoBinder? = null

    /**
     * parameter of the request
     */
    @JvmField
    var requestParams: TripRequest? = null
    /**
     * Null when the connection has no tariff; otherwise built by TariffLinkFactory in
     * setConnection.
     */
    @JvmField
    var tariffLink: ExternalLink? = null
    /**
     * Together with a non-null tariffLink, this decides both whether the tariff button is shown
     * and whether the link text ends the content description.
     */
    @JvmField
    var showTariffButton = false

    /**
     * If true, the departure will be added to the walk infos.
     */
    @JvmField
    var addDepartureToWalkInfos = false
    /**
     * The three adapters are replaced only when setConnection gets a non-null list key, so they
     * otherwise keep the adapter from an earlier call.
     */
    @JvmField
    var upperMessageAdapter: ViewListAdapter? = null
    @JvmField
    var pushMessageAdapter: ViewListAdapter? = null
    @JvmField
    var walkInfoAdapter: ViewListAdapter? = null

    /**
     * true if sot icon should be shown
     */
    @JvmField
    var sotIconEnabled = false
    /**
     * The field starts as false, but the constructor sets it from the showEco attribute, whose
     * default is true, whenever attrs is given.
     */
    @JvmField
    var ecoEnabled = false

    /**
     * When attrs is null, no attributes are read, so the date keeps its layout visibility and
     * ecoEnabled, showTariffButton and addDepartureToWalkInfos stay false.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = true
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection, this, true)
        // A ViewStub inflates once and replaces itself. Its layout is swapped for the bar-graph
        // layout before inflate() only while OVERVIEW_SHOW_ROUTE_DIAGRAM is true, which is the
        // default. The inflated view must be a ProductsView, or the cast throws.
        findViewById<ViewStub?>(R.id.products)?.let {
            if (RequestOptionsConfig.preferences.getBoolean("OVERVIEW_SHOW_ROUTE_DIAGRAM", true)) {
                it.layoutResource = R.layout.haf_view_bargraph_products
            }
            productsView = it.inflate() as ProductsView?
        }
        travelInfoView = findViewById(R.id.connection_travel_infos)
        firstStopText = findViewById(R.id.text_connection_first_stop)
        lastStopText = findViewById(R.id.text_connection_last_stop)
        dateText = findViewById(R.id.text_connection_date)
        sotHintText = findViewById(R.id.text_connection_id_type)
        productsText = findViewById(R.id.text_connection_products)
        dayChangeText = findViewById(R.id.text_connection_daychange)
        walkInfoStartText = findViewById(R.id.text_connection_walk_infos_start)
        walkInfoEndText = findViewById(R.id.text_connection_walk_infos_end)
        ecoText = findViewById(R.id.eco_value_rating)
        upperMessageList = findViewById(R.id.rt_connection_upper_message_list)
        sotIcon = findViewById(R.id.icon_sot)
        sotInstructionText = findViewById(R.id.text_connection_sot_instruction)
        tariffDivider = findViewById(R.id.divider_connection_tariff)
        tariffButton = findViewById(R.id.button_connection_tariff)
        pushMessageList = findViewById(R.id.rt_connection_push_message_list)
        if (attrs != null) {
            val typedVals = getContext().theme.obtainStyledAttributes(attrs, R.styleable.ConnectionView, 0, 0)
            try {
                val showDate = typedVals.getBoolean(R.styleable.ConnectionView_showDate, false)
                dateText?.let {
                    it.visibility = if (showDate) VISIBLE else GONE
                    // At construction time connection is still null, so this assigns an empty
                    // description.
                    contentDescription = buildContentDescription()
                }
                val singleLine = typedVals.getBoolean(R.styleable.ConnectionView_singleLineWalkInfos, false)
                setTextWalkInfosSingleLine(singleLine)
                ecoEnabled = typedVals.getBoolean(R.styleable.ConnectionView_showEco, true)
                showTariffButton = typedVals.getBoolean(R.styleable.ConnectionView_showTariffButtonIfAvailable, false)
                addDepartureToWalkInfos = typedVals.getBoolean(R.styleable.ConnectionView_addDepartureToLineWalkInfos, true)
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                typedVals.recycle()
            }
        }
    }

    /**
     * Returns an empty string until a connection is set. The parts are appended in this order:
     * date (only if the date view is visible), start time, arrival time, travel summary, product
     * names, rideability, a later starting section, details, walk, eco, push and upper messages,
     * and tariff text. Parts are joined with the separators from the companion object. dateText
     * and travelInfoView must exist in the layout, because both are dereferenced with !!.
     */
    fun buildContentDescription(): CharSequence {
        val con = connection ?: return ""
        val descr = SpannableStringBuilder()

        // date
        if (dateText!!.visibility == VISIBLE) {
            descr
                    .append(StringUtils.getNiceDate(context, DateTimeUtils2.toDate(
                            con.departureDate), false, DateFormatType.DESCRIPTION))
                    .append(WORD_SEPARATOR)
        }

        // trip start
        val firstStop = con.departureStop
        val lastStop = con.arrivalStop
        val formatter = RealtimeFormatter(context)
        descr.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_start,
                formatter.getTimeDescription(TimeConverter.convert(firstStop.departureTime), TimeConverter.convert(firstStop.departureRealtime))))
                .append(TRIP_INFO_SEPARATOR)
        // The start is marked cancelled if either its departure or its arrival is flagged
        // cancelled.
        if (firstStop.departureCancelled || firstStop.arrivalCancelled) {
            descr.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_cancelled))
        }
        descr.append(TRIP_PART_SEPARATOR)

        // trip end
        descr.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_arrival,
                formatter
                        .getTimeDescription(TimeConverter.convert(lastStop.arrivalTime), TimeConverter.convert(lastStop.arrivalRealtime))))
                .append(TRIP_INFO_SEPARATOR)
        if (lastStop.departureCancelled || lastStop.arrivalCancelled) {
            descr.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_cancelled))
        }
        descr.append(TRIP_PART_SEPARATOR)

        // travel summary
        val templateData = travelInfoView!!.summary
        if (templateData != null) {
            descr.append(templateData.summaryText).append(TRIP_PART_SEPARATOR)
        }

        // products
        var hadProduct = false
        for (section in con.sections) {
            val current = NameFormatter.format(section.name)
            // Sections whose formatted name is null or empty add nothing. For named sections A and
            // B the text reads " <products label> A, B", and ";" follows even when no section had
            // a name.
            if (current != null && "" != current) {
                if (!hadProduct) {
                    descr
                            .append(WORD_SEPARATOR)
                            .append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_products))
                } else {
                    descr.append(",")
                }
                hadProduct = true
                descr
                        .append(WORD_SEPARATOR)
                        .append(current)
            }
        }
        descr.append(";")
        if (!con.isRideable) {
            descr
                    .append(WORD_SEPARATOR)
                    .append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_not_rideable))
        }

        // trip starting point
        val notInString = ConnectionUtils.getSectionIndex(con)
        // Only an index from ConnectionUtils.getSectionIndex above 0 adds the sentence naming that
        // section's departure stop, formatted name and time. 0 and -1 add nothing here.
        if (notInString > 0) {
            descr
                    .append(WORD_SEPARATOR)
                    .append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_starts_with_iv,
                            con.getSection(notInString).departureStop.location.name,
                            NameFormatter.format(con.getSection(notInString).name),
                            formatter
                                    .getTimeDescription(TimeConverter.convert(con
                                            .getSection(notInString).departureStop.departureTime), TimeConverter.convert(con
                                            .getSection(notInString).departureStop.departureRealtime))))
                    .append(TRIP_INFO_SEPARATOR)
        }

        // information about details of the trip
        if (templateData != null) {
            descr.append(templateData.detailsText).append(TRIP_PART_SEPARATOR)
        }
        val walkText = walkInfoAdapter
        if (walkText != null) {
            descr.append(walkText.descriptionText).append(NEWLINE_SEPARATOR)
        }
        val ecoTextView = ecoText
        // This uses the eco view's contentDescription, which setConnection fills before it calls
        // this method.
        if (shouldShowEco() && ecoTextView != null) {
            descr.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_emissions,
                    ecoTextView.contentDescription)).append(TRIP_PART_SEPARATOR)
        }
        descr.append(NEWLINE_SEPARATOR)
        val pushText = pushMessageAdapter
        if (pushText != null) {
            descr.append(pushText.descriptionText).append(NEWLINE_SEPARATOR)
        }
        val upperText = upperMessageAdapter
        if (upperText != null) {
            descr.append(upperText.descriptionText).append(NEWLINE_SEPARATOR)
        }
        if (showTariffButton && tariffLink != null) {
            descr.append(tariffLink!!.text)
        }
        return descr
    }

    /**
     * True only when eco is enabled, a connection is set with a CO2 value of at least 0.0, and
     * TRAVEL_INFOS_SHOW_CO2_DEFAULT is true (its default). A value of -1.0 or a null connection
     * gives false.
     */
    fun shouldShowEco(): Boolean {
        return (ecoEnabled
                && connection?.let { it.ecoInformation.co2Value >= 0.0 } == true
                && RequestOptionsConfig.preferences.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true))
    }

    /**
     * Binds a connection and fills every child view. conNumOverride goes to the products view. The
     * three list keys are looked up in MessageRepository and are skipped when null.
     */
    fun setConnection(requestParams: TripRequest?, con: Connection, conNumOverride: Int, showSotIcon: Boolean, upperMsgList: String?, walkInfoList: String?, pushMsgList: String?) {
        connection = con
        sotIconEnabled = showSotIcon
        this.requestParams = requestParams
        val context = context
        // The tariff link is built only when the connection has a tariff. The factory result may
        // be null, so the following calls are null-safe.
        val ext = if (con.tariff != null) TariffLinkFactory.create(context, con.tariff!!.tariffData, con.tariff, con) else null
        ext?.setConnection(con)
        ext?.setRequestParams(requestParams)
        tariffLink = ext

        travelInfoView!!.setConnection(con)

        // set content of eco
        val eco = ecoText
        if (eco != null && connection != null) {
            if (shouldShowEco()) {
                val resources = resources
                val co2 = con.ecoInformation.co2Value
                eco.visibility = VISIBLE
                // Values of 0.1 and above use the normal format; smaller ones, for example 0.05,
                // use the small-value string.
                eco.text = resources.getString(if (co2 >= 0.1) R.string.haf_connection_eco else R.string.haf_connection_eco_small, co2)

                // icon and description
                val iconRes: Int
                val iconDescription: String
                // Ratings 0 to 3 map to the max, high, medium and low icons. Any other value gives
                // resource 0, which clears the icon, and an empty description.
                when (con.ecoInformation.rating) {
                    0 -> {
                        iconRes = R.drawable.haf_attr_co2_max
                        iconDescription = resources.getString(R.string.haf_descr_conn_eco_max)
                    }
                    1 -> {
                        iconRes = R.drawable.haf_attr_co2_high
                        iconDescription = resources.getString(R.string.haf_descr_conn_eco_high)
                    }
                    2 -> {
                        iconRes = R.drawable.haf_attr_co2_medium
                        iconDescription = resources.getString(R.string.haf_descr_conn_eco_medium)
                    }
                    3 -> {
                        iconRes = R.drawable.haf_attr_co2_low
                        iconDescription = resources.getString(R.string.haf_descr_conn_eco_low)
                    }
                    else -> {
                        iconRes = 0
                        iconDescription = ""
                    }
                }
                // In right-to-left layouts the icon is placed on the right side instead of the
                // left.
                if (AppUtils.isRtl(context)) {
                    eco.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
                } else {
                    eco.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                }
                eco.contentDescription = resources.getString(R.string.haf_descr_conn_eco, iconDescription, eco.text)
            } else {
                eco.contentDescription = ""
                eco.visibility = GONE
            }
        }
        // The binder receives the current walkInfoVisible before its first update. It is updated
        // again in the date step below, after its connection property is assigned.
        val ifoutput = ConnectionWalkInfoBinder(context, this, con, requestParams, addDepartureToWalkInfos)
        connectionHelper = ifoutput
        ifoutput.walkInfoVisible = walkInfoVisible
        ifoutput.update()
        ifoutput.connection = con
        productsView?.let {
            it.setConnection(con, conNumOverride)
            // The departure and arrival time views are made at least as tall as the products bar.
            findViewById<View>(R.id.stoptime_departure).minimumHeight = it.barHeight
            findViewById<View>(R.id.stoptime_arrival).minimumHeight = it.barHeight
        }
        // Each message list gets a new adapter only when both the list key and the target list
        // view exist.
        if (upperMsgList != null && upperMessageList != null) {
            val messageRepository = MessageRepository.getInstance(context)
            upperMessageAdapter = ViewListAdapter(context, messageRepository.getMessages(upperMsgList), con, false)
            upperMessageList?.setAdapter(upperMessageAdapter)
        }
        // Walk info messages have no list view of their own. They go to the travel info view as a
        // list adapter plus an icon adapter, and the messages are fetched once for each.
        if (walkInfoList != null) {
            val messageRepository = MessageRepository.getInstance(context)
            walkInfoAdapter = ViewListAdapter(context, messageRepository.getMessages(walkInfoList), con, false)
            val mia = MessageIconAdapter(context, messageRepository.getMessages(walkInfoList), con)
            travelInfoView!!.setMessageIconAdapters(walkInfoAdapter, mia)
        }
        if (pushMsgList != null && pushMessageList != null) {
            val messageRepository = MessageRepository.getInstance(context)
            pushMessageAdapter = ViewListAdapter(context, messageRepository.getMessages(pushMsgList), con, false)
            pushMessageList?.setAdapter(pushMessageAdapter)
        }

        // set date / time
        con.let { connection ->
            travelInfoView!!.refresh()
            val conNumAlt = ConnectionUtils.getSectionIndex(connection)
            // This is the index of the last public-transport section, or -1 if there is none.
            val conNumNotIn = connection.sections.indexOfLast { it.isPublicTransport() }
            connectionHelper?.update()
            ViewUtils.setText(dateText, StringUtils.getNiceDate(context,
                    DateTimeUtils2.toDateTime(connection.departureDate,
                            connection.departureStop.departureTime), false, DateFormatType.NORMAL))

            // stop names are only shown if they differ from the requested start or target
            val requestOrigin = requestParams?.startLocation
            val requestDestination = requestParams?.targetLocation
            // Stop names are shown only when both indexes were found and the trip does not span
            // exactly the first to the last section, or the names differ from the requested origin
            // or destination. Example: three sections where the last is a walk gives conNumNotIn 1
            // instead of 2, so the names are shown.
            val showStopNames = conNumAlt != -1 && conNumNotIn != -1 && (conNumAlt != 0
                    || conNumNotIn != connection.sectionCount - 1
                    || (requestOrigin != null && requestOrigin.name != connection.getSection(conNumAlt).departureStop.location.name)
                    || (requestDestination != null && requestDestination.name != connection.getSection(conNumNotIn).arrivalStop.location.name))
            if (showStopNames) {
                ViewUtils.setText(firstStopText, connection.getSection(conNumAlt).departureStop.location.name)
                ViewUtils.setText(lastStopText, connection.getSection(conNumNotIn).arrivalStop.location.name)
            } else {
                firstStopText?.visibility = GONE
                lastStopText?.visibility = GONE
            }
        }
        sotHintText?.apply {
            // Only the id "MASTERCON-0" gets the master heading; every other id gets the
            // alternatives heading.
            if ("MASTERCON-0" == con.id) {
                setText(R.string.haf_sot_master_head)
            } else {
                setText(R.string.haf_sot_alternatives_head)
            }
        }

        // lines
        productsText?.let {
            var first = true
            val buf = StringBuilder()
            for (section in con.sections) {
                // Only JourneySection instances of type JOURNEY or WALK contribute. Their product
                // names are joined with " - ", for example "ICE - Bus".
                if ((section.type == SectionType.JOURNEY || section.type == SectionType.WALK) && section is JourneySection) {
                    buf.append(if (first) "" else " - ").append(section.journey.product.name)
                    first = false
                }
            }
            it.text = buf.toString()
        }

        // date change
        val dayChangeText = dayChangeText
        if (dayChangeText != null) {
            // The arithmetic treats this value as hours*100+minutes, possibly past 2400.
            val arrivalTime = TimeConverter.convert(con.arrivalStop.arrivalTime)
            // This is 1 when the minutes part is 60 or more and 0 otherwise. It carries those
            // minutes into the hours before dividing by 2400.
            val hourOverflow = arrivalTime % 100 / 60
            // Example: 2375 gives overflow 1, so (100+2375-60)/2400 = 2415/2400 = 1, shown as "+1
            // day". 2530 gives 1, and 1230 gives 0, which clears the text.
            val daychange = (hourOverflow * 100 + arrivalTime - hourOverflow * 60) / 2400

            if (daychange > 0) {
                val daychangeStr = "+" + context.resources.getQuantityString(R.plurals.haf_plural_days,
                        daychange, daychange)
                dayChangeText.text = daychangeStr
            } else {
                dayChangeText.text = ""
            }
        }
        val sotict = sotIcon
        if (sotict != null && sotIconEnabled) {
            val rating = con.changeRating
            // icon by position of the change rating
            val resIcon = when (rating?.ordinal) {
                0 -> R.drawable.haf_sot_change_guaranteed
                1 -> R.drawable.haf_sot_change_reachable
                3 -> R.drawable.haf_sot_change_unlikely
                4 -> R.drawable.haf_sot_change_impossible
                else -> R.drawable.haf_sot_change_noinfo
            }
            val drawable = Signets.drawables.getDrawable(context, resIcon)

            sotict.setImageDrawable(drawable)
            sotict.visibility = VISIBLE
        }
        sotInstructionText?.let { sotText ->
            val sotState = con.sotState
            // The instruction changes only when the connection has a state and the request carries
            // a context. Otherwise the text view is left as it was.
            if (sotState != null && requestParams != null && requestParams.sotContext != null) {
                when (sotState.position) {
                    SotPosition.IN_TRAIN, SotPosition.AT_PASSED_STOP -> {
                        sotText.text = context.resources.getString(R.string
                                .haf_sot_continue_in,
                                sotState.line)
                        sotInstructionText?.visibility = VISIBLE
                    }
                    SotPosition.AT_CHANGE_STOP -> {
                        // A change stop name is preferred over the plain stop name. If both are
                        // null, the text and its visibility are left unchanged.
                        val stopName = if (sotState.changeStopName == null) {
                            sotState.stopName
                        } else {
                            sotState.changeStopName
                        }
                        if (stopName != null) {
                            sotText.text = context.resources.getString(R.string
                                    .haf_sot_change_at,
                                    stopName)
                            sotInstructionText?.visibility = VISIBLE
                        }
                    }
                    else -> {
                        // Any other position hides the instruction.
                        sotText.visibility = GONE
                    }
                }
            }
        }
        val tariffLinkCurrent = tariffLink
        val tariffButton = tariffButton
        if (showTariffButton && tariffLinkCurrent != null) {
            ViewUtils.setVisible(tariffDivider, true)
            ViewUtils.setVisible(tariffButton, true)
            tariffButton?.text = tariffLinkCurrent.text
            // The icon is resolved by name with a "haf_" prefix and placed at the end side of the
            // button.
            tariffButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    GraphicUtils.getDrawableByName(context,
                            "haf_" + tariffLinkCurrent.iconName), null)
        } else {
            ViewUtils.setVisible(tariffDivider, false)
            ViewUtils.setVisible(tariffButton, false)
        }
        // This runs last because the description reads the eco description, the adapters and the
        // tariff link set above.
        contentDescription = buildContentDescription()
    }

    fun setSotHintVisible(visible: Boolean) {
        ViewUtils.setVisible(sotHintText, visible)
    }

    /**
     * set onclick listener for tariff button
     *
     * @param onClickListener onclicklistener
     */
    open fun setTariffButtonClickListener(onClickListener: TariffClickListener?) {
        // The listener is wrapped together with this view in a TariffButtonClickListener.
        ViewUtils.setOnClickListener(tariffButton, TariffButtonClickListener(this, onClickListener))
    }

    /**
     * Single-line mode limits both walk info texts to one line with an ellipsis at the end.
     * Otherwise it removes the line limit and the ellipsis.
     */
    open fun setTextWalkInfosSingleLine(singleLine: Boolean) {
        val walkInfoStartTextCurrent = walkInfoStartText
        val walkInfoEndTextCurrent = walkInfoEndText
        if (singleLine) {
            walkInfoStartTextCurrent?.apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            walkInfoEndTextCurrent?.apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
        } else {
            walkInfoStartTextCurrent?.apply {
                maxLines = Int.MAX_VALUE
                ellipsize = null
            }
            walkInfoEndTextCurrent?.apply {
                maxLines = Int.MAX_VALUE
                ellipsize = null
            }
        }
    }

    open fun setTravelInfosFixLinesCount(lines: Int) {
        travelInfoView!!.setFixLinesCount(lines)
    }

    /**
     * The flag is stored so that the binder created by the next setConnection starts with it. The
     * current binder, if there is one, is updated at once.
     */
    open fun setWalkInfoVisible(visible: Boolean) {
        walkInfoVisible = visible
        walkInfoStartText?.visibility = if (visible) VISIBLE else GONE
        walkInfoEndText?.visibility = if (visible) VISIBLE else GONE
        connectionHelper?.let {
            it.walkInfoVisible = visible
            it.update()
        }
    }

    /**
     * Binds without a products override (-1), without the change-rating icon and without any
     * message lists.
     */
    fun setConnection(requestParams: TripRequest?, con: Connection) {
        setConnection(requestParams, con, -1, false, null, null, null)
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * These separators join the parts of the spoken summary built in buildContentDescription.
         */
        const val TRIP_PART_SEPARATOR = ". "
        const val TRIP_INFO_SEPARATOR = "; "
        const val WORD_SEPARATOR = " "
        const val NEWLINE_SEPARATOR = "\n"
    }
}
