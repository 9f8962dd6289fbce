/*
 * Converts route geometry into MapLine objects. Adjacent parts that share a style and meet end to
 * start are merged first. Each merged part then takes its colors, stroke pattern and z-index from
 * its own style, or from a fallback style built by the provider. getRecommendedPaddingForSection
 * runs the suspend padding calculation inside runBlocking, so it blocks the calling thread.
 */
package talnolor

import android.content.Context
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import talnolor.GeoPoint
import de.talnolor.data.LineAppearance
import de.talnolor.data.RouteGeometry
import de.talnolor.data.RoutePart
import de.talnolor.maps.MapLine
import de.talnolor.maps.ShapeStyle
import de.talnolor.utils.ProductResourceProvider
import kotlinx.coroutines.runBlocking

fun createMapLines(route: RouteGeometry, lineStyle: LineStyle, isComplementary: Boolean, provider: () -> ProductResourceProvider): ArrayList<MapLine>? {
    // With no parts this returns null, and the provider is only invoked after this check.
    val lineParts = route.parts.ifEmpty { null } ?: return null
    val lineProvider = provider()
    val newRouteParts = arrayListOf<RoutePart>()
    val routeElements = arrayListOf<GeoPoint>()
    var lastStyle: LineAppearance? = null
    var lastPoint: GeoPoint? = null
    for (linePart in lineParts) {
        // Every part needs at least one element, since first() and last() throw on an empty list.
        val isSameGeometry = linePart.elements.first() == lastPoint
        val isSameStyle = linePart.style == lastStyle
        // Example: A(p1..p2, red), B(p2..p3, red) and C(p4..p5, red) give two parts, A+B and C,
        // because C does not start at p2.
        if (!isSameGeometry || !isSameStyle) {
            //Add previous part if not empty
            if (routeElements.isNotEmpty()) {
                // toList copies the points, since routeElements is cleared and refilled
                // afterwards.
                newRouteParts.add(RoutePart(elements = routeElements.toList(), style = lastStyle))
            }
            routeElements.clear()
        }
        routeElements.addAll(linePart.elements)
        lastPoint = linePart.elements.last()
        lastStyle = linePart.style

        //Add last part to list
        if (lineParts.last() === linePart) {
            // The loop has no later part to flush the final run, so it is added when the current
            // object is the list's last one.
            newRouteParts.add(RoutePart(elements = routeElements, style = lastStyle))
        }
    }

    return newRouteParts.map { part ->
        val style = part.style ?: LineAppearance.copyOf(lineProvider.makeStyledLineFromStyledIcon(lineStyle), null, 255)
        MapLine(
            part.elements,
            ((if (isComplementary) null else style.lineColor) ?: Color.DEFAULT).argb,
            ((if (isComplementary) style.outlineColor?.let { color ->
                //same color with half opacity
                val alpha = (255 * 0.5f).toInt().coerceIn(0..255)
                // Keeps the outline's red, green and blue bytes and sets alpha to 127, which is
                // 255 * 0.5 truncated.
                Color(color.argb shr 16 and 0xff, color.argb shr 8 and 0xff, color.argb and 0xff, alpha.coerceIn(0..255))
            } else style.outlineColor) ?: Color.DEFAULT).argb
        ).also {
            it.setHighlight(isComplementary)
            it.style = if (style.lineStyle == LineStyle.DOTTED) {
                ShapeStyle.DOTTED_STROKED
            } else {
                ShapeStyle.SOLID_STROKED
            }
            it.zIndex = style.zIndex
        }
    }.let { ArrayList(it) }
}

fun getRecommendedPaddingForSection(
        context: Context,
        connection: Connection,
        conSection: ConSection
): Int? {

    return runBlocking { recommendedPaddingCalculation(context, conSection, connection) }
}
