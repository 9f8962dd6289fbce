package talnolor

import kotlinx.serialization.Serializable

/**
 * What a trip option adds to a connection request: its journey and secondary filters, when the
 * option has the [expected] value (any value without one); [template] in the filters is replaced by
 * the option's value. A [negated] option is read without its default.
 */
@Serializable
class HciOptionHandler(
    val negated: Boolean = false,
    val expected: String? = null,
    val template: String? = null,
    val filters: List<FilterEntry> = emptyList(),
    val secondaryFilters: List<FilterEntry> = emptyList(),
)
