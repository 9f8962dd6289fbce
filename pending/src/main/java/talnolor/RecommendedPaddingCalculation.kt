/*
 * Computes map padding for a section as half the height of the larger start or destination map
 * icon that the section shows.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.maps.LocationParamsType
import de.talnolor.utils.ProductResourceProvider

internal suspend fun recommendedPaddingCalculation(
        context: Context,
        conSection: ConSection,
        connection: Connection
): Int? {
    // Only the first section gets a start icon and only the last gets a destination icon, so a
    // single-section connection gets both.
    var startImageHeight: Int? = null
    //start location
    if (conSection == connection.sections.first()) {
        val productResourceProvider = ProductResourceProvider(context, conSection)
        startImageHeight = (MapIconFactory.getMapIcon(context, LocationParamsType.START, productResourceProvider, true) as Bitmap?)?.height
    }
    var destinationImageHeight: Int? = null
    //destination location
    if (conSection == connection.sections.last()) {
        val productResourceProvider = ProductResourceProvider(context, conSection)
        destinationImageHeight = (MapIconFactory.getMapIcon(context, LocationParamsType.DESTINATION, productResourceProvider, true) as Bitmap?)?.height
    }
    // Middle sections, or icons that yield no bitmap, give null. Example: heights 48 and 64 give
    // 32.
    val imageHeight = listOfNotNull(startImageHeight, destinationImageHeight).maxOrNull() ?: return null

    //half of the larger icon height
    return imageHeight / 2
}
