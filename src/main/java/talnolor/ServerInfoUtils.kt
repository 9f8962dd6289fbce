package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.MapLayer
import talnolor.HciUtils.getItemAt

/*
 * Conversions of server info parts into the app's models.
 */

/** A server text to show, null when it has none. */
fun toDisplayText(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }

/** The map layer a layer reference of a map config names in [common]; null for an unknown index. */
fun toMapLayer(ext: MapLayerExt, common: CommonData): MapLayer? =
    common.layers.getItemAt(ext.mapLayX)?.let { layer ->
        MapLayer(
            layer.id, layer.url, layer.hosts, layer.label, layer.iconKey, layer.notice, ext.show, ext.selectable,
            layer.alpha, layer.minZoomLevel, layer.maxZoomLevel, layer.initialBoundingBox?.toGeoRect(),
            layer.maxBoundingBox?.toGeoRect(),
        )
    }

private fun GeoRectHci.toGeoRect() = GeoRect(HciUtils.coordToPoint(tlp), HciUtils.coordToPoint(brp))

/** The app's product of a product of the answer. */
fun createProductInfo(product: HciProduct, common: CommonData?, iconSize: Int): Platform =
    Platform(product.name, product.line, null, product.productClass)

fun HciProduct.toProductInfo(common: CommonData): Platform = createProductInfo(this, common, 6)

/** Keeps the server's extra key/value pairs. */
fun applyServerInfoExtras(serverInfo: HciServerInfoResult, context: Context) {
    for (extra in serverInfo.extras) {
        val key = extra.key
        val value = extra.value
        if (key != null && value != null) ServerInfoStore.extras[key] = value
    }
}
