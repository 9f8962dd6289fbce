/*
 * Fills an HCI locations request and an options request from a TripRequest. applyRequest first
 * runs applyRequestFields, which sets the locations, via points and passlist and polyline flags
 * and then calls finishRequestFields and finishRequest. It then sets the depart and indoor flags,
 * anti-via filters, change times and change counts, unsharp search and transfer mode. Last, it
 * rebuilds both filter lists from fixed group, product and line filters and from handler filters
 * chosen by parameter name. All state lives in the passed request objects, which are mutated in
 * place.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.utils.ByteArrayTools
import kotlinx.serialization.json.Json

/**
 * optionsHandlers maps parameter names to handlers whose filters are appended when that parameter
 * holds a matching value.
 */
class JourneyOptionsMapper(private val optionsHandlers: Map<String, HciOptionHandler>) {

    fun applyRequest(
        locationsRequest: LocationsRequest?,
        options: OptionsRequest,
        tripRequest: TripRequest
    ) {
        // This step runs before the options below are set, so finishRequestFields and
        // finishRequest have already been called when they are applied.
        applyRequestFields(locationsRequest, options, tripRequest)

        if (locationsRequest != null) {
            // Both depart setters receive the same departFlag value.
            locationsRequest.setDepartFlag(tripRequest.departFlag)
            locationsRequest.setSecondaryDepartFlag(tripRequest.departFlag)
            locationsRequest.setIndoor(tripRequest.getBoolean("indoor"))
        }

        val viaList = mutableListOf<ViaFilter>()
        // Null slots are skipped, so [A, null, B] yields two filters; with no non-null slots,
        // setViaFilters is never called.
        for (i in tripRequest.antiViaLocations.indices) {
            if (tripRequest.antiViaLocations[i] != null) {
                viaList.add(ViaFilter(LocationMapper.toHciLocation(tripRequest.antiViaLocations[i])))
            }
        }
        if (viaList.isNotEmpty()) {
            options.setViaFilters(viaList)
        }

        options.setLowCost(tripRequest.getBoolean("lowCost"))

        // Each value is applied only when present; the Number cast accepts any numeric type, and
        // toInt truncates it, so 2.7 becomes 2.
        if (tripRequest.getParam<Any>("minChangeTime", false) != null) {
            options.setMinChangeTime((tripRequest.getParam<Any>("minChangeTime", false)!! as Number).toInt())
        }

        if (tripRequest.getParam<Any>("changeSpeed", false) != null) {
            options.setChangeSpeed((tripRequest.getParam<Any>("changeSpeed", false)!! as Number).toInt())
        }

        if (tripRequest.getParam<Any>("additionalChangeTime", false) != null) {
            options.setAdditionalChangeTime((tripRequest.getParam<Any>("additionalChangeTime", false)!! as Number).toInt())
        }

        // directConnection overrides maxChangeCount with 0; otherwise a null maxChangeCount leaves
        // the option unset.
        val maxChangeCount: Int? = if (tripRequest.getBoolean("directConnection")) {
            0
        } else tripRequest.getParam<Int>("maxChangeCount", false)

        if (maxChangeCount != null) {
            options.setMaxChangeCount(maxChangeCount)
        }

        if (tripRequest.getBoolean("unsharpSearch")) {
            options.enableUnsharpSearch()
        }

        // The transfer mode is always set, falling back to STD when longerTransfer is false.
        options.setTransferMode(if (tripRequest.getBoolean("longerTransfer")) TransferMode.SLOW else TransferMode.STD)

        // Copies of the current lists are extended and written back, so existing filters stay
        // first, followed by those from addFilters and then the handler filters.
        val filters = options.getFilters().toMutableList()
        val secondaryFilters = options.getSecondaryFilters().toMutableList()

        OptionsFilters.addFilters(tripRequest, filters)
        OptionsFilters.applyHandlers(filters, secondaryFilters, tripRequest, optionsHandlers)

        options.setFilters(filters)
        options.setSecondaryFilters(secondaryFilters)
    }

    private object OptionsFilters {

        /**
         * Appends the filters of every handler whose definition name carries a usable value, after
         * any template substitution.
         */
        fun applyHandlers(
            filters: MutableList<FilterEntry>,
            secondaryFilters: MutableList<FilterEntry>?,
            tripRequest: TripRequest,
            map: Map<String, HciOptionHandler>
        ) {
            val allNames = tripRequest.getDefinitions().keys
            for (name in allNames) {
                // Definition names with no handler are skipped.
                var optionHandler = map[name] ?: continue
                // Negated handlers read the parameter with the false flag and other handlers with
                // the true flag.
                val paramOn = if (optionHandler.negated) {
                    tripRequest.getParam<Any>(name, false)
                } else {
                    tripRequest.getParam<Any>(name, true)
                }
                // Only explicitly given, non-empty values apply.
                if (paramOn == null || "" == paramOn) {
                    continue
                }
                val optionValue = optionHandler.expected
                // With expected set, only an equal value applies; for example, expected "1"
                // matches "1" and skips "0".
                if (optionValue != null && optionValue != paramOn) {
                    continue
                }
                // Filter needs to change depending on special template parameter values
                val template = optionHandler.template
                // Substitution only happens when the handler actually has filters to change.
                if (template != null && (optionHandler.secondaryFilters.isNotEmpty() || optionHandler.filters.isNotEmpty())) {
                    // Create a copy of the HciOptionHandler where the template field is replaced
                    // by the given value.
                    val serializer = HciOptionHandler.serializer()
                    val json = Json
                    // Replacement runs on the whole JSON text, so every occurrence of the template
                    // text becomes the value; for example, template "%V" with value 5 turns "%V"
                    // into "5". The decoded result replaces the handler only for this name.
                    var jsonString = json.encodeToString(serializer, optionHandler)
                    jsonString = jsonString.replace(template.toString(), paramOn.toString())
                    optionHandler = json.decodeFromString(serializer, jsonString)
                }
                filters.addAll(optionHandler.filters)
                // A null secondaryFilters list means only primary filters are collected.
                secondaryFilters?.addAll(optionHandler.secondaryFilters)
            }
        }

        fun addFilters(tripRequest: TripRequest, filters: MutableList<FilterEntry>) {
            // A non-null requestVariant becomes an inclusive GROUP filter.
            if (tripRequest.requestVariant != null) {
                filters.add(
                    FilterEntry(
                        JourneyFilterType.GROUP, FilterMode.INC, tripRequest.requestVariant
                    )
                )
            }

            // A BIT-mode product filter is always added, using the text form of the products
            // value.
            filters.add(FilterEntry(JourneyFilterType.PROD, FilterMode.BIT, tripRequest.getProducts().toString()))

            // Both the config switch, which defaults to false, and non-null lines are needed; the
            // lines are joined with commas and included or excluded according to
            // journeyFilterLinesInclude.
            if (MainConfig.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false) && tripRequest.journeyFilterLines != null) {
                filters.add(
                    FilterEntry(
                        JourneyFilterType.LINE,
                        if (tripRequest.journeyFilterLinesInclude) FilterMode.INC else FilterMode.EXC,
                        ByteArrayTools.toString(
                            tripRequest.journeyFilterLines,
                            ","
                        )
                    )
                )
            }
        }
    }

    companion object {
        fun applyRequestFields(locationsRequest: LocationsRequest?, options: OptionsRequest, tripRequest: TripRequest) {
            if (locationsRequest != null) {
                // A null location gives an empty list rather than a null entry.
                locationsRequest.setStartLocations(listOfNotNull(tripRequest.startLocation?.let { LocationMapper.toHciLocation(it) }))
                locationsRequest.setTargetLocations(listOfNotNull(tripRequest.targetLocation?.let { LocationMapper.toHciLocation(it) }))
            }

            // Via Orte
            val viaPointList = ArrayList<ViaPoint>()
            // MAX_VIA_COUNT bounds the via point slots. viaLocations and viaDurations are
            // read at the same index.
            val viaCount = MainConfig.instance.maxViaCount
            // Both via arrays must hold at least maxViaCount entries, or indexing throws.
            for (i in 0..<viaCount) {
                if (tripRequest.viaLocations[i] != null) {
                    val viaPoint = ViaPoint(LocationMapper.toHciLocation(tripRequest.viaLocations[i]))
                    viaPointList.add(viaPoint)
                    // The duration is set on the same object already in the list, so the order of
                    // these two steps doesn't matter.
                    viaPoint.duration = tripRequest.viaDurations[i]
                }
            }
            if (!viaPointList.isEmpty()) {
                options.setViaPoints(viaPointList)
            }


            // Passliste anfordern, ohne Vorgabe immer
            val getPasslist = tripRequest.flagY
            // The passlist is requested by default when flagY is null.
            if (getPasslist != null) {
                options.setGetPasslist(getPasslist)
            } else {
                options.setGetPasslist(true)
            }

            // Polylinien immer anfordern wenn vorgegeben
            val getPolyline = tripRequest.flagX
            // When flagX is null, the polyline option is left as the request's default.
            if (getPolyline != null) {
                options.setGetPolyline(getPolyline)
            }

            // finishRequestFields runs before finishRequest.
            options.finishRequestFields()

            options.finishRequest()
        }
    }
}
