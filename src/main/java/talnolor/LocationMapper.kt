/*
 * Converts between the timetable protocol's location records and the app's Location model, in both
 * directions. collectLocations walks the OK responses of an HciResult, takes the location list
 * from match, geo-position or search results, maps each entry through toLocation and can drop
 * duplicates. toStopovers does the same for the stopovers of journey results. toLocation,
 * main-mast lookups and child locations all go through mergeLocation, which builds a new Location,
 * preferring each value from the HciLocation and falling back to the given Location. CommonData is
 * the shared lookup table that the HciLocation's integer references point into, and most of those
 * lookups are skipped when it is null.
 */
package talnolor

import java.util.Vector

/**
 * Each HciLocation is mapped into a fresh Location with hasDetails false, so the name always
 * comes from hci.name.
 */
object LocationMapper {
    @JvmStatic
    fun toLocation(location: HciLocation, common: CommonData?): Location {
        // Passing a new Location() means every fallback in mergeLocation comes from that blank
        // instance rather than from any earlier data.
        return mergeLocation(location, common, Location(), hasDetails = false)
    }

    /**
     * The location as the timetable protocol takes it: its id string, kind, name, number and
     * coordinate.
     */
    @JvmStatic
    fun toHciLocation(location: Location): HciLocation {
        // COORDINATE and CURRENT_POS both become C, so mapping back through mergeLocation turns a
        // CURRENT_POS into COORDINATE; any unlisted type leaves the protocol type null.
        val type = when (location.type) {
            LocationType.STATION -> HciLocationType.S
            LocationType.ADDRESS -> HciLocationType.A
            LocationType.POI -> HciLocationType.P
            LocationType.COORDINATE, LocationType.CURRENT_POS -> HciLocationType.C
            LocationType.HAILING_POINT -> HciLocationType.HL
            LocationType.MCP -> HciLocationType.MCP
            else -> null
        }
        // A Location without a geoPoint is sent with no coordinate.
        return HciLocation(location.remoteId, type, location.name, location.extId, location.geoPoint?.let { HciUtils.toCoordinate(it) })
    }

    @JvmStatic
    fun collectLocations(result: HciResult?, allowDuplicates: Boolean): Vector<Location> {
        // The result is an empty Vector, never null, when result is null or has no responses.
        val vector = Vector<Location>()
        if (result != null) {
            val results = result.responses
            if (results.isNotEmpty()) {
                // Geo position searches are sorted by distance once all results are collected
                var sortByDistance = false
                // Responses with any other result code are skipped, and a result that is none of
                // the three location kinds contributes nothing.
                for (serviceResult in results.filter { it.resultCode == HciResultCode.OK }) {
                    val serviceData = serviceResult.result
                    val list: List<HciLocation>?
                    val common: CommonData?
                    if (serviceData is LocMatchResult) {
                        list = serviceData.match.locations
                        common = serviceData.common
                    } else if (serviceData is GeoPosResult) {
                        list = serviceData.locations
                        common = serviceData.common
                        // One geo-position response is enough to sort the whole combined list,
                        // including entries from match or search responses.
                        sortByDistance = true
                    } else if (serviceData is LocSearchResult) {
                        list = serviceData.locations
                        common = serviceData.common
                    } else {
                        list = null
                        common = null
                    }
                    if (list != null) {
                        // Entries without a coordinate are dropped before mapping, and each one
                        // that remains is mapped with the CommonData of its own response.
                        for (hciLocation in list.filter { it.coordinate != null }) {
                            val item = toLocation(hciLocation, common)
                            // Duplicate detection relies on Location equality and a linear scan.
                            // The first occurrence wins and keeps its position.
                            if (!allowDuplicates && vector.contains(item)) {
                                continue
                            }
                            vector.add(item)
                        }
                    }
                }
                if (sortByDistance && vector.size > 1) {
                    // Sorting runs once, after every response has been merged; lists of zero or
                    // one entry are returned in collection order.
                    vector.sortWith(DistanceComparator<Location>())
                }
            }
        }
        return vector
    }

    @JvmStatic
    fun getFirstStopovers(result: HciResult?): List<HistoryUpdateEntry> {
        // Only the first OK response is read, so if it carries no stopovers the list is empty even
        // when a later response has some.
        return result?.responses?.firstOrNull { it.resultCode == HciResultCode.OK }?.let { toStopovers(it) } ?: emptyList()
    }

    @JvmStatic
    fun toStopovers(serviceResult: HciResponse?): List<HistoryUpdateEntry> {
        // Only journey match, journey detail and trip search results supply the CommonData whose
        // stopovers are read; any other result or a null response yields an empty list.
        val common = when (val serviceData = serviceResult?.result) {
            is JourneyMatchResult -> serviceData.common
            is JourneyDetailResult -> serviceData.common
            is TripSearchResult -> serviceData.common
            else -> null
        }
        return common?.stopovers?.map { stopover ->
            val stopoverType = when (stopover.type) {
                StopoverType.UP -> 2
                StopoverType.BR -> 3
                else -> 1
            }
            // A stopover without a location gets a null Location; otherwise it is mapped with the
            // same CommonData.
            HistoryUpdateEntry(stopover.name, stopoverType, stopover.location?.let { toLocation(it, common) })
        } ?: emptyList()
    }

    /**
     * Builds a new Location field by field: values present in hci win, and location supplies the
     * fallback, so passing an existing Location refreshes it from a later response.
     * accuracyInMeters and the hasDetails flag always come from location. The name comes from
     * location only when hasDetails is true; otherwise it is hci.name, or the empty string when
     * that is null. extId and referenceId are always taken from hci.
     */
    @JvmStatic
    fun mergeLocation(hci: HciLocation, common: CommonData?, location: Location, hasDetails: Boolean): Location {
        var name = location.name
        val accuracyInMeters = location.accuracyInMeters
        val isDetailed = location.hasDetails
        if (!hasDetails) {
            name = hci.name ?: ""
        }

        val referenceId = hci.lid
        // A null hci.distance keeps location.distance; otherwise the value is converted with
        // toInt.
        val distance = hci.distance?.toInt() ?: location.distance
        val type = when (hci.type) {
            null -> LocationType.UNKNOWN
            HciLocationType.A -> LocationType.ADDRESS
            HciLocationType.P -> LocationType.POI
            HciLocationType.C -> LocationType.COORDINATE
            HciLocationType.S -> LocationType.STATION
            HciLocationType.HL -> LocationType.HAILING_POINT
            HciLocationType.MCP -> LocationType.MCP
            else -> LocationType.UNKNOWN
        }
        val extId = hci.id
        var floorInfo = location.floorInfo
        val coordinate = hci.coordinate
        // A coordinate in hci replaces the position. Without one, both the old geoPoint and the
        // old floorInfo are kept.
        val geoPoint = if (coordinate != null) GeoPoint(coordinate.latitude, coordinate.longitude) else location.geoPoint
        if (coordinate != null) {
            // Each view alternative becomes one floor, each of its area refs becomes one group and
            // each grid ref becomes one grid item, resolved by index into common.floors, areas and
            // grids. Each grid item also carries its floor's and area's ids and names.
            val floors = if (common == null) emptyList() else coordinate.viewAlternatives.map { alternative ->
                val floor = common.floors[alternative.floorRef]
                val areas = alternative.areaRefs.map { areaRef ->
                    val area = common.areas[areaRef.areaRef]
                    val grids = areaRef.gridRefs.map { gridRef ->
                        val grid = common.grids[gridRef.gridRef]
                        val coordinateType = when (grid.coordinateType) {
                            GeoType.HAFASGEO -> 0
                            GeoType.PLANAR -> 1
                            GeoType.WGS_84 -> 2
                            else -> -1
                        }
                        GridItem(grid.name, grid.id, grid.label, grid.description, coordinateType, floor.id, area.id, floor.name, area.name)
                    }
                    LocationGroup(area.name, area.id, area.description, grids, floor.id)
                }
                LocationFloor(floor.name, floor.id, floor.description, areas)
            }
            // floorInfo is replaced only when at least one view alternative produced a floor; an
            // empty list keeps the previous value.
            if (floors.isNotEmpty()) {
                floorInfo = LocationAttributes(floors)
            }
        }
        // Only M counts as favorable; any other or missing value gives false rather than keeping
        // the old flag.
        val favorable = hci.favorableType == FavorableType.M
        val productMask = when {
            // A mask of 0 is treated as absent and keeps the previous mask; for example, a mask of
            // 5 replaces it with ProductFlags(5).
            hci.productMask != 0 -> ProductFlags(hci.productMask)
            else -> location.productMask
        }
        val barrierFree = hci.barrierFree
        var dataGrids = location.dataGrids

        var provider = location.provider

        var icon = location.icon

        var infoText = location.infoTexts

        val defaultInterAppUrl = location.interAppUrl
        var websiteUrl = location.websiteURL
        var mainMastLocation = location.mainMast

        var extCont = location.extCont

        val defaultTemplateId = location.mapMarkerContentStyleTemplateId
        var products = location.products
        val remarkRefs = hci.remarkRefs
        val messages: List<Message>
        val interAppUrl: String?
        val positionTemplateId: String?
        if (common != null) {
            val infoTextList = ArrayList<Product>()
            val remarks = ArrayList<Him2>()
            // Remark refs also index common.remarks directly and throw when out of range.
            for (index in remarkRefs) {
                remarks.add(common.remarks[index])
            }

            for (remark in remarks) {
                when (remark.type) {
                    MessageType.I -> infoTextList.add(Product(remark.code, remark.text))
                    // The last non-empty W URL in remarkRefs order wins here, but a W remark found
                    // through messageRefs below overrides it.
                    MessageType.W -> {
                        val url = remark.url
                        if (!url.isNullOrEmpty()) websiteUrl = url
                    }
                    else -> {}
                }
                // Because this assignment sits inside the loop, no remark refs means infoText
                // keeps location's value. Any remark ref replaces it with the I-type list, which
                // may be empty.
                infoText = infoTextList
            }

            val messageRefs = hci.messageRefs
            messages = HciUtils.toMessages(common, messageRefs)
            // Message refs are scanned lazily and the scan stops at the first W remark with a
            // non-empty URL; refs for which getItemAt returns null are skipped.
            val websiteMessage = messageRefs.asSequence()
                .mapNotNull { ref -> HciUtils.getItemAt(common.remarks, ref.remarkIndex) }
                .firstOrNull { it.type == MessageType.W && !it.url.isNullOrEmpty() }
            if (websiteMessage != null) {
                websiteUrl = websiteMessage.url
            }

            val productRefs = hci.productRefs
            // An empty productRefs list keeps the previous products rather than clearing them.
            if (productRefs.isNotEmpty()) {
                products = productRefs.map { index -> common.products[index] }
                    .map { product -> ProductMapper.toProduct(product, common) }
            }

            val iconData = HciUtils.getItemAt(common.icons, hci.iconRef)
            // The icon is replaced only when iconRef resolves to an entry.
            if (iconData != null) {
                icon = HciUtils.toIcon(iconData, common)
            }

            val hciDataGrids = hci.dataGrids
            if (hciDataGrids.isNotEmpty()) {
                // Data grids are only taken over when none of type "OH" or "S" are present yet
                if (dataGrids.none { facility -> facility.type == "OH" } && dataGrids.none { facility -> facility.type == "S" }) {
                    dataGrids = hciDataGrids.map { grid ->
                        val facility = Facility(grid.type.toString(), grid.rowCount, grid.columnCount, grid.title)
                        for (item in grid.items) {
                            // Negative refs are ignored; with refs [3, -1, 7, -1], the text of
                            // remark 7 is used.
                            val remarkRef = item.remarkRefs.lastOrNull { it >= 0 }
                            if (remarkRef != null) {
                                val text = common.remarks[remarkRef].text
                                val row = item.row
                                val cells = facility.cells
                                // Row and column are checked against cells, so in a 2-row facility
                                // an item with row 2 is dropped.
                                if (row >= 0 && row < cells.size) {
                                    val column = item.column
                                    if (column >= 0 && column < cells[row].size) {
                                        cells[row][column] = text
                                    }
                                }
                            }
                        }
                        facility
                    }
                }
            }

            val externalContent = hci.externalContent
            if (externalContent != null) {
                val content = externalContent.content
                // A null content keeps the previous extCont, and the provider is likewise
                // overwritten only when present.
                extCont = if (content != null) MessageContents.create(content, common) else extCont
                val contentProvider = externalContent.provider
                if (contentProvider != null) {
                    provider = contentProvider
                }
                // interAppUrl is a val, so every branch must assign it; each one falls back to
                // location's value.
                interAppUrl = externalContent.interAppUrl ?: defaultInterAppUrl
            } else {
                interAppUrl = defaultInterAppUrl
            }

            // The main mast is looked up only for a location that is not itself a main mast and
            // has an in-range ref; otherwise location's mainMast is kept. It is mapped with
            // toLocation, so it starts fresh instead of being merged into the old main mast.
            if (!hci.isMainMast) {
                val mainMastRef = hci.mainMastRef
                if (mainMastRef != null) {
                    val index = mainMastRef.toInt()
                    val locations = common.locations
                    if (index >= 0 && index < locations.size) {
                        mainMastLocation = toLocation(locations[index], common)
                    }
                }
            }

            // The template id falls back to the previous one when templateRef does not resolve.
            positionTemplateId = HciUtils.getItemAt(common.templates, hci.templateRef)?.id ?: defaultTemplateId
        } else {
            // Without CommonData, messages, interAppUrl and the template id come from location,
            // and the remark, product, icon, grid, external content and main-mast updates above do
            // not run.
            interAppUrl = defaultInterAppUrl
            messages = location.messages
            positionTemplateId = defaultTemplateId
        }

        // Children replace the old list only when hci has some. Each child is mapped fresh with
        // toLocation, so nested children are handled through the same path.
        val childLocations = if (hci.childLocations.isEmpty()) location.childLocations else hci.childLocations.map { item ->
            toLocation(item, common)
        }
        val scanOnArrival = hci.scanOnArrival

        val meta = hci.meta
        // Tariff info is built from meta and metaExtras when meta is present; otherwise the old
        // tariff is kept.
        val tariff = if (meta != null) TariffMapper.toTariffInfo(meta, hci.metaExtras, null, common) else location.tariff

        val epochTime = hci.epochTime

        val templates = common?.templates
        val detailsTemplateRef = hci.detailsTemplateRef
        // The id of the template that detailsTemplateRef points to picks the details type; for
        // example, TPL_DEF_POI gives POI, while any other id or an unresolved ref produces no
        // LocationDetails at all.
        val detailsType = when (HciUtils.getItemAt(templates, detailsTemplateRef)?.id) {
            "TPL_DEF_PLACE" -> LocationDetails.LocationDetailsType.STATION
            "TPL_DEF_POI" -> LocationDetails.LocationDetailsType.POI
            "TPL_DEF_BOOKEE" -> LocationDetails.LocationDetailsType.BOOKEE
            else -> null
        }
        val locationDetails = if (detailsType == null) null else {
            // Collects the texts of listed remark codes in remarkRefs order. A repeated code keeps
            // its first position in the LinkedHashMap but takes the later text.
            val props = LinkedHashMap<String, String>()
            for (attr in remarkRefs) {
                // Unresolved refs, remarks without a code, codes not listed below and remarks with
                // null text are skipped.
                val msg = HciUtils.getItemAt(common?.remarks, attr) ?: continue
                val key = msg.code ?: continue
                val known = when (key) {
                    "OP",
                    "MA",
                    "AVAILABLE_SLOTS",
                    "SLOT_COUNT",
                    "WW",
                    "TE",
                    "BT",
                    "IMAGE_LINK",
                    "EXPECTED_RANGE_IN_METER",
                    "AVAILABLE_SLOTS_CHARGER",
                    "SLOT_COUNT_CHARGER",
                    "PRICING_DESCRIPTION",
                    "CHARGE_LEVEL",
                    "CURRENTLY_AVAILABLE_BOOKEES" -> true
                    else -> false
                }
                if (known) {
                    val txt = msg.text
                    if (txt != null) {
                        props[key] = txt
                    }
                }
            }
            LocationDetails(detailsType, props)
        }

        // The same template also sets the note state: EXP and INT expand, while COL, HIDE and an
        // unresolved template collapse.
        val notes = when (HciUtils.getItemAt(common?.templates, detailsTemplateRef)?.displayMode) {
            NoteDisplayState.COL -> LocationNote.COLLAPSED
            NoteDisplayState.EXP -> LocationNote.EXPANDED
            NoteDisplayState.HIDE -> LocationNote.COLLAPSED
            NoteDisplayState.INT -> LocationNote.EXPANDED
            else -> LocationNote.COLLAPSED
        }

        // Arguments are positional and must follow the Location constructor's order. The last one
        // is the value of the first content attribute whose type reads GEO_SVCAREA, or null.
        return Location(
            name,
            type,
            geoPoint,
            extId,
            provider,
            distance,
            referenceId,
            favorable,
            icon,
            productMask,
            accuracyInMeters,
            infoText,
            interAppUrl,
            websiteUrl,
            dataGrids,
            messages,
            mainMastLocation,
            barrierFree,
            tariff,
            extCont,
            epochTime,
            locationDetails,
            notes,
            positionTemplateId,
            scanOnArrival,
            isDetailed,
            products,
            childLocations,
            floorInfo,
            hci.contents.mapNotNull { it.attribute }.find { "GEO_SVCAREA" == it.type.toString() }?.value
        )
    }
}
