/*
 * Mutable property reference to the Int field _cTFS on a TextFieldScale receiver; get returns it
 * boxed, set converts any Number to Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

public class TextFieldScaleProperty(receiver: Any?) :
    MutablePropertyReference0Impl(receiver, TextFieldScale::class.java, "_cTFS", "get_cTFS()I", 0) {

    override fun get(): Any? = (receiver as TextFieldScale)._cTFS

    override fun set(value: Any?) {
        (receiver as TextFieldScale)._cTFS = (value as Number).toInt()
    }
}
