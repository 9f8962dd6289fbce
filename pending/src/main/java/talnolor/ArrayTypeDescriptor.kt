package talnolor

class ArrayTypeDescriptor(primitive: SerialDescriptor) : ArrayDescriptor(primitive) {
    /**
     * E.g. an element serial name "kotlin.Int" gives "kotlin.IntArray".
     */
    val arrayName = "${primitive.serialName}Array"

    override val serialName: String
        get() = arrayName
}
