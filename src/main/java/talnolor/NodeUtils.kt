package talnolor

import de.talnolor.data.IconEntry
import de.talnolor.data.PathStyle

object NodeUtils {
    /** The icons of the answer's list by index, each with the path style of its background colour. */
    @JvmStatic
    fun toIconEntries(indices: List<Int>, common: CommonData): List<IconEntry> =
        indices.mapNotNull { HciUtils.getItemAt(common.icons, it) }.map { icon ->
            IconEntry(listOf(HciUtils.toIcon(icon, common)), PathStyle(icon.background?.let { HciUtils.toColor(it) }, icon.key))
        }

    /**
     * The icon of a ride: the journey's first icon, else its route operator's; [imageUrls] are the
     * addresses its images may be loaded from.
     */
    @JvmStatic
    fun createJourneyIcon(route: HciConSection.GisRoute?, entries: List<IconEntry>?, imageUrls: List<String>, common: CommonData): Icon2? =
        entries?.firstOrNull()?.icons?.firstOrNull() ?: route?.let { operatorIcon(it, common) }

    /** The icon of a way of one's own: its route operator's. */
    @JvmStatic
    fun createSectionIcon(section: HciConSection, common: CommonData): Icon2? = section.gisRoute?.let { operatorIcon(it, common) }

    private fun operatorIcon(route: HciConSection.GisRoute, common: CommonData): Icon2? =
        HciUtils.getItemAt(common.operators, route.operatorIndex)?.let { HciUtils.getItemAt(common.icons, it.iconIndex) }?.let { HciUtils.toIcon(it, common) }
}
