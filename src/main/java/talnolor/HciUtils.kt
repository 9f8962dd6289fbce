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

    @JvmStatic
    fun toMessages(p: CommonData?, list: List<HciMessage>?): List<Message> {
        if (list == null || p == null) return emptyList()
        // Each reference is resolved in a fixed order: remark, active HIM, traffic (TRAF only),
        // icon, external content. The first match wins, and references matching none are dropped
        // by mapNotNull.
        return list.mapNotNull { uj: HciMessage ->
            val b1 = Message.MessageBuilder().apply {
                // This id stays for remark, icon and external-content messages; HIM always
                // replaces it, and traffic replaces it only when the traffic message has an id.
                id = "1"
                priority = uj.priority
                color = uj.color?.let { toColor(it) }
                startStopIndex = uj.fromLocationIndex ?: -1
                endStopIndex = uj.toLocationIndex ?: -1
                messageStyle = when (uj.sty) {
                    HciMessageType.CRITICAL -> MessageStyle.CRITICAL
                    HciMessageType.INFO -> MessageStyle.INFO
                    HciMessageType.ANNOUNCEMENT -> MessageStyle.ANNOUNCEMENT
                    else -> MessageStyle.UNKNOWN
                }
                score = uj.sortOrder
            }
            for (ak in uj.tags) {
                val s: String = ak.toString()
                b1.tags.add(s)
            }

            var r2: Message? = null
            val im: Him2? = p.remarks.getItemAt(uj.remarkIndex)
            val contents: List<RemItem?> = p.contents
            val icons: List<IconItem> = p.icons
            val messageType = uj.type
            if (im != null) {
                b1.apply {
                    head = im.head
                    lead = im.lead
                    text = im.text
                    // The remark's priority overrides the one taken from the reference.
                    priority = im.priority
                    iconName = icons.getItemAt(im.iconIndex)?.key ?: "empty"
                    // Remark content is attached only for REM references, even though the remark
                    // itself is used for any type.
                    if (messageType == MessageRefType.REM) {
                        externalContent = MessageContents.create(contents.getItemAt(im.contentIndex), p)
                    }
                    type = MessageType.REMARK
                }
                r2 = b1.build()
            }

            if (r2 == null) {
                val ve = p.hims.getItemAt(uj.himIndex)?.takeIf { it.active }
                if (ve != null) {
                    b1.apply {
                        id = ve.id
                        head = ve.head
                        lead = ve.lead
                        text = ve.text
                        priority = ve.priority
                        iconName = icons.getItemAt(ve.iconIndex)?.key ?: "him"
                        type = MessageType.HIM
                    }
                    r2 = b1.build()
                }
            }
            if (r2 == null) {
                val q: TrafficMessage? = p.trafficMessages.getItemAt(uj.trafficIndex)
                if (messageType == MessageRefType.TRAF && q != null) {
                    b1.apply {
                        q.id?.let { id = it.toString() }
                        head = q.head
                        text = q.text
                        iconName = icons.getItemAt(q.iconIndex)?.key
                        type = MessageType.TRAFFIC
                    }
                    r2 = b1.build()
                }
            }

            if (r2 == null) {
                // The icon case is matched by the enum constant's name.
                r2 = if (messageType.name == "ICON") {
                    b1.apply {
                        image = icons.getItemAt(uj.iconIndex)?.let { toIcon(it, p) }
                        type = MessageType.ICON
                    }
                    b1.build()
                } else {
                    null
                }
            }

            if (r2 == null) {
                if (messageType == MessageRefType.EXTC) {
                    b1.apply {
                        isExternalContentOnly = true
                        externalContent = MessageContents.create(contents.getItemAt(uj.contentIndex), p)
                        type = MessageType.EXTERNAL_CONTENT
                    }
                    r2 = b1.build()
                }
            }
            r2
        }
    }

    @JvmStatic
    fun checkResponseErrors(sn: HciResult) {
        // Only the first error is considered; with no errors the detailed code is null.
        val dv: HciResponse? = sn.errors.firstOrNull()
        val qz: ErrorMessage? = toResponseError(sn, dv?.resultCode)
        if (qz != null) {
            throw ErrorWithMessage(qz)
        }
    }

    @JvmStatic
    fun parseDate(s: String?): Timestamp2 {
        var zh: Timestamp2?
        if (s != null) {
            try {
                zh = TimeUtils.fromDate(parseLocalDate(s))
            } catch (qd: TimeParseException) {
                Log.i(
                    HciUtils::class.java.simpleName,
                    TimeParseException::class.java.toString() + " on converting date '" + s + "'",
                    qd
                )
                zh = null
            }
        } else {
            zh = null
        }
        // Null or unparsable input yields a timestamp with time millis 0, never null.
        if (zh == null) {
            zh = Timestamp2(0)
            zh.setTimeMillis(0L)
        }
        return zh
    }

    @JvmStatic
    fun parseDateAndTime(s: String?, s1: String?): Timestamp2 {
        var zh: Timestamp2?
        if (s1 != null && s != null) {
            try {
                zh = TimeUtils.fromDateTime(parseDateTime(s, s1))
            } catch (vc: TimeParseException) {
                Log.i(
                    HciUtils::class.java.simpleName,
                    vc.javaClass.toString() + " on converting date '" + s + "', time '" + s1 + "'",
                    vc
                )
                zh = null
            }
        } else {
            zh = null
        }
        if (zh == null) {
            zh = Timestamp2(0)
            zh.setTimeMillis(0L)
        }
        return zh
    }

    @JvmStatic
    fun toBoundingBox(rect: de.talnolor.data.GeoRect): GeoRectHci {
        return GeoRectHci(toCoordinate(rect.lowerLeft), toCoordinate(rect.upperRight))
    }

    @JvmStatic
    fun coordToPoint(coord: TripPosition): GeoPoint {
        // TripPosition holds x as longitude and y as latitude; GeoPoint takes latitude first.
        return GeoPoint(coord.y, coord.x)
    }

    @JvmStatic
    fun toCoordinate(kz: GeoPoint): TripPosition {
        return TripPosition(kz.longitude, kz.latitude)
    }

    @JvmStatic
    fun parseDateTime(s: String, s1: String?): CalendarDateTime {
        return CalendarDateTime(parseLocalDate(s), s1?.let { parseTimeOfDay(it) })
    }

    @JvmStatic
    fun parseLocalDate(s: String): Date {
        try {
            // Value / 10000 is the year, the middle two digits the month and the last two the day.
            // A year below 100 gets 2000 added, so a six-digit string with year part 5 becomes
            // year 2005.
            val parseInt: Int = Integer.parseInt(s)
            val i: Int = parseInt % 100
            val i1 = parseInt % 10000 / 100
            var i2 = parseInt / 10000
            if (i2 < 100) {
                i2 += 2000
            }
            return Date(i2, i1, i)
        } catch (e: Exception) {
            throw TimeParseException("Error parsing date string $s", e)
        }
    }

    @JvmStatic
    fun parseTimeOfDay(s: String): StopTime {
        try {
            val parseInt: Int = Integer.parseInt(s)
            val tv: StopTime? = if (parseInt < 0) {
                null
            } else {
                // Leading digits above six count whole days. For example, "1023000" gives day 1,
                // hour 2, minute 30, second 0.
                val i = parseInt / 1000000
                val i2 = parseInt / 10000 % 100
                val i3 = parseInt / 100 % 100
                val i4 = parseInt % 100
                StopTime(i, i2, i3, i4)
            }
            // A negative value leaves tv null, so the !! throws; the catch turns that, and any
            // NumberFormatException, into DateParseException.
            return tv!!
        } catch (e: Exception) {
            throw TimeParseException("Error parsing time string $s", e)
        }
    }

    @JvmStatic
    fun formatDate(zh: Timestamp2): String {
        // Dropping the dashes yields the eight-digit form that parseLocalDate reads back.
        return DateTimeFormatter.ISO_LOCAL_DATE.format(zh.dateTime).replace("-", "")
    }

    /**
     * format a time, optionally with the seconds set to zero, i.e.
     * 174236 or 174200
     */
    @JvmStatic
    fun formatTime(zh: Timestamp2, z: Boolean): String {
        val i: Int = zh.get(11)
        val i2: Int = zh.get(12)
        val i3: Int = if (z) 0 else zh.get(13)
        // Locale.US keeps the digits ASCII whatever the device locale; each field is zero-padded
        // to two digits.
        return String.format(Locale.US, "%02d%02d%02d", *arrayOf<Any>(i, i2, i3))
    }

    @JvmStatic
    @Throws(TimeParseException::class)
    fun parseTimeToSeconds(s: String?): Int? {
        if (s == null || s.length == 0) {
            return null
        }
        try {
            val parseInt = Integer.parseInt(s)
            // Uses the same layout as parseTimeOfDay. For example, "1023000" gives 86400 + 7200 +
            // 1800 + 0 = 95400 seconds.
            return (parseInt / 1000000 * 24 * 60 * 60) + (parseInt / 10000 % 100 * 60 * 60) + (parseInt / 100 % 100 * 60) + parseInt % 100
        } catch (e: Exception) {
            throw TimeParseException("Error parsing time string $s", e)
        }
    }

    /**
     * format a time like [formatTime], prefixed with the number of days
     * after the base time if that number is positive
     */
    @JvmStatic
    fun formatTimeOffset(zh: Timestamp2, basetime: Timestamp2, z: Boolean): String {
        var str = formatTime(zh, z)
        if (zh.dayNumber() - basetime.dayNumber() > 0) {
            // The day count is prefixed only when positive, giving the layout parseTimeOfDay
            // reads. For example, one day later at 174236 gives "01174236".
            str = String.format(
                Locale.US, "%02d%s",
                *arrayOf<Any>(zh.dayNumber() - basetime.dayNumber(), str)
            )
        }
        return str
    }

    @JvmStatic
    fun toColor(n: ColorHolder): Color {
        // alphaPercent 0..100 is scaled to 0..255 with integer division, so 50 becomes 127.
        return n.run { Color(red, green, blue, alphaPercent * 255 / 100) }
    }

    /** How a path of the answer is drawn: its colour, and its icon or the operator's. */
    @JvmStatic
    fun toPathStyle(style: CommonData.PathStyleRef, common: CommonData, operator: CommonData.Operator?): PathStyle =
        PathStyle(style.color?.let { toColor(it) }, common.icons.getItemAt(style.iconIndex ?: operator?.iconIndex)?.key)

    @JvmStatic
    fun <T> List<T>?.getItemAt(integer: Int?): T? {
        // Returns null instead of throwing for a null list, a null index, or an index out of
        // range, so callers can pass -1 for "none".
        if (this == null || integer == null || integer < 0 || integer >= this.size) return null
        return this[integer]
    }

    /** [getItemAt] as a plain function. */
    @JvmStatic
    @JvmName("itemAt")
    fun <T> getItemAt(list: List<T>?, index: Int?): T? = list.getItemAt(index)

    @JvmStatic
    fun toValidityPeriod(
        wo: TripLeg?,
        s: String?,
        s1: String?,
        i: Int,
        i2: Int
    ): OperationDays {
        var jm: Date? = null
        if (s != null) jm = parseLocalDate(s)
        var jm1: Date? = null
        if (s1 != null) jm1 = parseLocalDate(s1)
        var zs: BooleanArray? = null
        // The day array is built only when both dates and the leg are present; otherwise
        // OperationDays gets a null array.
        if (jm != null && jm1 != null && wo != null) {
            val hex = wo.daysBitmask
            if (hex != null) {
                // Any non-hex character throws IllegalArgumentException out of this method, as
                // does an unparsable start or end date.
                val bits = hex.map {
                    Character.digit(it, 16).takeIf { it >= 0 }
                        ?: throw IllegalArgumentException("Char $it is not a digit in the given radix=16")
                }
                // every hex digit holds four days, the highest bit being the first day
                val length = (hex.length * 4).coerceAtMost(DateUtils.daysBetween(jm, jm1) + 1)
                // Bit i is taken from hex digit i / 4 with mask 8 >> (i % 4). For example, "A0"
                // over a five-day range gives 1010 then 0, i.e. true, false, true, false, false.
                zs = BooleanArray(length) { i: Int -> (bits[i / 4] and (8 shr (i % 4))) != 0 }
            }
        }

        val builder: StringBuilder = java.lang.StringBuilder()
        if (wo?.regularText != null) {
            builder.append(wo.regularText)
        }
        if (wo?.irregularText != null) {
            if (wo.regularText != null) {
                builder.append(", ")
            }
            builder.append(wo.irregularText)
        }
        return OperationDays(jm, jm1, zs,
            builder.toString(),
            i,
            i2
        )
    }

    @JvmStatic
    fun getDirectionName(s: HciConSection, z: Boolean): String? {
        val start: HciStop? = s.departure
        val end: HciStop? = s.arrival
        // Forward direction prefers the start's forward name and falls back to the end's, which
        // may be null. Backward mirrors this with the end first.
        if (z) {
            if (start != null) {
                val str = start.forwardName
                if (str != null) {
                    return str
                }
            }
            if (end != null) {
                return end.forwardName
            }
        } else {
            if (end != null) {
                val str = end.backwardName
                if (str != null) {
                    return str
                }
            }
            if (start != null) {
                return start.backwardName
            }
        }
        return null
    }

    @JvmStatic
    fun toResponseError(sn: HciResult?, xo: HciResultCode?): ErrorMessage? {
        // A missing result is reported as RESPONSE_EMPTY rather than as no error.
        if (sn == null) {
            return ErrorMessage(ErrorMessage.RequestErrorType.RESPONSE_EMPTY, null, null)
        }
        var qz: ErrorMessage? = null
        val dv: HciResponse? = sn.errors.firstOrNull()
        val spanned: Spanned? = dv?.errorText?.let { HtmlCompat.fromHtml(it, 0) }
        val i: ResultErrorCode = sn.errorCode
        var a1: ErrorMessage.RequestErrorType?
        when (i.ordinal + 1) {
            14 -> {
                if (xo != null) {
                    // Position 1 of the detailed code means no error. H_ names are looked up as
                    // RequestErrorType constants of the same name, and an unmatched name falls
                    // back to CGI_FAIL.
                    a1 = when (xo.ordinal + 1) {
                        1 -> null
                        2, 3, 4, 5, 6, 7, 8 -> ErrorMessage.RequestErrorType.REQUEST_INVALID
                        9 -> ErrorMessage.RequestErrorType.CGI_MEMORY
                        10 -> ErrorMessage.RequestErrorType.SOT_EARLY
                        11 -> ErrorMessage.RequestErrorType.SOT_LATE
                        12, 13, 14, 15, 16 -> ErrorMessage.RequestErrorType.CGI_FAIL
                        17 -> ErrorMessage.RequestErrorType.REQUEST_UNSUPPORTED
                        18 -> ErrorMessage.RequestErrorType.CGI_COMMUNICATION
                        19 -> ErrorMessage.RequestErrorType.SOT_BEFORE_START
                        20 -> ErrorMessage.RequestErrorType.SOT_AFTER_ARRIVAL
                        21 -> ErrorMessage.RequestErrorType.SOT_TRAIN_CANCELLED
                        22 -> ErrorMessage.RequestErrorType.LOCATIONS_TOO_CLOSE
                        23 -> ErrorMessage.RequestErrorType.INVALID_CAPTCHA_TOKEN
                        24 -> ErrorMessage.RequestErrorType.PLANRT_TOO_OLD
                        // codes starting with H_ map to the error type of the same name
                        else -> if (xo.name.startsWith("H_")) {
                            try {
                                ErrorMessage.RequestErrorType.valueOf(xo.name)
                            } catch (e: Exception) {
                                ErrorMessage.RequestErrorType.CGI_FAIL
                            }
                        } else {
                            ErrorMessage.RequestErrorType.UNKNOWN
                        }
                    }

                    if (a1 != null) {
                        qz = ErrorMessage(a1, xo.toString(), spanned)
                    }
                }
            }
            else -> {
                a1 = when (i.ordinal + 1) {
                    1 -> ErrorMessage.RequestErrorType.AUTHENTIFICTAION
                    2 -> ErrorMessage.RequestErrorType.UNKNOWN
                    3 -> ErrorMessage.RequestErrorType.CGI_MEMORY
                    4, 8 -> ErrorMessage.RequestErrorType.CGI_FAIL
                    5 -> ErrorMessage.RequestErrorType.REQUEST_INVALID
                    6 -> ErrorMessage.RequestErrorType.CGI_VERSION
                    7 -> ErrorMessage.RequestErrorType.UPDATE_REQUIRED
                    9 -> ErrorMessage.RequestErrorType.HAMM
                    10 -> ErrorMessage.RequestErrorType.HAMM_LOAD
                    11 -> ErrorMessage.RequestErrorType.GRAPH
                    12 -> ErrorMessage.RequestErrorType.SUB_GRAPH
                    13 -> ErrorMessage.RequestErrorType.VIEW
                    else -> null
                }

                if (a1 != null) {
                    qz = ErrorMessage(a1, i.name, spanned)
                }
            }
        }
        return qz
    }

    @JvmStatic
    fun toSortType(scoringType: ScoringType): ConnectionSortType {

        // The when is exhaustive without else, so a new ScoringType constant fails compilation
        // until it is mapped.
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

    @JvmStatic
    fun toUserPosition(p: CommonData?, fo: LocationModeHolder?): SotState? {
        if (fo == null || p == null) return null
        var s1: String? = null
        var s2: String? = null
        var s3: String? = null
        var s4: String? = null
        var s5: String? = null
        val ku: UserPositionType
        // A stop index that is missing or out of range leaves that name null; unlisted modes give
        // UNKNOWN with all names null.
        when (fo.mode) {
            LocationMode.IN_TRAIN -> {
                ku = UserPositionType.IN_TRAIN
                s1 = fo.trainName
                s2 = p.locations.getItemAt(fo.nextStopIndex)?.name
                s4 = p.locations.getItemAt(fo.stopIndex)?.name
            }
            LocationMode.AT_CHANGE_STOP -> {
                ku = UserPositionType.AT_CHANGE_STOP
                s3 = p.locations.getItemAt(fo.stopIndex)?.name
                s5 = p.locations.getItemAt(fo.connectingStopIndex)?.name
            }
            LocationMode.AT_PASSED_STOP -> {
                ku = UserPositionType.AT_PASSED_STOP
                s1 = fo.trainName
                s3 = p.locations.getItemAt(fo.stopIndex)?.name
            }
            LocationMode.AT_DESTINATION -> {
                ku = UserPositionType.AT_DESTINATION
                s3 = p.locations.getItemAt(fo.stopIndex)?.name
            }
            else -> {
                ku = UserPositionType.UNKNOWN
            }
        }
        return SotState(ku, s1, s2, s3, s4, s5)
    }

    @JvmStatic
    fun isBarrierFree(rp: RequestParams, me: HciOptionHandler?): Boolean {
        // A null me gives false. Any value other than "notBarrierfree" counts as barrier-free.
        val s: String? =
            me?.run {
                (if (negated) rp.getParam<Any>("baim", false)
                else
                    rp.getParam<Any>("baim", true)) as String?
            }
        return s != null && s != "notBarrierfree"
    }

    @JvmStatic
    fun toBarStyle(j1: BarHolder, common: CommonData, hl: HciProduct?): BarStyle {
        // A missing icon index becomes -1, which getItemAt turns into null.
        val np = IconFactory.create(common.icons.getItemAt(j1.startIconIndex ?: -1), hl)
        val np1 = IconFactory.create(common.icons.getItemAt(j1.endIconIndex ?: -1), hl)

        return BarStyle(
            backgroundColor = j1.backgroundColor?.let { toColor(it) },
            textColor = j1.textColor?.let { toColor(it) },
            borderSize = j1.borderWidth ?: 0,
            borderType = if (j1.borderStyle == LineStyleType.DOT) LineStyle.DOTTED else LineStyle.SOLID,
            traverseReference1 = np,
            traverseReference2 = np1
        )
    }

    @JvmStatic
    fun toIcon(pf: IconItem, common: CommonData): Icon2 {
        return IconFactory.create(pf, null, common)
    }

    @JvmStatic
    fun toJourneyData(tf: HciJourney, common: CommonData, a1: StopSequence?): Journey {

        // A journey index that does not resolve aborts the whole conversion with RESULT_INVALID.
        val hl: HciProduct = common.products.getItemAt(tf.productIndex) ?: throw ErrorWithMessage(ErrorMessage.RequestErrorType.RESULT_INVALID, "list item must not be null")
        val yh: Platform = ProductMapper.toProduct(hl, common)
        val w1: InfoAvailability = InfoAvailability.NO_INFO
        val s = tf.context
        val simulation = tf.subJourneys?.let { group ->
            val list = group.journeys.map {
                // Sub-journeys are converted recursively, each with its own reference.
                toJourneyData(it, common, UtilsBlocking.buildJourney(it, common, stops = it.stops))
            }
            JourneyGroup(list, group.total, group.offset)
        }
        val simulation_avl = !tf.jid.isNullOrEmpty()
        val journeyHandle = tf.jid?.let { JourneyHandle(JourneyHandle.Source.HCI, it) }
        val subscribed = tf.subscriptionState != JourneySubscriptionState.N
        val kz: GeoPoint? = tf.position?.let { coordToPoint(it) }
        // Texts are indexed directly here, so every module index must be within the text list or
        // this throws.
        val modules = tf.moduleIndices.map { common.texts[it.toInt()].text }
        val pr = toBarStyle(tf.primaryBar, common, hl)
        val b2 = toBarStyle(tf.secondaryBar, common, hl)
        val s1 = tf.trajectory
        val xb = TrajectoryKey(s1, -3)
        val g = TrajectoryConverter.create(
            xb,
            if (s1 != null) TrajectoryConverter.toSegments(s1, common) else null,
            emptyList(),
            common
        )

        return Journey(
            yh,
            w1,
            tf.direction,
            s,
            simulation,
            subscribed,
            journeyHandle,
            simulation_avl,
            a1,
            kz,
            modules,
            b2,
            pr,
            g
        )
    }

    @JvmStatic
    fun toConnectionGroupConfiguration(
        t1: HciConnectionGroup,
        result: HciServerInfoResult,
        iconList: List<IconItem>,
        aggregatedRequests: LinkedHashMap<String, RequestConfiguration>
    ): ConnectionGroupConfiguration {
        val icon = iconList.getItemAt(t1.iconIndex)?.key
        val requestIds = t1.requests.map { o1 ->
            val requestId = o1.requestId
            // The first configuration seen for a request id wins. The shared map collects ids
            // across the whole recursive tree in insertion order.
            if (!aggregatedRequests.containsKey(requestId)) {
                aggregatedRequests[requestId] = RequestConfiguration(requestId, o1.enabled)
            }
            requestId
        }
        val mode = ConnectionSortMode(toSortType(t1.scoringType))
        val sortModes = t1.sortModes.map { x ->
            val c2 = result.common
            val key = if (c2 != null) c2.icons.getItemAt(x.iconIndex)?.key else null
            ConnectionSortMode(toSortType(x.scoringType), x.label, key)
        }
        // Children are converted after the parent's requests are registered, so parent ids come
        // first in the map.
        val children = t1.children.map { toConnectionGroupConfiguration(it, result, iconList, aggregatedRequests) }
        return ConnectionGroupConfiguration(
            t1.id, t1.name, icon, false, t1.isDefault, requestIds, mode, sortModes,
            t1.sortOrder ?: 0, children, null
        )
    }

    @OptIn(ExperimentalSerializationApi::class)
    @JvmStatic
    fun saveRssChannels(response: HciServerInfoResult, context: Context) {
        // Without RSS data neither the store nor the file is touched.
        val rssData = response.rssData ?: return
        val list = rssData.channels.mapIndexed { index, hk ->
            val c1 = response.common

            RssChannel(
                id = hk.id,
                name = TalnolorTextUtils.nullToEmpty(hk.title ?: hk.name),
                url = hk.url,
                subscribable = MainConfig.instance.isPushEnabled(16),
                description = TalnolorTextUtils.nullToEmpty(c1?.texts.getItemAt(hk.descriptionIndex)?.text),
                publishDate = 0L,
                listPosition = index + 1,
                icon = RssIcon(null, TalnolorTextUtils.nullToEmpty(c1?.texts.getItemAt(hk.imageIndex)?.text), null)
            )
        }
        // The in-memory list is replaced before the write, so it holds the new channels even when
        // the file write fails.
        RssStore.channels = list
        // String literals are interned, so this lock is shared with every block in the process
        // that synchronizes on the same literal.
        synchronized("rss_channels.json") {
            val file = RssStore.RssChannelsFile(list)
            try {
                val json = Json
                val stream: FileOutputStream =
                    context.applicationContext.openFileOutput("rss_channels.json", 0)
                stream.use { json.encodeToStream(RssStore.RssChannelsFile.serializer(), file, it) }
            } catch (e: Exception) {
                // I/O and serialization failures are swallowed, leaving the previous file or a
                // partial one; any other exception propagates.
                if (e !is IOException && e !is SerializationException) {
                    throw e
                }
            }
        }
    }
}
