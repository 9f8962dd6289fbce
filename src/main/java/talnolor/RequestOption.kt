package talnolor

import kotlinx.serialization.Serializable

/**
 * The definition of one request option: its key, default, allowed values and the condition under
 * which it is active. The JSON names the kind in "type".
 */
@Serializable
sealed class RequestOption : IntEnumRequestOption {
    abstract val key: String
    abstract val enabled: Boolean
    abstract val defaultValue: Any?
    abstract val persistDefault: Boolean
    abstract var constraint: ParamCondition?
    abstract val trigger: List<ParamDependency>
    abstract val values: List<Any>

    /** A value is accepted when the option lists no values or lists this one. */
    open fun accepts(value: Any): Boolean = values.isEmpty() || value in values

    abstract fun clearConstraint()

    /** An option that lists its values is chosen from them. */
    override fun isEnumType(): Boolean = values.isNotEmpty()

    override fun indexOf(value: Any?): Int = values.indexOf(value)
}
