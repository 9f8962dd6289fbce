package talnolor

import android.text.TextUtils
import android.util.Log
import de.talnolor.data.Journey
import de.talnolor.data.ProductFilter
import de.talnolor.data.Stop
import de.talnolor.utils.ByteArrayTools
import java.util.TreeMap

/**
 * Base for request parameters. Equality and hash are both taken from toParamString(0), so two
 * instances, even of different subclasses, are equal exactly when their serialized text matches.
 */
abstract class RequestParams constructor(
    startLocation: Location? ,
    time: Timestamp2? ,
    departFlag: Boolean,
) : RequestOptions,
    ParamsHolder {

    /**
     * Additional parameters of the request
     * in the format "key"->"value"
     */
    @JvmField
    val params: TreeMap<String, Any?> = TreeMap()

    /**
     * Starting location.
     */
    @JvmField
    var startLocation: Location?

    @JvmField
    var journey: Journey? = null

    @JvmField
    var referenceStop: Stop? = null

    /** The connection a search on trip starts from. */
    @JvmField
    var connection: de.talnolor.data.Connection? = null

    /**
     * Whether the specified request time is for departure or arrival.
     */
    @JvmField
    var departFlag = false

    /**
     * Date and time of the request.
     */
    @JvmField
    var requestTime: Timestamp2? = null

    @JvmField
    var productFlags: ProductFlags? = null

    /**
     * get the productfilter of this request
     * @return the productfilter
     */
    abstract val productFilter: ProductFilter

    init {
        this.startLocation = startLocation
        // Without a time, requestTime stays null unless the preference "REQUEST_NOW_SETS_NOW_MODE"
        // (default true) is false, in which case it is set to a fresh Timestamp2. applyRequestTime
        // follows the same rule.
        if (time != null) {
            requestTime = Timestamp2(time)
        } else if (!AppPreferences.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            requestTime = Timestamp2()
        }
        this.departFlag = departFlag
    }

    /**
     * Constructor.
     */
    constructor() : this(null, null, true)

    /**
     * Only a present key changes startLocation. A present key that maps to null clears it.
     */
    open fun applyLocations(locations: Map<String, Location>) {
        if (locations.containsKey("startLocation")) {
            startLocation = locations["startLocation"]
        }
    }

    /**
     * Set additional parameters for the request.
     *
     * @param name The name of the parameter.
     * @param value The value to be set.
     */
    fun setParam(performUpdate: Boolean, name: String, value: Any?) {
        // If parameter definition is not known for the name, do nothing.
        val definition = getDefinitions().find(name) ?: return

        // If parameter cannot handle value, do nothing.
        if (value == null || !definition.accepts(value))
            return

        // If new value is already set, do nothing.
        val oldValue = getParam<Any?>(name, true)
        // The comparison is against the effective value, default included. Setting the current
        // value is a no-op and does not run dependencies.
        if (value == oldValue)
            return

        // If new value is the default, drop the custom value.
        if (definition.defaultValue == null || definition.defaultValue != value) {
            params[name] = value
        } else {
            params.remove(name)
        }

        // If any dependencies exist for this parameter, update them accordingly.
        if (performUpdate && isParamActive(name)) {
            val nameDefinition = getDefinitions().find(name)
            val valueOfName = getParam<Any?>(name, true)
            nameDefinition?.trigger?.forEach { dependency ->
                if (dependency.triggerValue == valueOfName) {
                    val dependentName = dependency.name
                    if (isParamActive(dependentName)) {
                        val currentDependentValue = getParam<Any?>(dependentName, true)
                        val newDependentValue = dependency.dependentValue
                        if (newDependentValue != currentDependentValue) {
                            setParam(true, dependentName, newDependentValue)
                        }
                    }
                }
            }
        }
    }

    final override fun setDepart(depart: Boolean) {
        departFlag = depart
    }

    final override fun isDepart(): Boolean {
        return departFlag
    }

    final override fun setRequestTime(requestTime: Timestamp2?) {
        applyRequestTime(requestTime)
    }

    /**
     * Return the date and time of the request.
     */
    final override fun getRequestTime(): Timestamp2? {
        return requestTime
    }

    fun isConditionMet(nameDefinition: RequestOption): Boolean {
        // A definition without a condition is always met. A condition whose referenced parameter
        // has no effective value fails, even when condition.value is null.
        val condition = nameDefinition.constraint ?: return true
        val valueOfCondition = getParam<Any?>(condition.name, true) ?: return false
        return valueOfCondition == condition.value
    }

    final override fun equals(other: Any?): Boolean {
        return other is RequestParams && toParamString(0) == other.toParamString(0)
    }

    fun equalsWithFlags(flags: Int, other: Any?): Boolean {
        return other is RequestParams && toParamString(flags) == other.toParamString(flags)
    }

    final override fun hashCode(): Int {
        return toParamString(0).hashCode()
    }

    open fun getDefinitions(): LiveDataState {
        return LiveDataState()
    }

    /**
     * Union of the flags of the currently active filter options. With no active option it is
     * ProductFlags.NONE.
     */
    val defaultProducts: ProductFlags
        get() = productFilter.options.fold(ProductFlags.NONE) { acc, option ->
            acc.plus(if (option.enabled) option.productMask() else ProductFlags.NONE)
        }

    open fun buildParamMap(flags: Int): LinkedHashMap<String, Location> {
        val result: LinkedHashMap<String, Location> = LinkedHashMap()
        // Flag 0x100 omits the start location. isAllValid and toParamString both iterate this map.
        if ((flags and 0x100) == 0 && startLocation != null) {
            result["startLocation"] = startLocation!!
        }
        return result
    }

    /**
     * Returns the value of an additional optional parameter.
     *
     * @param name name of the parameter
     * @param addDefault return default value for parameter, if no custom value is set
     * @param <T> type of the parameter value
     * @return the parameter value as soon as @param addDefault is true -  the default value for the parameter will be provided if needed and available
     */
    fun <T> getParam(name: String, addDefault: Boolean): T? {
        // Unknown names and parameters with an unmet condition give null, even when a custom value
        // is stored. The cast is unchecked, so a wrong T fails at the caller.
        val definition = getDefinitions().find(name) ?: return null
        if (!isConditionMet(definition)) {
            return null
        }
        val currentValue = params[name]
        val result = if (currentValue == null && addDefault) definition.defaultValue else currentValue
        @Suppress("UNCHECKED_CAST")
        return result as T?
    }

    fun getBoolean(key: String): Boolean {
        val value: Boolean? = getParam(key, true)
        // Null, meaning unknown, inactive or without a default, reads as false.
        return value != null && value
    }

    /**
     * Returns the products set in this request. If no product was set manually the default of the product filter is used.
     *
     * @return ProductFlags that are set in this request
     */
    fun getProducts(): ProductFlags {
        return productFlags ?: defaultProducts
    }

    fun getDepartureTime(): Timestamp2? {
        var result: Timestamp2? = null
        // Needs both journey and referenceStop. The result is null if the journey's scheduled
        // departure or the stop time is missing. getArrivalTime also combines with the scheduled
        // departure.
        if (journey != null && referenceStop != null) {
            val departure = journey!!.stops?.departure
            val referenceDeparture = referenceStop!!.departureTime
            if (referenceDeparture != null && departure != null) {
                result = TimeUtils.toDateTime(departure, referenceDeparture)
            }
        }
        return result
    }

    fun getArrivalTime(): Timestamp2? {
        var result: Timestamp2? = null
        if (journey != null && referenceStop != null) {
            val departure = journey!!.stops?.departure
            val referenceArrival = referenceStop!!.arrivalTime
            if (referenceArrival != null && departure != null) {
                result = TimeUtils.toDateTime(departure, referenceArrival)
            }
        }
        return result
    }

    fun getJourneyHandleData(): String? {
        return journey?.handle?.data
    }

    fun getJourneyId(): String? {
        return journey?.handle?.data
    }

    /**
     * Fill internal data with data from a Map.
     * @param values Data source to be used to fill the internal data.
     *
     * All fields in the map that start with "S>", "I>" or "B>" will be inserted into the
     * parameter map.
     */
    open fun loadFromMap(values: Map<String, String>) {
        // If parameter "startLocation" is available, load it.
        if (values["startLocation"] != null && "" != values["startLocation"]) {
            startLocation = TalnolorJson.parseConnection(values["startLocation"]!!)
        }
        if (values["bdepart"] != null) {
            // Any value other than 1 means arrival. A non-numeric value throws
            // NumberFormatException.
            val dep = values["bdepart"]!!.toInt()
            departFlag = (dep == 1)
        }
        if (values["requestTime"] != null) {
            val time = Timestamp2()
            requestTime = time
            var millis = values["requestTime"]!!.toLong()
            // For schema version 4 and older, the stored value is reduced by the offset Timestamp2
            // reports for it. With an offset of 3600000 the time moves back one hour.
            if (getVersion(values) <= 4) {
                millis -= time.getOffset(millis)
            }
            time.setMillis(millis)
        }
        if (!TextUtils.isEmpty(values["productsField"])) {
            productFlags = ProductFlags.fromString(values["productsField"]!!)
        }
        // Journey and reference stop are loaded only as a pair, matching toParamString, which
        // writes both or neither.
        if (values["journey"] != null && values["referenceStop"] != null) {
            journey = TalnolorJson.polymorphicJson.decodeFromString(Journey.serializer(), values["journey"]!!)
            referenceStop = values["referenceStop"]?.let {
                TalnolorJson.polymorphicJson.decodeFromString(Stop.serializer(), it)
            }
        }

        // For all entries that are not handled in an explicit way,
        // extract the parameter value from the string.
        for (entry in values.entries) {
            val key = entry.key
            // Every key is cut before the prefix checks, so a key shorter than two characters
            // throws. Keys without a prefix, such as "startLocation", fall through unhandled.
            val paramName = key.substring(2)
            val value = entry.value
            var handled = false

            // Legacy support for old bike no walk parameter
            if (getVersion(values) <= 3) {
                // Schema version 3 and older stored this option under another name, which is
                // mapped to "bicycleCarriage".
                if ("B>bicycleCarriageNoWalk" == key) {
                    setParam(false, "bicycleCarriage", value.toBoolean())
                    handled = true
                }
            }
            if (!handled) {
                if (key.startsWith("S>")) {
                    // Loaded with performUpdate false, so stored values are not overridden by
                    // dependencies. Values a definition rejects are dropped silently.
                    setParam(false, paramName, value)
                } else if (key.startsWith("I>")) {
                    setParam(false, paramName, value.toInt())
                } else if (key.startsWith("B>")) {
                    setParam(false, paramName, value.toBoolean())
                }
            }
        }
    }

    fun isAllValid(): Boolean {
        for (location in buildParamMap(0).values) {
            var effectiveLocation = location
            // The main mast, when present, decides validity instead of the location itself. An
            // empty map counts as valid.
            if (location.mainMast != null) {
                effectiveLocation = location.mainMast!!
            }
            if (!effectiveLocation.isFavorable) {
                return false
            }
        }
        return true
    }

    /**
     * Is this parameter active. A parameter is active, if its definition is known and the condition of
     * the definition is met by the given parameters.
     *
     * @param name the parameter to be checked
     * @return true if the parameter is active
     */
    fun isParamActive(name: String): Boolean {
        val paramDefinition = getDefinitions().find(name) ?: return false
        return isConditionMet(paramDefinition)
    }

    fun clearJourney() {
        journey = null
        referenceStop = null
    }

    /**
     * Flags: 0x100 omits the start location. 0x80 is passed to encodeConnection. 0x200 omits
     * everything after the locations. 1 and 2 together omit the time. 4 omits bdepart. 0x20 omits
     * products.
     */
    open fun toParamString(hideFlags: Int): String {
        val sb = StringBuilder()
        sb.append("version=5\n")
        for ((key, value) in buildParamMap(hideFlags)) {
            sb.append(key).append("=").append(TalnolorJson.encodeConnection(value, (hideFlags and 0x80) != 0)).append("\n")
        }

        if ((hideFlags and 0x200) != 0x200) {
            if ((hideFlags and 3) != 3 && requestTime != null) {
                var time: Long = requestTime!!.getMillis()
                if ((hideFlags and 1) != 0) {
                    // Keep only the time of day, in minutes
                    time = time / 60000 % (24 * 60) * 60000
                }
                sb.append("requestTime").append("=").append(time).append("\n")
            }
            if ((hideFlags and 4) == 0) {
                sb.append("bdepart").append("=").append(if (departFlag) "1" else "0").append("\n")
            }
            // Products equal to the defaults are not written, so such a request equals one with
            // null productFlags.
            if ((hideFlags and 0x20) == 0 && productFlags != null &&
                productFlags != defaultProducts
            ) {
                sb.append("productsField").append("=").append(productFlags.toString()).append("\n")
            }
            if (journey != null && referenceStop != null) {
                sb.append("journey=").append(
                    TalnolorJson.polymorphicJson.encodeToString(Journey.serializer(), journey!!)
                ).append("\n")
                sb.append("referenceStop=").append(
                    referenceStop?.let {
                        TalnolorJson.polymorphicJson.encodeToString(Stop.serializer(), it)
                    }
                ).append("\n")
            }

            // Works on a copy so params is untouched. Defaults are added after inactive
            // conditional names are removed, so a default name is written even when inactive.
            val paramsToWrite = TreeMap<String, Any?>(params)
            getDefinitions().conditionalNames.value
                    .filterNot(this::isParamActive)
                    .forEach(paramsToWrite::remove)

            getDefinitions().defaultNames.value
                    .filterNot {
                        it in paramsToWrite
                    }
                    .forEach {
                        // Throws if a default name has no definition.
                        paramsToWrite[it] = getDefinitions().find(it)!!.defaultValue
                    }

            // The prefix letter matches what loadFromMap parses. TreeMap order keeps the output
            // deterministic for equals and hashCode.
            for ((key, value) in paramsToWrite) {
                sb.append(if (value is Int) 'I' else if (value is Boolean) 'B' else 'S')
                    .append('>')
                    .append(key).append("=").append(value)
                    .append("\n")
            }
        }
        return sb.toString()
    }

    fun applyRequestTime(requestTime: Timestamp2?) {
        if (requestTime == null && !AppPreferences.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.requestTime = Timestamp2()
        } else {
            this.requestTime = requestTime
        }
    }

    companion object {

        /** The request of a connection's reconstruction context. */
        @JvmStatic
        fun getRequestParamsFromReconstruction(reconstruction: String): TripRequest = TripRequest.fromLegacyString(reconstruction)

        /**
         * Restores request parameters of the given type from their string representation.
         *
         * @param cl expected type of the request parameters
         * @param params String representation of the request parameters
         * @return the request parameters, or null if they cannot be restored
         */
        @JvmStatic
        fun <T : RequestParams> parseParams(cl: Class<T>, params: String?): T? {
            if (params == null) {
                return null
            }
            val paramMap = ByteArrayTools.stringToMap(params)
            var requestParamClazz: Class<*>? = null
            // A non-numeric "type" throws here, outside the try.
            val type = paramMap["type"]?.toInt()
            if (type == 0) {
                requestParamClazz = TripRequest::class.java
            } else if (type == 1) {
                requestParamClazz = StboardProfile::class.java
            } else {
                val requestParamClassName: String? = paramMap["requestParamClass"]
                try {
                    if (requestParamClassName != null) {
                        requestParamClazz = Class.forName(requestParamClassName)
                    }
                } catch (e: ClassNotFoundException) {
                    // ignore invalid class
                }
            }
            // Null when no class is resolved or it is not a subtype of cl. A missing public Map
            // constructor or a failing constructor is logged and also gives null.
            if (requestParamClazz == null || !cl.isAssignableFrom(requestParamClazz)) {
                return null
            }
            return try {
                val constructor = requestParamClazz.getConstructor(Map::class.java)
                // cast to T is checked by comparing classes
                constructor.newInstance(paramMap) as T?
            } catch (e: Exception) {
                Log.e("RequestParams", "Cannot deserialize request params", e)
                null
            }
        }

        @JvmStatic
        fun parse(params: String?): RequestParams? {
            return parseParams(RequestParams::class.java, params)
        }

        /**
         * @return the schema version of the serialized String in the given map.
         */
        @JvmStatic
        fun getVersion(paramMap: Map<String, String>): Int {
            // A missing version gives 0, which is older than every legacy threshold. A non-numeric
            // version throws.
            if (paramMap["version"] != null) {
                return paramMap["version"]!!.toInt()
            }
            return 0
        }
    }
}
