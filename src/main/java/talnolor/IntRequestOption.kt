/*
 * Describes an integer request option that, beyond the base class checks, accepts only Int values
 * inside its optional inclusive bounds.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("int")
data class IntRequestOption(
    override val key: String,
    override val enabled: Boolean = true,
    override val defaultValue: Int? = null,
    override val persistDefault: Boolean = false,
    override var constraint: ParamCondition? = null,
    override val trigger: List<ParamDependency> = emptyList(),
    override val values: List<Int> = emptyList(),
    val minValue: Int? = null,
    val maxValue: Int? = null,
    val step: Int? = null
) : RequestOption() {

    /**
     * A null bound is skipped. With minValue 1 and maxValue 5, the values 0 and 6 are rejected
     * while 1 and 5 pass. step is not checked.
     */
    override fun accepts(value: Any): Boolean = value is Int &&
            super.accepts(value) &&
            (minValue == null || value >= minValue) &&
            (maxValue == null || value <= maxValue)

    override fun clearConstraint() {
        this.constraint = null
    }
}
