package talnolor

import java.io.EOFException

/**
 * Reads a short value followed by a text from [data]. Returns null if the data is shorter
 * than two bytes.
 */
fun SocketFrame.Status.readShortString(): FrameStatus? {
    if (data.size < Short.SIZE_BYTES) return null

    // If building fails, the builder is closed and the exception rethrown.
    val temp = PacketBuilder(null)
    val s = try {
        temp.writeBytes(data)
        temp.build()
    } catch (e: Throwable) {
        temp.close()
        throw e
    }

    // Read from the current head if it holds enough bytes, else from the next prepared buffer
    val length: Short
    val position = s.headPosition
    if (s.headLimit - position > 2) {
        s.headPosition = position + 2
        length = s.headMemory.getShort(position)
    } else {
        // A null buffer means fewer than two bytes remain, which raises an end-of-stream error.
        val buffer = s.prepareRead(2) ?: throwEndOfStream(2)
        val readPosition = buffer.readPosition
        if (buffer.writePosition - readPosition < 2) {
            throw EOFException("Not enough bytes to read a short integer of size 2.")
        }
        val value = buffer.memory.getShort(readPosition)
        buffer.discard(2)
        length = value
        s.completeRead(buffer)
    }
    // The rest is decoded as text. The length value is returned, not used to limit the read; e.g.
    // 5 bytes give a 3-byte text.
    val strUtf8 = s.readText()
    return FrameStatus(strUtf8, length)
}
