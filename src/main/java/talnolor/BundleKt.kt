package talnolor

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Converts key/value pairs into a Bundle. The first branch matching the value's runtime type wins,
 * so order matters: Bundle comes before Parcelable, typed arrays before Array, and arrays before
 * Serializable. Any unsupported type throws IllegalArgumentException naming the key.
 */
fun pairsToBundle(vararg pairs: Pair<String, *>): Bundle {
    // The pair count is only a capacity hint. A repeated key keeps the last value, because each
    // put replaces the earlier one.
    val bundle = Bundle(pairs.size)

    for (pair in pairs) {
        val key = pair.first
        val value = pair.second
        if (value == null) {
            // A null value is still stored as a key mapped to null, so the key stays present in
            // the Bundle.
            bundle.putString(key, null as String?)
        } else if (value is Boolean) {
            bundle.putBoolean(key, (value as Boolean))
        } else if (value is Byte) {
            bundle.putByte(key, (value as Byte))
        } else if (value is Char) {
            bundle.putChar(key, (value as Char))
        } else if (value is Double) {
            bundle.putDouble(key, (value as Double))
        } else if (value is Float) {
            bundle.putFloat(key, (value as Float))
        } else if (value is Int) {
            bundle.putInt(key, (value as Int))
        } else if (value is Long) {
            bundle.putLong(key, (value as Long))
        } else if (value is Short) {
            bundle.putShort(key, (value as Short))
        } else if (value is Bundle) {
            // Bundle is itself Parcelable, so this branch must stay ahead of the Parcelable check.
            bundle.putBundle(key, (value as Bundle))
        } else if (value is CharSequence) {
            // String values land here too and are stored with putCharSequence.
            bundle.putCharSequence(key, (value as CharSequence))
        } else if (value is Parcelable) {
            bundle.putParcelable(key, (value as Parcelable))
        } else if (value is BooleanArray) {
            bundle.putBooleanArray(key, (value as BooleanArray))
        } else if (value is ByteArray) {
            bundle.putByteArray(key, (value as ByteArray))
        } else if (value is CharArray) {
            bundle.putCharArray(key, (value as CharArray))
        } else if (value is DoubleArray) {
            bundle.putDoubleArray(key, (value as DoubleArray))
        } else if (value is FloatArray) {
            bundle.putFloatArray(key, (value as FloatArray))
        } else if (value is IntArray) {
            bundle.putIntArray(key, (value as IntArray))
        } else if (value is LongArray) {
            bundle.putLongArray(key, (value as LongArray))
        } else if (value is ShortArray) {
            bundle.putShortArray(key, (value as ShortArray))
        } else if (value is Array<*>) {
            // The component type comes from the array's runtime class, not its elements. An
            // Array<Any?> holding only strings therefore fails the checks below and throws.
            val valueType = value::class.java.componentType!!
            if (Parcelable::class.java.isAssignableFrom(valueType)) {
                bundle.putParcelableArray(key, (value as Array<Parcelable>?))
            } else if (String::class.java.isAssignableFrom(valueType)) {
                // String is tested before CharSequence so string arrays keep their String[] type.
                bundle.putStringArray(key, (value as Array<String?>?))
            } else if (java.lang.CharSequence::class.java.isAssignableFrom(valueType)) {
                bundle.putCharSequenceArray(key, (value as Array<CharSequence?>?))
            } else {
                if (!Serializable::class.java.isAssignableFrom(valueType)) {
                    val valueTypeName = valueType.canonicalName
                    throw IllegalArgumentException(
                        "Illegal value array type " + valueTypeName
                                + " for key \"" + key + "\""
                    )
                }

                bundle.putSerializable(key, (value as Serializable?))
            }
        } else if (value is Serializable) {
            // Primitive arrays and Array are also Serializable, which is why those branches must
            // run first.
            bundle.putSerializable(key, (value as Serializable))
        } else if (value is IBinder) {
            bundle.putBinder(key, value)
        } else if (value is Size) {
            bundle.putSize(key, value)
        } else if (value is SizeF) {
            bundle.putSizeF(key, (value as SizeF))
        } else {
            val valueTypeName = value.javaClass.canonicalName
            throw IllegalArgumentException("Illegal value type $valueTypeName for key \"$key\"")
        }
    }

    return bundle
}
