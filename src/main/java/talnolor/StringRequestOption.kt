/*
 * A serializable string option of a request, written with the type name "string".
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("string")
data class StringRequestOption(
    override val key: String,
    override val enabled: Boolean = true,
    override val defaultValue: String? = null,
    override val persistDefault: Boolean = false,
    override var constraint: ParamCondition? = null,
    override val trigger: List<ParamDependency> = emptyList(),
    override val values: List<String> = emptyList(),
) : RequestOption() {

    /**
     * Rejects any value that isn't a String before the base class checks it.
     */
    override fun accepts(value: Any): Boolean = value is String && super.accepts(value)

    /**
     * The constraint is a var so it can be dropped after construction.
     */
    override fun clearConstraint() {
        this.constraint = null
    }
}
