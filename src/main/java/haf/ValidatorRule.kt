package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One validator rule of a form field's content, as the server sends it ("type" names the rule;
 * "field" is the message to show). Read by Gson with lower-case-with-underscores names too.
 */
@Serializable
data class ValidatorRule(
    val type: String? = null,
    val field: String? = null,
    val pattern: String? = null,
    val other: String? = null,
    val min: String? = null,
    val max: String? = null,
    @SerialName("min_length") val minLength: Int = 0,
    @SerialName("max_length") val maxLength: Int = 0,
    @SerialName("min_relative_date") val minRelativeDate: Int = 0,
    @SerialName("max_relative_date") val maxRelativeDate: Int = 0,
)
