/*
 * Builds an Android Bundle from key/value pairs by testing each value's runtime type in a fixed
 * order and calling the first matching put method. Because a value can match several branches, the
 * order decides how it is stored. For example, a String is a CharSequence and also Serializable,
 * but it is caught by the CharSequence test first. Arrays are sorted by their component type. Any
 * value no branch accepts raises IllegalArgumentException.
 */
package talnolor

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

fun pairsToBundle(vararg pairs: Pair<String, *>): Bundle {
    // The pair count is passed as the initial capacity. A key that appears twice keeps its last
    // value, because each put overwrites the earlier entry.
    val bundle = Bundle(pairs.size)

    for (pair in pairs) {
        val key = pair.first
        val value = pair.second
        if (value == null) {
            // A null value still creates the key, stored as a null String.
            bundle.putString(key, null as String?)
        } else if (value is Boolean) {
            bundle.putBoolean(key, value)
        } else if (value is Byte) {
            bundle.putByte(key, value)
        } else if (value is Char) {
            bundle.putChar(key, value)
        } else if (value is Double) {
            bundle.putDouble(key, value)
        } else if (value is Float) {
            bundle.putFloat(key, value)
        } else if (value is Int) {
            bundle.putInt(key, value)
        } else if (value is Long) {
            bundle.putLong(key, value)
        } else if (value is Short) {
            bundle.putShort(key, value)
        } else if (value is Bundle) {
            bundle.putBundle(key, value)
        } else if (value is CharSequence) {
            bundle.putCharSequence(key, value)
        } else if (value is Parcelable) {
            bundle.putParcelable(key, value)
        } else if (value is BooleanArray) {
            bundle.putBooleanArray(key, value)
        } else if (value is ByteArray) {
            bundle.putByteArray(key, value)
        } else if (value is CharArray) {
            bundle.putCharArray(key, value)
        } else if (value is DoubleArray) {
            bundle.putDoubleArray(key, value)
        } else if (value is FloatArray) {
            bundle.putFloatArray(key, value)
        } else if (value is IntArray) {
            bundle.putIntArray(key, value)
        } else if (value is LongArray) {
            bundle.putLongArray(key, value)
        } else if (value is ShortArray) {
            bundle.putShortArray(key, value)
        } else if (value is Array<*>) {
            // The !! cannot fail here, because value is known to be an array.
            val valueType = value::class.java.componentType!!
            if (Parcelable::class.java.isAssignableFrom(valueType)) {
                bundle.putParcelableArray(key, (value as Array<Parcelable>?))
            } else if (String::class.java.isAssignableFrom(valueType)) {
                bundle.putStringArray(key, (value as Array<String?>?))
            } else if (java.lang.CharSequence::class.java.isAssignableFrom(valueType)) {
                bundle.putCharSequenceArray(key, (value as Array<CharSequence?>?))
            } else {
                // Any other element type must be Serializable. For example, Array<Int> has
                // component Integer, so the whole array is stored as one Serializable. Otherwise
                // the exception names the element type and the key.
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
            // This catches non-array values that matched nothing earlier, such as Kotlin enum
            // constants, which are Serializable through java.lang.Enum.
            bundle.putSerializable(key, value)
        } else if (value is IBinder) {
            bundle.putBinder(key, value)
        } else if (value is Size) {
            bundle.putSize(key, value)
        } else if (value is SizeF) {
            bundle.putSizeF(key, value)
        } else {
            // The exception leaves the loop partway through, and the half-filled bundle is never
            // returned.
            val valueTypeName = value.javaClass.canonicalName
            throw IllegalArgumentException("Illegal value type $valueTypeName for key \"$key\"")
        }
    }

    return bundle
}
