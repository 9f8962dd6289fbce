/*
 * Writes every integer width as unsigned decimal text and leaves all other calls to
 * DelegateValueWriter. Each override reinterprets the bits: Byte -1 becomes "255" and Int -1
 * becomes "4294967295". The text is then emitted through writeString when jsonNumbers is true and
 * through writeRaw otherwise.
 */
package talnolor

internal class UnsignedValueWriter(
    writer: ValueWriter,
    private val jsonNumbers: Boolean
) : DelegateValueWriter(writer) {
    override fun writeByte(value: Byte) {
        val unsignedByteValue = value.toUByte().toString()
        if (jsonNumbers) {
            writeString(unsignedByteValue)
        } else {
            writeRaw(unsignedByteValue)
        }
    }

    override fun writeShort(value: Short) {
        val unsignedShortValue = value.toUShort().toString()
        if (jsonNumbers) {
            writeString(unsignedShortValue)
        } else {
            writeRaw(unsignedShortValue)
        }
    }

    override fun writeInt(value: Int) {
        val unsignedIntValue = value.toUInt().toString()
        if (jsonNumbers) {
            writeString(unsignedIntValue)
        } else {
            writeRaw(unsignedIntValue)
        }
    }

    override fun writeLong(value: Long) {
        val unsignedLongValue = value.toULong().toString()
        if (jsonNumbers) {
            writeString(unsignedLongValue)
        } else {
            writeRaw(unsignedLongValue)
        }
    }
}
