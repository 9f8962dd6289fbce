package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.utils.ByteArrayTools
import kotlinx.serialization.json.Json

class JourneyOptionsMapper(private val optionsHandlers: Map<String, HciOptionHandler>) {

    fun applyRequest(
        oq: LocationsRequest?,
        options: OptionsRequest,
        rp: TripRequest
    ) {
        // This runs first and calls finishRequestFields and finishRequest on options before the
        // settings below are applied.
        applyRequestFields(oq, options, rp)

        if (oq != null) {
            oq.setDepartFlag(rp.departFlag)
            oq.setSecondaryDepartFlag(rp.departFlag)
            oq.setIndoor(rp.getBoolean("indoor"))
        }

        val viaList = mutableListOf<ViaFilter>()
        for (i in rp.antiViaLocations.indices) {
            if (rp.antiViaLocations[i] != null) {
                viaList.add(ViaFilter(LocationMapper.toHciLocation(rp.antiViaLocations[i])))
            }
        }
        // Via filters are set only when at least one exists.
        if (viaList.isNotEmpty()) {
            options.setViaFilters(viaList)
        }

        options.setLowCost(rp.getBoolean("lowCost"))

        // The value is truncated to Int, so 2.7 becomes 2.
        if (rp.getParam<Any>("minChangeTime", false) != null) {
            options.setMinChangeTime((rp.getParam<Any>("minChangeTime", false)!! as Number).toInt())
        }

        if (rp.getParam<Any>("changeSpeed", false) != null) {
            options.setChangeSpeed((rp.getParam<Any>("changeSpeed", false)!! as Number).toInt())
        }

        if (rp.getParam<Any>("additionalChangeTime", false) != null) {
            options.setAdditionalChangeTime((rp.getParam<Any>("additionalChangeTime", false)!! as Number).toInt())
        }

        // directConnection forces zero changes and overrides any maxChangeCount.
        val maxChangeCount: Int? = if (rp.getBoolean("directConnection")) {
            0
        } else rp.getParam<Int>("maxChangeCount", false)

        if (maxChangeCount != null) {
            options.setMaxChangeCount(maxChangeCount)
        }

        if (rp.getBoolean("unsharpSearch")) {
            options.enableUnsharpSearch()
        }

        options.setTransferMode(if (rp.getBoolean("longerTransfer")) TransferMode.SLOW else TransferMode.STD)

        // The existing filters are copied and extended, so earlier entries stay ahead of the new
        // ones.
        val jf = options.getFilters().toMutableList()
        val jfSecondary = options.getSecondaryFilters().toMutableList()

        OptionsFilters.addFilters(rp, jf)
        OptionsFilters.applyHandlers(jf, jfSecondary, rp, optionsHandlers)

        options.setFilters(jf)
        options.setSecondaryFilters(jfSecondary)
    }

    private object OptionsFilters {

        fun applyHandlers(
            jf: MutableList<FilterEntry>,
            jfSecondary: MutableList<FilterEntry>?,
            x: TripRequest,
            map: Map<String, HciOptionHandler>
        ) {
            val allNames = x.getDefinitions().keys
            for (name in allNames) {
                var optionHandler = map[name] ?: continue
                val paramOn = if (optionHandler.negated) {
                    x.getParam<Any>(name, false)
                } else {
                    x.getParam<Any>(name, true)
                }
                // Only explicitly given, non-empty values apply.
                if (paramOn == null || "" == paramOn) {
                    continue
                }
                val optionValue = optionHandler.expected
                // With an expected value, the handler applies only when the parameter equals it
                // exactly.
                if (optionValue != null && optionValue != paramOn) {
                    continue
                }
                // Filter needs to change depending on special template parameter values
                val template = optionHandler.template
                // Replacement is plain text over the whole JSON, so every occurrence of the
                // template string in the handler is replaced.
                if (template != null && (optionHandler.secondaryFilters.isNotEmpty() || optionHandler.filters.isNotEmpty())) {
                    // Create a copy of the HciOptionHandler where the template field is replaced
                    // by the given value.
                    val serializer = HciOptionHandler.serializer()
                    val json = Json
                    var jsonString = json.encodeToString(serializer, optionHandler)
                    jsonString = jsonString.replace(template.toString(), paramOn.toString())
                    // The substituted handler lives only for this iteration, and the map entry is
                    // left unchanged.
                    optionHandler = json.decodeFromString(serializer, jsonString)
                }
                jf.addAll(optionHandler.filters)
                // Secondary filters are dropped when there is no secondary list.
                jfSecondary?.addAll(optionHandler.secondaryFilters)
            }
        }

        fun addFilters(x: TripRequest, jf: MutableList<FilterEntry>) {
            if (x.requestVariant != null) {
                jf.add(
                    FilterEntry(
                        JourneyFilterType.GROUP, FilterMode.INC, x.requestVariant
                    )
                )
            }

            // The product filter is always added, in BIT mode.
            jf.add(FilterEntry(JourneyFilterType.PROD, FilterMode.BIT, x.getProducts().toString()))

            // Line filters need both the setting and a line list. The lines are joined with commas
            // and included or excluded according to journeyFilterLinesInclude.
            if (MainConfig.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false) && x.journeyFilterLines != null) {
                jf.add(
                    FilterEntry(
                        JourneyFilterType.LINE,
                        if (x.journeyFilterLinesInclude) FilterMode.INC else FilterMode.EXC,
                        ByteArrayTools.toString(
                            x.journeyFilterLines,
                            ","
                        )
                    )
                )
            }
        }
    }

    companion object {
        fun applyRequestFields(oq: LocationsRequest?, hf: OptionsRequest, x: TripRequest) {
            if (oq != null) {
                oq.setStartLocations(listOfNotNull(x.startLocation?.let { LocationMapper.toHciLocation(it) }))
                oq.setTargetLocations(listOfNotNull(x.targetLocation?.let { LocationMapper.toHciLocation(it) }))
            }

            // Via Orte
            val viaPointList = ArrayList<ViaPoint>()
            // MAX_VIA_COUNT bounds the via point slots. viaLocations and viaDurations are
            // read at the same index.
            val viaCount = MainConfig.instance.maxViaCount
            for (i in 0..<viaCount) {
                if (x.viaLocations[i] != null) {
                    val vp = ViaPoint(LocationMapper.toHciLocation(x.viaLocations[i]))
                    viaPointList.add(vp)
                    // The duration is set after adding, which works because the list holds this
                    // same object.
                    vp.duration = x.viaDurations[i]
                }
            }
            if (!viaPointList.isEmpty()) {
                hf.setViaPoints(viaPointList)
            }


            // Passliste anfordern, ohne Vorgabe immer
            val getPasslist = x.flagY
            // The pass list defaults to true when unset, while the polyline is set only when
            // given.
            if (getPasslist != null) {
                hf.setGetPasslist(getPasslist)
            } else {
                hf.setGetPasslist(true)
            }

            // Polylinien immer anfordern wenn vorgegeben
            val getPolyline = x.flagX
            if (getPolyline != null) {
                hf.setGetPolyline(getPolyline)
            }

            // finishRequestFields is called before finishRequest.
            hf.finishRequestFields()

            hf.finishRequest()
        }
    }
}
