package talnolor

/** The definition of a request option as the option screens read it. */
interface ParamDefinition {
    fun isEnumType(): Boolean
}

/** A request option chosen from its values. */
interface IntEnumRequestOption : ParamDefinition {
    fun indexOf(value: Any?): Int
}

/** A request option that is on or off. */
interface BoolParamDefinition : ParamDefinition
