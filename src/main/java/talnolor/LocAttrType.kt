package talnolor

import kotlinx.serialization.Serializable

/**
 * What a location filter tests: a location attribute, a POI attribute, meta data or products.
 */
@Serializable
enum class LocAttrType(val value: String) { ATTRL("ATTRL"), ATTRP("ATTRP"), META("META"), PROD("PROD") }
