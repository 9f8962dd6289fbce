/*
 * Holds a set of smart locations, empty until one is assigned.
 */
package talnolor

import androidx.activity.ComponentActivity
import de.talnolor.data.history.SmartLocation

class SmartLocationHistory(private val activity: ComponentActivity) {

    var locations: Set<SmartLocation> = setOf()

}
