/*
 * Holds one byte array together with an int index and a flag marking it final.
 */
package talnolor;

public final class ByteChunk {
    public final int index;
    public final byte[] bytes;
    public final boolean isFinal;

    public ByteChunk(int index, byte[] bytes, boolean isFinal) {
        this.index = index;
        this.bytes = bytes;
        this.isFinal = isFinal;
    }
}
