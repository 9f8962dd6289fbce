package talnolor

import kotlinx.serialization.Serializable

/**
 * A coded info text (code and text), as a location lists them.
 */
@Serializable
data class Product(val code: String? = null, val text: String? = null)
