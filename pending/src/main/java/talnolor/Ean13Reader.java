/*
 * Decodes the middle of an EAN-13 row. It reads six left-half digits, whose mix of L and G
 * patterns gives the implied leading digit, then finds the middle guard and reads six right-half
 * digits. One counters array is reset and reused for each digit's four widths, and the row offset
 * advances by their sum.
 */
package talnolor;

public final class Ean13Reader extends ReaderUtils {
    /**
     * Indexed by leading digit. Each value is a 6-bit parity mask for the left half, with bit 5
     * standing for its first digit. Example: G-coded digits at positions 2, 4 and 5 set bits 3, 1
     * and 0, giving 11, so the leading digit is 1.
     */
    public static final int[] FIRST_DIGIT_ENCODINGS = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    /**
     * Scratch space for one digit's four bar and space widths, filled by decodeDigit.
     */
    public final int[] counters = new int[4];

    @Override
    public final int decodeMiddle(BitRow bitRow, int[] startRange, StringBuilder sb) throws ReaderException {
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = bitRow.size;
        int rowOffset = startRange[1];
        int digitCount = 0;
        int parityPattern = 0;
        // Stops early if the row ends, and then fewer than six digits are appended.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = ReaderUtils.decodeDigit(bitRow, counters, rowOffset, ReaderUtils.PARITY_PATTERNS);
            // Matches of 10 or more are the G-coded variants. % 10 recovers the digit and + 48
            // turns it into its ASCII character.
            sb.append((char) ((bestMatch % 10) + 48));
            for (int counter : counters) {
                rowOffset += counter;
            }
            // G-coded digits mark the parity bits that encode the first digit
            if (bestMatch >= 10) {
                parityPattern |= 1 << (5 - x);
            }
        }
        int firstDigit = 0;
        // Linear search for the leading digit whose mask equals the collected pattern. If none of
        // the ten matches, ReaderException is thrown.
        while (true) {
            if (firstDigit < 10) {
                if (parityPattern == FIRST_DIGIT_ENCODINGS[firstDigit]) {
                    sb.insert(0, (char) (firstDigit + 48));
                    break;
                }
                firstDigit++;
            } else {
                throw ReaderException.INSTANCE;
            }
        }
        // The guard search starts where the left half ended, and its end becomes the start of the
        // right half.
        int[] guardRange = ReaderUtils.findGuardPattern(bitRow, rowOffset, true, ReaderUtils.MIDDLE_PATTERN, new int[5]);
        int offset = guardRange[1];
        while (digitCount < 6 && offset < end) {
            // Right-half digits are matched against DIGIT_PATTERNS only, and no parity is tracked
            // for them.
            sb.append((char) (ReaderUtils.decodeDigit(bitRow, counters, offset, ReaderUtils.DIGIT_PATTERNS) + 48));
            for (int counter : counters) {
                offset += counter;
            }
            digitCount++;
        }
        // Returns the row offset just past the last decoded digit.
        return offset;
    }

    @Override
    public final BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_13;
    }
}
