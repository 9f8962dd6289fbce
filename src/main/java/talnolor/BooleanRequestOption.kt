/*
 * A Boolean request option, serialized under the type name "bool", whose check accepts only
 * Boolean values that the inherited check also accepts.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("bool")
data class BooleanRequestOption(
    override val key: String,
    override val enabled: Boolean = true,
    override val defaultValue: Boolean? = null,
    override val persistDefault: Boolean = false,
    override var constraint: ParamCondition? = null,
    override val trigger: List<ParamDependency> = emptyList(),
    override val values: List<Boolean> = emptyList(),
) : RequestOption(), BoolParamDefinition {

    /**
     * The type test runs first, so the inherited check never sees a non-Boolean.
     */
    override fun accepts(value: Any): Boolean = value is Boolean && super.accepts(value)

    override fun clearConstraint() {
        this.constraint = null
    }
}
