/*
 * ArrayDescriptor for vg8 elements whose a() returns kotlin.collections.ArrayList.
 */
package talnolor

internal class fl(
    elementDesc: vg8
) : ArrayDescriptor(elementDesc) {

    override fun a(): String {
        return "kotlin.collections.ArrayList"
    }
}
