/*
 * Immutable snapshot of one path through a mode-based encoder. It holds the chain of tokens
 * emitted so far, the current mode, the length of any open binary-shift run and the total bit
 * cost. Each operation returns a new state that links a fresh token onto commandSink, so states
 * with a common prefix share its tokens. isBetterThanOrEqualTo compares costs so that a caller can
 * tell which of two states dominates.
 */
package talnolor;

public final class EncoderState {
    public final Token commandSink;
    public final int mode;
    public final int binaryBytes;
    public final int bits;
    /**
     * Start state: mode 0, no tokens, no open run and zero bits.
     */
    public static final EncoderState EMPTY_STATE = new EncoderState(Token.EMPTY, 0, 0, 0);

    public EncoderState(Token commandSink, int mode, int binaryBytes, int bits) {
        this.commandSink = commandSink;
        this.mode = mode;
        this.binaryBytes = binaryBytes;
        this.bits = bits;
    }

    /**
     * Adds one byte to the binary-shift run. From mode 4 or 2 it first latches to mode 0.
     */
    public final EncoderState addBinaryShiftChar(int index) {
        Token token = this.commandSink;
        int currentMode = this.mode;
        int currentBits = this.bits;
        if (currentMode == 4 || currentMode == 2) {
            int latch = HighLevelEncoder.LATCH_TABLE[currentMode][0];
            // LATCH_TABLE entries pack the bit count in the upper 16 bits and the code in the
            // lower 16.
            int latchBits = latch >> 16;
            token = new SimpleToken(token, latch & 65535, latchBits);
            currentBits += latchBits;
            currentMode = 0;
        }
        int bytes = this.binaryBytes;
        // Cost of the next byte: 18 bits when the run is empty or holds 31 bytes, 9 bits at 62
        // bytes and 8 bits otherwise; for example, the first byte costs 18 and the second costs 8.
        int deltaBits = (bytes != 0 && bytes != 31) ? (bytes == 62 ? 9 : 8) : 18;
        EncoderState encoderState = new EncoderState(token, currentMode, bytes + 1, currentBits + deltaBits);
        // Close the run once it holds 2078 bytes. index + 1 is the position after this character,
        // and endBinaryShift subtracts the run length from it.
        if (bytes + 1 == 2078) {
            encoderState = encoderState.endBinaryShift(index + 1);
        }
        return encoderState;
    }

    /**
     * Turns an open run into a BinaryShiftToken that starts at index minus the run length, keeping
     * mode and bits; for example, index 10 with 3 bytes gives start 7. With no open run, the same
     * state is returned.
     */
    public final EncoderState endBinaryShift(int index) {
        int bytes = this.binaryBytes;
        if (bytes == 0) {
            return this;
        }
        return new EncoderState(new BinaryShiftToken(this.commandSink, index - bytes, bytes), this.mode, 0, this.bits);
    }

    public final boolean isBetterThanOrEqualTo(EncoderState other) {
        // Start from this state's cost plus the latch needed to reach the other state's mode, then
        // adjust for differing run lengths.
        int newBits = this.bits + (HighLevelEncoder.LATCH_TABLE[this.mode][other.mode] >> 16);
        int otherBytes = other.binaryBytes;
        int thisBytes = this.binaryBytes;
        if (thisBytes < otherBytes) {
            // Run overhead by length is 0 for no bytes, 10 for 1–31, 20 for 32–62 and 21 above 62;
            // for example, this state at 5 bytes against the other at 40 adds 20 - 10 = 10 bits.
            int otherCost = otherBytes > 62 ? 21 : otherBytes > 31 ? 20 : otherBytes > 0 ? 10 : 0;
            int thisCost = thisBytes > 62 ? 21 : thisBytes > 31 ? 20 : thisBytes > 0 ? 10 : 0;
            newBits += otherCost - thisCost;
        } else if (thisBytes > otherBytes && otherBytes > 0) {
            newBits += 10;
        }
        // Ties count as better or equal.
        return newBits <= other.bits;
    }

    public final EncoderState latchAndAppend(int newMode, int value) {
        Token token = this.commandSink;
        int currentBits = this.bits;
        int currentMode = this.mode;
        if (newMode != currentMode) {
            int latch = HighLevelEncoder.LATCH_TABLE[currentMode][newMode];
            int latchBits = latch >> 16;
            token = new SimpleToken(token, latch & 65535, latchBits);
            currentBits += latchBits;
        }
        int valueBits;
        if (newMode == 2) {
            valueBits = 4;
        } else {
            valueBits = 5;
        }
        // The result is in newMode with no open run, and its bits grow by the latch width plus the
        // value width, which is 4 bits in mode 2 and 5 bits otherwise.
        return new EncoderState(new SimpleToken(token, value, valueBits), newMode, 0, currentBits + valueBits);
    }

    /**
     * Emits a shift code followed by a 5-bit value and stays in the current mode. The shift code
     * is 4 bits wide from mode 2 and 5 bits from other modes.
     */
    public final EncoderState shiftAndAppend(int newMode, int value) {
        int currentMode = this.mode;
        int shiftBits = currentMode == 2 ? 4 : 5;
        return new EncoderState(new SimpleToken(new SimpleToken(this.commandSink, HighLevelEncoder.SHIFT_TABLE[currentMode][newMode], shiftBits), value, 5), currentMode, 0, this.bits + shiftBits + 5);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", HighLevelEncoder.MODE_NAMES[this.mode], Integer.valueOf(this.bits), Integer.valueOf(this.binaryBytes));
    }
}
