package talnolor

import kotlinx.serialization.Serializable

/**
 * A filter on locations ("locFltrL" entry).
 */
@Serializable
class LocAttribute(val type: LocAttrType, val mode: LocAttrMode? = null, val value: String? = null)
