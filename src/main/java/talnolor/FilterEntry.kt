package talnolor

import kotlinx.serialization.Serializable

/**
 * A filter on journeys ("jnyFltrL" entry), e.g. the product classes as a bit string.
 */
@Serializable
class FilterEntry(val type: JourneyFilterType, val mode: FilterMode = FilterMode.DEFAULT, val value: String? = null)
