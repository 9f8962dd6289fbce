package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The lists an answer's items refer to by index ("locX", "prodX", "remX", "himX", "icoX"...).
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCICommon")
class CommonData(
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
    @SerialName("prodL") val products: List<HciProduct> = emptyList(),
    @SerialName("txtBoxL") val textBoxes: List<HciTextBox> = emptyList(),
    @SerialName("prodFltrGrpL") val productFilterGroups: List<HciProductFilterGroup> = emptyList(),
    @SerialName("layerL") val layers: List<HciMapLayer> = emptyList(),
    @SerialName("geoL") val geometries: List<HciGeometry> = emptyList(),
    @SerialName("remL") val remarks: List<Him2> = emptyList(),
    @SerialName("himL") val hims: List<Him2> = emptyList(),
    @SerialName("trfMsgL") val trafficMessages: List<TrafficMessage> = emptyList(),
    @SerialName("icoL") val icons: List<IconItem> = emptyList(),
    @SerialName("extContL") val contents: List<RemItem?> = emptyList(),
    @SerialName("txtL") val texts: List<Text> = emptyList(),
    @SerialName("opL") val operators: List<Operator> = emptyList(),
    @SerialName("pathStyleL") val pathStyles: List<PathStyleRef> = emptyList(),
    @SerialName("attrL") val attributes: List<Attribute> = emptyList(),
    @SerialName("styL") val styles: List<Style> = emptyList(),
    @SerialName("floorL") val floors: List<Place> = emptyList(),
    @SerialName("areaL") val areas: List<Place> = emptyList(),
    @SerialName("gridL") val grids: List<Grid> = emptyList(),
    @SerialName("tplL") val templates: List<Template> = emptyList(),
    @SerialName("stopoverL") val stopovers: List<Stopover> = emptyList(),
    @SerialName("polyL") val polylines: List<Polyline> = emptyList(),
) {
    @Serializable
    class Text(@SerialName("txt") val text: String? = null)

    /** An operator of journeys or of a way of one's own (sharing, taxi), with its icon. */
    @Serializable
    class Operator(val name: String? = null, @SerialName("icoX") val iconIndex: Int? = null)

    /** How a path is drawn: its colour and the icon at its end. */
    @Serializable
    class PathStyleRef(@SerialName("c") val color: ColorHolder? = null, @SerialName("icoX") val iconIndex: Int? = null)

    /** An attribute of a journey or way (type A: a plain attribute such as "indoor"). */
    @Serializable
    class Attribute(val type: HciAttributeType? = null, @SerialName("txt") val text: String? = null)

    @Serializable
    class Style(@SerialName("c") val color: ColorHolder? = null)

    /** A floor or an area of a station. */
    @Serializable
    class Place(val name: String? = null, val id: String? = null, @SerialName("desc") val description: String? = null)

    /** A grid of a floor area, in its coordinate system. */
    @Serializable
    class Grid(
        val name: String? = null,
        val id: String? = null,
        val label: String? = null,
        @SerialName("desc") val description: String? = null,
        @SerialName("crdSys") val coordinateType: GeoType? = null,
    )

    /** A presentation template and how its details show. */
    @Serializable
    class Template(val id: String? = null, @SerialName("dspMode") val displayMode: NoteDisplayState? = null)

    /** A place a connection's request can be revitalised with (a station kept in the history). */
    @Serializable
    class Stopover(val name: String? = null, val type: StopoverType? = null, @SerialName("loc") val location: HciLocation? = null)

    /** A path given as an encoded polyline ("crdEncYX": latitude first). */
    @Serializable
    class Polyline(@SerialName("crdEncYX") val coordinates: String? = null)
}
