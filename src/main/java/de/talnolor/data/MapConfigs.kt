/*
 * Serializable list of map configurations that can be searched by tag.
 */
package de.talnolor.data

import de.talnolor.proguard.KeepFields
import kotlinx.serialization.Serializable
import java.util.LinkedList

@KeepFields
@Serializable
class MapConfigs(private val configs: List<MapConfig>) {
    constructor(configs: LinkedList<MapConfig>) : this(configs as List<MapConfig>)

    /**
     * Returns the first config whose tags include the tag, or null when none match.
     */
    fun findByTag(tag: String) = configs.find { it.getTags().contains(tag) }
}
