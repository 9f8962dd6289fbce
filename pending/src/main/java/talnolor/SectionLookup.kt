/*
 * Picks a connection section by the selector's index when it is in range. Otherwise it takes the
 * first section whose id matches, and returns null when neither finds a section.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ConnectionSection

fun Connection.findSection(selector: SectionSelector): ConnectionSection? {
    val sectionCount = sections.size
    return if (selector.index in 0..<sectionCount)
        sections[selector.index]
    else selector.id?.let { id -> sections.find { it.id == id } }
}
