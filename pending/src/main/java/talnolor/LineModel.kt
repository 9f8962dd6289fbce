/*
 * Lazily maps a LineDto's journeys and platform index into models through CommonData; platform
 * stays null when no item exists at that index.
 */
package talnolor

class LineModel(val line: LineDto, val common: CommonData) : PlatformHolder {
    val journey by lazy {
        line.journeys.map { it.toJourney(common, null) }
    }

    override val platform: Platform? by lazy {
        common.platformList.getItemAt(line.platformIndex)?.let {
            it.toPlatform(common)
        }
    }
}
