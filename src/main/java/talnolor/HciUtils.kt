/*
 * Converts the server's raw response objects into the app's model types: messages, errors,
 * journeys, bar and path styles, validity periods, user positions, connection group settings and
 * RSS channels. Many objects point into a shared CommonData by integer index (remarks, icons,
 * products, locations, texts), and getItemAt resolves those indices to null instead of throwing
 * when the list or index is missing or out of range. Dates and times travel as packed decimal
 * strings, which parseLocalDate, parseTimeOfDay and parseTimeToSeconds unpack and formatDate,
 * formatTime and formatTimeOffset produce. toResponseError derives an ErrorMessage from a result's
 * codes, and checkResponseErrors throws it. saveRssChannels publishes the channel list to RssStore
 * and then writes it to a private JSON file.
 */
package talnolor

import android.content.Context
import android.text.Spanned
import android.util.Log
import de.talnolor.data.BarStyle
import de.talnolor.data.InfoAvailability
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.data.request.connection.groups.RequestConfiguration
import de.talnolor.data.Journey
import de.talnolor.data.JourneyGroup
import de.talnolor.data.JourneyHandle
import de.talnolor.data.StopSequence
import de.talnolor.data.OperationDays
import de.talnolor.data.PathStyle
import de.talnolor.model.ConnectionSortType
import androidx.core.text.HtmlCompat
import de.talnolor.data.SotState
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import de.talnolor.app.MainConfig
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssIcon
import de.talnolor.utils.TalnolorTextUtils
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream

object HciUtils {

    /**
     * Builds at most one Message per reference by trying sources in a fixed order: remark, active
     * him entry, traffic message (TRAF references only), icon (references whose type is named
     * ICON), then external content (EXTC only). The first source that yields a message wins. A
     * reference that matches none becomes null and is dropped by mapNotNull. A null common or list
     * gives an empty result.
     */
    @JvmStatic
    fun toMessages(common: CommonData?, list: List<HciMessage>?): List<Message> {
        if (list == null || common == null) return emptyList()
        return list.mapNotNull { messageRef: HciMessage ->
            val builder = Message.MessageBuilder().apply {
                // Every message starts with id "1". Only the him branch, or a traffic message with
                // a non-null id, replaces it.
                id = "1"
                priority = messageRef.priority
                color = messageRef.color?.let { toColor(it) }
                // Stop indices fall back to -1 when the reference carries no range.
                startStopIndex = messageRef.fromLocationIndex ?: -1
                endStopIndex = messageRef.toLocationIndex ?: -1
                messageStyle = when (messageRef.sty) {
                    HciMessageType.CRITICAL -> MessageStyle.CRITICAL
                    HciMessageType.INFO -> MessageStyle.INFO
                    HciMessageType.ANNOUNCEMENT -> MessageStyle.ANNOUNCEMENT
                    else -> MessageStyle.UNKNOWN
                }
                // The builder is shared by all branches below, so values set here stay unless a
                // branch overwrites them.
                score = messageRef.sortOrder
            }
            // Tags are copied as their string form, in list order.
            for (tag in messageRef.tags) {
                builder.tags.add(tag.toString())
            }

            var message: Message? = null
            // Resolves to null when the remark index is null or outside the list, which sends
            // control on to the him lookup.
            val remark: Him2? = common.remarks.getItemAt(messageRef.remarkIndex)
            val contents: List<RemItem?> = common.contents
            val icons: List<IconItem> = common.icons
            val messageType = messageRef.type
            // Head, lead, text and priority from the remark replace the values from the reference,
            // so the remark's priority wins over the one set above.
            if (remark != null) {
                builder.apply {
                    head = remark.head
                    lead = remark.lead
                    text = remark.text
                    priority = remark.priority
                    // Falls back to the icon name "empty" when the remark's icon index resolves to
                    // nothing.
                    iconName = icons.getItemAt(remark.iconIndex)?.key ?: "empty"
                    if (messageType == MessageRefType.REM) {
                        externalContent = MessageContents.create(contents.getItemAt(remark.contentIndex), common)
                    }
                    type = MessageType.REMARK
                }
                message = builder.build()
            }

            if (message == null) {
                // An inactive entry is treated as absent, so an inactive him falls through to the
                // traffic lookup.
                val him = common.hims.getItemAt(messageRef.himIndex)?.takeIf { it.active }
                if (him != null) {
                    builder.apply {
                        id = him.id
                        head = him.head
                        lead = him.lead
                        text = him.text
                        priority = him.priority
                        // The fallback icon name here is "him", not "empty" as in the remark
                        // branch.
                        iconName = icons.getItemAt(him.iconIndex)?.key ?: "him"
                        type = MessageType.HIM
                    }
                    message = builder.build()
                }
            }
            if (message == null) {
                // The lookup runs for every reference, but the result is used only when the
                // reference type is TRAF.
                val trafficMessage: TrafficMessage? = common.trafficMessages.getItemAt(messageRef.trafficIndex)
                if (messageType == MessageRefType.TRAF && trafficMessage != null) {
                    builder.apply {
                        trafficMessage.id?.let { id = it.toString() }
                        head = trafficMessage.head
                        text = trafficMessage.text
                        // Unlike the remark and him branches, no fallback applies here, so the
                        // icon name can be null.
                        iconName = icons.getItemAt(trafficMessage.iconIndex)?.key
                        type = MessageType.TRAFFIC
                    }
                    message = builder.build()
                }
            }

            if (message == null) {
                // Matched by enum name. An icon index that resolves to nothing still yields an
                // ICON message, with a null image.
                message = if (messageType.name == "ICON") {
                    builder.apply {
                        image = icons.getItemAt(messageRef.iconIndex)?.let { toIcon(it, common) }
                        type = MessageType.ICON
                    }
                    builder.build()
                } else {
                    null
                }
            }

            if (message == null) {
                if (messageType == MessageRefType.EXTC) {
                    builder.apply {
                        isExternalContentOnly = true
                        // The content index comes from the reference itself, not from a remark as
                        // in the REM case.
                        externalContent = MessageContents.create(contents.getItemAt(messageRef.contentIndex), common)
                        type = MessageType.EXTERNAL_CONTENT
                    }
                    message = builder.build()
                }
            }
            // A null here removes the reference from the output list.
            message
        }
    }

    /**
     * Takes the first error's detailed result code (null when the error list is empty) and passes
     * it to toResponseError. Throws ErrorWithMessage only when an error is derived. A result whose
     * top-level code is OK and whose error list is empty never throws.
     */
    @JvmStatic
    fun checkResponseErrors(result: HciResult) {
        val firstError: HciResponse? = result.errors.firstOrNull()
        val error: ErrorMessage? = toResponseError(result, firstError?.resultCode)
        if (error != null) {
            throw ErrorWithMessage(error)
        }
    }

    /**
     * Never throws for bad input. A null string, or one that fails to parse (logged at info
     * level), yields a timestamp set to zero milliseconds. Callers cannot tell that fallback apart
     * from a real zero time.
     */
    @JvmStatic
    fun parseDate(s: String?): Timestamp2 {
        var timestamp: Timestamp2?
        if (s != null) {
            try {
                timestamp = TimeUtils.fromDate(parseLocalDate(s))
            } catch (e: TimeParseException) {
                Log.i(
                    HciUtils::class.java.simpleName,
                    TimeParseException::class.java.toString() + " on converting date '" + s + "'",
                    e
                )
                timestamp = null
            }
        } else {
            timestamp = null
        }
        // Shared fallback for both the null path and the parse-failure path.
        if (timestamp == null) {
            timestamp = Timestamp2(0)
            timestamp.setTimeMillis(0L)
        }
        return timestamp
    }

    /**
     * Both strings must be non-null. If either is null, or parsing fails, the result is the same
     * zero-millisecond timestamp as in parseDate.
     */
    @JvmStatic
    fun parseDateAndTime(date: String?, time: String?): Timestamp2 {
        var timestamp: Timestamp2?
        if (time != null && date != null) {
            try {
                timestamp = TimeUtils.fromDateTime(parseDateTime(date, time))
            } catch (e: TimeParseException) {
                Log.i(
                    HciUtils::class.java.simpleName,
                    e.javaClass.toString() + " on converting date '" + date + "', time '" + time + "'",
                    e
                )
                timestamp = null
            }
        } else {
            timestamp = null
        }
        if (timestamp == null) {
            timestamp = Timestamp2(0)
            timestamp.setTimeMillis(0L)
        }
        return timestamp
    }

    @JvmStatic
    fun toBoundingBox(rect: de.talnolor.data.GeoRect): GeoRectHci {
        // Converts each corner through toCoordinate, keeping the lower-left then upper-right
        // order.
        return GeoRectHci(toCoordinate(rect.lowerLeft), toCoordinate(rect.upperRight))
    }

    @JvmStatic
    fun coordToPoint(coord: TripPosition): GeoPoint {
        // The argument order is swapped: y goes first, then x. This is the reverse of the order
        // toCoordinate uses when it builds TripPosition from longitude, then latitude.
        return GeoPoint(coord.y, coord.x)
    }

    @JvmStatic
    fun toCoordinate(point: GeoPoint): TripPosition {
        return TripPosition(point.longitude, point.latitude)
    }

    /**
     * The time part is optional. A null time gives a CalendarDateTime with a null time. Failures
     * in either part surface as TimeParseException.
     */
    @JvmStatic
    fun parseDateTime(date: String, time: String?): CalendarDateTime {
        return CalendarDateTime(parseLocalDate(date), time?.let { parseTimeOfDay(it) })
    }

    /**
     * Splits the packed integer arithmetically: the last two digits are the day, the two before
     * them the month, and the rest the year. A year below 100 gets 2000 added, so a six-digit
     * string reads as a two-digit year. Months and days are not range-checked here.
     */
    @JvmStatic
    fun parseLocalDate(s: String): Date {
        try {
            val value: Int = Integer.parseInt(s)
            val day: Int = value % 100
            val month = value % 10000 / 100
            var year = value / 10000
            if (year < 100) {
                year += 2000
            }
            return Date(year, month, day)
        } catch (e: Exception) {
            // Catches every exception, so non-digits, empty strings and values beyond Int range
            // all become TimeParseException.
            throw TimeParseException("Error parsing date string $s", e)
        }
    }

    /**
     * Unpacks a packed time in which the last six digits are HHMMSS and any digits before them
     * count days. For example, "1023000" gives 1 day, 2 hours, 30 minutes, 0 seconds.
     */
    @JvmStatic
    fun parseTimeOfDay(s: String): StopTime {
        try {
            val value: Int = Integer.parseInt(s)
            val time: StopTime? = if (value < 0) {
                null
            } else {
                val days = value / 1000000
                val hours = value / 10000 % 100
                val minutes = value / 100 % 100
                val seconds = value % 100
                StopTime(days, hours, minutes, seconds)
            }
            // A negative value leaves time null, so the !! throws; the catch turns that, and any
            // NumberFormatException, into TimeParseException.
            return time!!
        } catch (e: Exception) {
            throw TimeParseException("Error parsing time string $s", e)
        }
    }

    @JvmStatic
    fun formatDate(timestamp: Timestamp2): String {
        // Removing the dashes from the ISO form gives eight digits, year, month, day, which
        // parseLocalDate reads back unchanged.
        return DateTimeFormatter.ISO_LOCAL_DATE.format(timestamp.dateTime).replace("-", "")
    }

    /**
     * format a time, optionally with the seconds set to zero, i.e.
     * 174236 or 174200
     */
    @JvmStatic
    fun formatTime(timestamp: Timestamp2, zeroSeconds: Boolean): String {
        val hour: Int = timestamp.get(Calendar.HOUR_OF_DAY)
        val minute: Int = timestamp.get(Calendar.MINUTE)
        val second: Int = if (zeroSeconds) 0 else timestamp.get(Calendar.SECOND)
        // Locale.US keeps ASCII digits whatever the device locale is, so the packed string stays
        // parseable.
        return String.format(Locale.US, "%02d%02d%02d", hour, minute, second)
    }

    /**
     * Uses the same packed layout as parseTimeToSeconds' sibling parseTimeOfDay, but sums the
     * parts into seconds. For example, "1023015" gives 86400 + 7200 + 1800 + 15 = 95415. A null or
     * empty string gives null instead of throwing. Negative values are not rejected here.
     */
    @JvmStatic
    @Throws(TimeParseException::class)
    fun parseTimeToSeconds(s: String?): Int? {
        if (s == null || s.length == 0) {
            return null
        }
        try {
            val value = Integer.parseInt(s)
            return (value / 1000000 * 24 * 60 * 60) + (value / 10000 % 100 * 60 * 60) + (value / 100 % 100 * 60) + value % 100
        } catch (e: Exception) {
            throw TimeParseException("Error parsing time string $s", e)
        }
    }

    /**
     * format a time like [formatTime], prefixed with the number of days
     * after the base time if that number is positive
     */
    @JvmStatic
    fun formatTimeOffset(timestamp: Timestamp2, basetime: Timestamp2, zeroSeconds: Boolean): String {
        var time = formatTime(timestamp, zeroSeconds)
        // Only a later day adds the prefix. The same day, or an earlier day, returns the plain
        // time. For example, two days after the base gives "02" followed by "174200", which is
        // "02174200".
        if (timestamp.dayNumber() - basetime.dayNumber() > 0) {
            time = String.format(
                Locale.US, "%02d%s",
                timestamp.dayNumber() - basetime.dayNumber(), time
            )
        }
        return time
    }

    @JvmStatic
    fun toColor(color: ColorHolder): Color {
        // Scales the alpha percentage to 0..255 with integer division: 50 percent gives 50 * 255 /
        // 100 = 127, and 100 percent gives 255.
        return color.run { Color(red, green, blue, alphaPercent * 255 / 100) }
    }

    /** How a path of the answer is drawn: its colour, and its icon or the operator's. */
    @JvmStatic
    fun toPathStyle(style: CommonData.PathStyleRef, common: CommonData, operator: CommonData.Operator?): PathStyle =
        PathStyle(style.color?.let { toColor(it) }, common.icons.getItemAt(style.iconIndex ?: operator?.iconIndex)?.key)

    /**
     * Every index lookup into CommonData goes through here. A null list, a null index, a negative
     * index or an index at or past the end all give null. A list holding null elements also gives
     * null, so null alone does not tell which case occurred.
     */
    @JvmStatic
    fun <T> List<T>?.getItemAt(integer: Int?): T? {
        if (this == null || integer == null || integer < 0 || integer >= this.size) return null
        return this[integer]
    }

    /** [getItemAt] as a plain function. */
    @JvmStatic
    @JvmName("itemAt")
    fun <T> getItemAt(list: List<T>?, index: Int?): T? = list.getItemAt(index)

    /**
     * Both dates are parsed when present, and a malformed date throws TimeParseException. The day
     * bitmask is decoded only when both dates and the leg exist and the leg has a bitmask.
     * Otherwise days stays null.
     */
    @JvmStatic
    fun toValidityPeriod(
        leg: TripLeg?,
        beginDate: String?,
        endDate: String?,
        fromIndex: Int,
        toIndex: Int
    ): OperationDays {
        var begin: Date? = null
        if (beginDate != null) begin = parseLocalDate(beginDate)
        var end: Date? = null
        if (endDate != null) end = parseLocalDate(endDate)
        var days: BooleanArray? = null
        if (begin != null && end != null && leg != null) {
            val hex = leg.daysBitmask
            if (hex != null) {
                val bits = hex.map {
                    // A character that is not a hex digit aborts the conversion with
                    // IllegalArgumentException.
                    Character.digit(it, 16).takeIf { it >= 0 }
                        ?: throw IllegalArgumentException("Char $it is not a digit in the given radix=16")
                }
                // every hex digit holds four days, the highest bit being the first day
                val length = (hex.length * 4).coerceAtMost(DateUtils.daysBetween(begin, end) + 1)
                // Digit i / 4 holds the day, and the mask 8 shr (i % 4) picks its bit. For
                // example, hex "A" (1010) gives true, false, true, false. Over a three-day period
                // the length is capped at 3, giving true, false, true.
                days = BooleanArray(length) { i: Int -> (bits[i / 4] and (8 shr (i % 4))) != 0 }
            }
        }

        // The regular and irregular texts are joined with ", " only when both exist. With neither,
        // the text is empty rather than null.
        val builder = StringBuilder()
        if (leg?.regularText != null) {
            builder.append(leg.regularText)
        }
        if (leg?.irregularText != null) {
            if (leg.regularText != null) {
                builder.append(", ")
            }
            builder.append(leg.irregularText)
        }
        return OperationDays(begin, end, days,
            builder.toString(),
            fromIndex,
            toIndex
        )
    }

    /**
     * Going forward, prefers the departure stop's forward name, then the arrival's. Going
     * backward, prefers the arrival's backward name, then the departure's. If the first stop
     * exists but has no name and the other stop is null, the result is null.
     */
    @JvmStatic
    fun getDirectionName(section: HciConSection, forward: Boolean): String? {
        val start: HciStop? = section.departure
        val end: HciStop? = section.arrival
        if (forward) {
            if (start != null) {
                val name = start.forwardName
                if (name != null) {
                    return name
                }
            }
            if (end != null) {
                return end.forwardName
            }
        } else {
            if (end != null) {
                val name = end.backwardName
                if (name != null) {
                    return name
                }
            }
            if (start != null) {
                return start.backwardName
            }
        }
        return null
    }

    /**
     * A null result always gives RESPONSE_EMPTY. The first error's text is rendered from HTML in
     * legacy mode and attached to whatever error is derived. With a top-level code of OK, only the
     * detailed result code matters, and a null detailed code means no error. Any other top-level
     * code is mapped on its own and the detailed code is ignored.
     */
    @JvmStatic
    fun toResponseError(result: HciResult?, resultCode: HciResultCode?): ErrorMessage? {
        if (result == null) {
            return ErrorMessage(ErrorMessage.RequestErrorType.RESPONSE_EMPTY, null, null)
        }
        var error: ErrorMessage? = null
        val firstError: HciResponse? = result.errors.firstOrNull()
        val spanned: Spanned? = firstError?.errorText?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        val errorCode: ResultErrorCode = result.errorCode
        var errorType: ErrorMessage.RequestErrorType?
        when (errorCode) {
            ResultErrorCode.OK -> {
                if (resultCode != null) {
                    // A detailed code of OK means no error. H_ names are looked up as
                    // RequestErrorType constants of the same name, and an unmatched name falls
                    // back to CGI_FAIL.
                    errorType = when (resultCode) {
                        HciResultCode.OK -> null
                        HciResultCode.PARAMETER, HciResultCode.LOCATION, HciResultCode.NO_MATCH, HciResultCode.SQ005, HciResultCode.DATE, HciResultCode.TIME, HciResultCode.INPUT -> ErrorMessage.RequestErrorType.REQUEST_INVALID
                        HciResultCode.MEMORY -> ErrorMessage.RequestErrorType.CGI_MEMORY
                        HciResultCode.SOT_EARLY -> ErrorMessage.RequestErrorType.SOT_EARLY
                        HciResultCode.SOT_LATE -> ErrorMessage.RequestErrorType.SOT_LATE
                        HciResultCode.FAIL, HciResultCode.CGI_READ_FAILED, HciResultCode.CGI_NO_SERVER, HciResultCode.CGI_EXCEPTION, HciResultCode.TIMEOUT -> ErrorMessage.RequestErrorType.CGI_FAIL
                        HciResultCode.METHOD_NA -> ErrorMessage.RequestErrorType.REQUEST_UNSUPPORTED
                        HciResultCode.CONNECTION -> ErrorMessage.RequestErrorType.CGI_COMMUNICATION
                        HciResultCode.SOT_BEFORE_START -> ErrorMessage.RequestErrorType.SOT_BEFORE_START
                        HciResultCode.SOT_AT_DEST -> ErrorMessage.RequestErrorType.SOT_AFTER_ARRIVAL
                        HciResultCode.SOT_CANCELLED -> ErrorMessage.RequestErrorType.SOT_TRAIN_CANCELLED
                        HciResultCode.LOCATIONS_TOO_CLOSE -> ErrorMessage.RequestErrorType.LOCATIONS_TOO_CLOSE
                        HciResultCode.INVALID_CAPTCHA_TOKEN -> ErrorMessage.RequestErrorType.INVALID_CAPTCHA_TOKEN
                        HciResultCode.PLANRT_TOO_OLD -> ErrorMessage.RequestErrorType.PLANRT_TOO_OLD
                        // codes starting with H_ map to the error type of the same name
                        else -> if (resultCode.name.startsWith("H_")) {
                            try {
                                ErrorMessage.RequestErrorType.valueOf(resultCode.name)
                            } catch (e: Exception) {
                                ErrorMessage.RequestErrorType.CGI_FAIL
                            }
                        } else {
                            // A detailed code that is unmatched and does not start with H_ still
                            // produces an error, of type UNKNOWN, rather than null.
                            ErrorMessage.RequestErrorType.UNKNOWN
                        }
                    }

                    if (errorType != null) {
                        // Here the code string is the detailed code's toString(). The other branch
                        // uses the top-level code's name.
                        error = ErrorMessage(errorType, resultCode.toString(), spanned)
                    }
                }
            }
            else -> {
                errorType = when (errorCode) {
                    ResultErrorCode.AUTH -> ErrorMessage.RequestErrorType.AUTHENTIFICTAION
                    ResultErrorCode.UNKNOWN -> ErrorMessage.RequestErrorType.UNKNOWN
                    ResultErrorCode.MEMORY -> ErrorMessage.RequestErrorType.CGI_MEMORY
                    ResultErrorCode.CGI_READ_FAILED, ResultErrorCode.CGI_NO_SERVER -> ErrorMessage.RequestErrorType.CGI_FAIL
                    ResultErrorCode.PARSE -> ErrorMessage.RequestErrorType.REQUEST_INVALID
                    ResultErrorCode.VERSION -> ErrorMessage.RequestErrorType.CGI_VERSION
                    ResultErrorCode.UPDATE -> ErrorMessage.RequestErrorType.UPDATE_REQUIRED
                    ResultErrorCode.HAMM -> ErrorMessage.RequestErrorType.HAMM
                    ResultErrorCode.HAMM_LOAD -> ErrorMessage.RequestErrorType.HAMM_LOAD
                    ResultErrorCode.GRAPH -> ErrorMessage.RequestErrorType.GRAPH
                    ResultErrorCode.SUB_GRAPH -> ErrorMessage.RequestErrorType.SUB_GRAPH
                    ResultErrorCode.VIEW -> ErrorMessage.RequestErrorType.VIEW
                    else -> null
                }

                if (errorType != null) {
                    error = ErrorMessage(errorType, errorCode.name, spanned)
                }
            }
        }
        return error
    }

    @JvmStatic
    fun toSortType(scoringType: ScoringType): ConnectionSortType {

        // This when is used as an expression over every ScoringType constant, so a new constant
        // will not compile until it is given a mapping here.
        return when (scoringType) {
            ScoringType.AT -> ConnectionSortType.TIME_ARRIVAL
            ScoringType.CF -> ConnectionSortType.COMFORT
            ScoringType.CO -> ConnectionSortType.PRICE
            ScoringType.TI -> ConnectionSortType.DURATION
            ScoringType.PT -> ConnectionSortType.TIME_AUTO
            ScoringType.DT -> ConnectionSortType.TIME_DEPARTURE
            ScoringType.OC -> ConnectionSortType.OCCUPATION
            ScoringType.UT -> ConnectionSortType.USEABLE_TIME
            ScoringType.CO_2 -> ConnectionSortType.CO_2
            ScoringType.CAL -> ConnectionSortType.CALORIES
        }
    }

    /**
     * Each mode fills only its own names, and the others stay null. In a train, lastStopName comes
     * from stopIndex and nextStopName from nextStopIndex. At a change stop, both the current and
     * the connecting stop are filled. An unrecognised mode gives UNKNOWN with no names. Null
     * inputs give null.
     */
    @JvmStatic
    fun toUserPosition(common: CommonData?, position: LocationModeHolder?): SotState? {
        if (position == null || common == null) return null
        var line: String? = null
        var nextStopName: String? = null
        var stopName: String? = null
        var lastStopName: String? = null
        var changeStopName: String? = null
        val positionType: UserPositionType
        when (position.mode) {
            LocationMode.IN_TRAIN -> {
                positionType = UserPositionType.IN_TRAIN
                line = position.trainName
                nextStopName = common.locations.getItemAt(position.nextStopIndex)?.name
                lastStopName = common.locations.getItemAt(position.stopIndex)?.name
            }
            LocationMode.AT_CHANGE_STOP -> {
                positionType = UserPositionType.AT_CHANGE_STOP
                stopName = common.locations.getItemAt(position.stopIndex)?.name
                changeStopName = common.locations.getItemAt(position.connectingStopIndex)?.name
            }
            LocationMode.AT_PASSED_STOP -> {
                positionType = UserPositionType.AT_PASSED_STOP
                line = position.trainName
                stopName = common.locations.getItemAt(position.stopIndex)?.name
            }
            LocationMode.AT_DESTINATION -> {
                positionType = UserPositionType.AT_DESTINATION
                stopName = common.locations.getItemAt(position.stopIndex)?.name
            }
            else -> {
                positionType = UserPositionType.UNKNOWN
            }
        }
        return SotState(positionType, line, nextStopName, stopName, lastStopName, changeStopName)
    }

    @JvmStatic
    fun isBarrierFree(params: RequestParams, option: HciOptionHandler?): Boolean {
        // A null option gives false. Any value other than "notBarrierfree" counts as barrier-free.
        val s: String? =
            option?.run {
                (if (negated) params.getParam<Any>("baim", false)
                else
                    params.getParam<Any>("baim", true)) as String?
            }
        return s != null && s != "notBarrierfree"
    }

    @JvmStatic
    fun toBarStyle(bar: BarHolder, common: CommonData, product: HciProduct?): BarStyle {
        // A missing icon index becomes -1, which getItemAt turns into null, so IconFactory
        // receives null in that case.
        val startIcon = IconFactory.create(common.icons.getItemAt(bar.startIconIndex ?: -1), product)
        val endIcon = IconFactory.create(common.icons.getItemAt(bar.endIconIndex ?: -1), product)

        return BarStyle(
            backgroundColor = bar.backgroundColor?.let { toColor(it) },
            textColor = bar.textColor?.let { toColor(it) },
            borderSize = bar.borderWidth ?: 0,
            borderType = if (bar.borderStyle == LineStyleType.DOT) LineStyle.DOTTED else LineStyle.SOLID,
            traverseReference1 = startIcon,
            traverseReference2 = endIcon
        )
    }

    @JvmStatic
    fun toIcon(icon: IconItem, common: CommonData): Icon2 {
        // Creates the icon with no product attached.
        return IconFactory.create(icon, null, common)
    }

    @JvmStatic
    fun toJourneyData(journey: HciJourney, common: CommonData, stops: StopSequence?): Journey {

        // A product index that does not resolve is treated as an invalid result and aborts the
        // whole conversion.
        val product: HciProduct = common.products.getItemAt(journey.productIndex) ?: throw ErrorWithMessage(ErrorMessage.RequestErrorType.RESULT_INVALID, "list item must not be null")
        val platform: Platform = ProductMapper.toProduct(product, common)
        val context = journey.context
        // Sub-journeys are converted recursively. Each one gets its own stop sequence, built from
        // its own stops, not from the parent's stops.
        val journeyGroup = journey.subJourneys?.let { group ->
            val list = group.journeys.map {
                toJourneyData(it, common, UtilsBlocking.buildJourney(it, common, stops = it.stops))
            }
            JourneyGroup(list, group.total, group.offset)
        }
        // An empty jid still produces a handle, but it reports no details available.
        val detailsAvailable = !journey.jid.isNullOrEmpty()
        val journeyHandle = journey.jid?.let { JourneyHandle(JourneyHandle.Source.HCI, it) }
        // Any subscription state other than N counts as subscribed, including states this code
        // does not name.
        val subscribed = journey.subscriptionState != JourneySubscriptionState.N
        val position: GeoPoint? = journey.position?.let { coordToPoint(it) }
        // Module indices index common.texts directly, so an index outside the list throws instead
        // of being skipped as getItemAt would.
        val modules = journey.moduleIndices.map { common.texts[it.toInt()].text }
        val primaryBar = toBarStyle(journey.primaryBar, common, product)
        val secondaryBar = toBarStyle(journey.secondaryBar, common, product)
        val polylines = journey.trajectory
        val key = TrajectoryKey(polylines, -3)
        // Without polylines, the converter gets null segments but still builds a trajectory
        // object.
        val trajectory = TrajectoryConverter.create(
            key,
            if (polylines != null) TrajectoryConverter.toSegments(polylines, common) else null,
            emptyList(),
            common
        )

        return Journey(
            platform,
            InfoAvailability.NO_INFO,
            journey.direction,
            context,
            journeyGroup,
            subscribed,
            journeyHandle,
            detailsAvailable,
            stops,
            position,
            modules,
            secondaryBar,
            primaryBar,
            trajectory
        )
    }

    /**
     * Recursively converts a group and its children. aggregatedRequests is a shared accumulator
     * that the call fills across the whole tree. The first occurrence of a request id keeps its
     * enabled flag, and later duplicates are ignored. The LinkedHashMap keeps first-seen order,
     * and a parent's requests are added before its children's.
     */
    @JvmStatic
    fun toConnectionGroupConfiguration(
        group: HciConnectionGroup,
        result: HciServerInfoResult,
        iconList: List<IconItem>,
        aggregatedRequests: LinkedHashMap<String, RequestConfiguration>
    ): ConnectionGroupConfiguration {
        // The group icon is resolved from iconList, while sort-mode icons come from result.common,
        // which may be null.
        val icon = iconList.getItemAt(group.iconIndex)?.key
        val requestIds = group.requests.map { request ->
            val requestId = request.requestId
            if (!aggregatedRequests.containsKey(requestId)) {
                aggregatedRequests[requestId] = RequestConfiguration(requestId, request.enabled)
            }
            requestId
        }
        val mode = ConnectionSortMode(toSortType(group.scoringType))
        val sortModes = group.sortModes.map { sortMode ->
            val common = result.common
            val key = if (common != null) common.icons.getItemAt(sortMode.iconIndex)?.key else null
            ConnectionSortMode(toSortType(sortMode.scoringType), sortMode.label, key)
        }
        // Children are converted after the parent's own requests have been registered.
        val children = group.children.map { toConnectionGroupConfiguration(it, result, iconList, aggregatedRequests) }
        return ConnectionGroupConfiguration(
            group.id, group.name, icon, false, group.isDefault, requestIds, mode, sortModes,
            group.sortOrder ?: 0, children, null
        )
    }

    /**
     * Does nothing when the response has no RSS data. Otherwise RssStore.channels is replaced
     * first, so the in-memory list is updated even if the file write fails.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @JvmStatic
    fun saveRssChannels(response: HciServerInfoResult, context: Context) {
        val rssData = response.rssData ?: return
        val list = rssData.channels.mapIndexed { index, channel ->
            val common = response.common

            RssChannel(
                id = channel.id,
                name = TalnolorTextUtils.nullToEmpty(channel.title ?: channel.name),
                url = channel.url,
                subscribable = MainConfig.instance.isPushEnabled(16),
                description = TalnolorTextUtils.nullToEmpty(common?.texts.getItemAt(channel.descriptionIndex)?.text),
                publishDate = 0L,
                listPosition = index + 1,
                icon = RssIcon(null, TalnolorTextUtils.nullToEmpty(common?.texts.getItemAt(channel.imageIndex)?.text), null)
            )
        }
        RssStore.channels = list
        // String literals are interned, so every block locking on this same literal is serialised
        // with this write.
        synchronized("rss_channels.json") {
            val file = RssStore.RssChannelsFile(list)
            try {
                val stream: FileOutputStream =
                    context.applicationContext.openFileOutput("rss_channels.json", Context.MODE_PRIVATE)
                stream.use { Json.encodeToStream(RssStore.RssChannelsFile.serializer(), file, it) }
            } catch (e: Exception) {
                // I/O and serialization failures are swallowed, leaving only the in-memory list
                // updated. Any other exception propagates to the caller.
                if (e !is IOException && e !is SerializationException) {
                    throw e
                }
            }
        }
    }
}
