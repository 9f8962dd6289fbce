/*
 * Decodes a five-digit barcode extension from one scanned row, starting at a given position. Each
 * digit is matched by ReaderUtils.decodeDigit against the parity patterns. Which digits used the
 * second pattern set forms a five-bit mask, and that mask's index in EXTENSION_PATTERNS must equal
 * a weighted checksum of the digits. A valid result carries the text, two points on the row and
 * usually a suggested price. The counters array and the text builder are fields reused by every
 * call.
 */
package talnolor;

import java.util.EnumMap;

public final class EanExtensionReader {
    /**
     * Index i holds the mask expected when the checksum is i. Digit x sets bit 4-x, so 24, binary
     * 11000, means only the first two digits used the second pattern set.
     */
    public static final int[] EXTENSION_PATTERNS = {24, 20, 18, 17, 12, 6, 3, 10, 9, 5};
    public final int[] counters = new int[4];
    public final StringBuilder resultText = new StringBuilder();

    /**
     * costs[1] is where digit scanning starts. The midpoint of costs[0] and costs[1] becomes the
     * first result point.
     */
    public final Result decodeExtension(int rowNumber, BitRow row, int[] costs) throws ReaderException {
        StringBuilder compare = resultText;
        // The builder and counters carry values over from earlier calls, so both are reset first.
        compare.setLength(0);
        int[] counters2 = counters;
        counters2[0] = 0;
        counters2[1] = 0;
        counters2[2] = 0;
        counters2[3] = 0;
        int end = row.size;
        int cost = costs[1];
        int checkparity = 0;
        int x = 0;
        // The loop stops after five digits or at the row's end. A short read leaves fewer than
        // five characters and fails at the length check.
        while (x < 5 && cost < end) {
            int bestMatch = ReaderUtils.decodeDigit(row, counters, cost, ReaderUtils.PARITY_PATTERNS);
            // Indexes 10 to 19 are the same digits in the other parity set. For example, 13
            // appends '3' and also sets this digit's parity bit.
            compare.append((char) ((bestMatch % 10) + 48));
            // The digit's width is the sum of its four counted runs, which moves the position to
            // the digit's end.
            for (int counter : counters2) {
                cost += counter;
            }
            if (bestMatch >= 10) {
                checkparity |= 1 << (4 - x);
            }
            if (x != 4) {
                // Between digits, the position moves to the next set bit and then to the next
                // unset one. After the fifth digit nothing is skipped, so cost marks that digit's
                // end.
                cost = row.nextUnset(row.nextSet(cost));
            }
            x++;
        }
        if (compare.length() != 5) {
            throw ReaderException.INSTANCE;
        }
        for (int checkparity2 = 0; checkparity2 < 10; checkparity2++) {
            if (checkparity == EXTENSION_PATTERNS[checkparity2]) {
                String string = compare.toString();
                int length = string.length();
                int i = 0;
                // The checksum is 3×(d0+d2+d4)+9×(d1+d3), taken mod 10. For "12345" this is
                // 3×9+9×6 = 81, giving check value 1, which expects mask 20.
                for (int i2 = length - 2; i2 >= 0; i2 -= 2) {
                    i += string.charAt(i2) - '0';
                }
                int i3 = i * 3;
                for (int i4 = length - 1; i4 >= 0; i4 -= 2) {
                    i3 += string.charAt(i4) - '0';
                }
                // Only the first table entry equal to the mask is tested. A checksum mismatch
                // there fails at once rather than trying later entries.
                if ((i3 * 3) % 10 != checkparity2) {
                    throw ReaderException.INSTANCE;
                }
                String string2 = compare.toString();
                EnumMap map = null;
                if (string2.length() == 5) {
                    char charAt = string2.charAt(0);
                    String price;
                    if (charAt == '9' && string2.equals("90000")) {
                        price = null;
                    } else if (charAt == '9' && string2.equals("99990")) {
                        price = "Used";
                    } else if (charAt == '9' && string2.equals("99991")) {
                        price = "0.00";
                    } else {
                        // The first digit picks the currency sign, and the last four digits are
                        // hundredths. "51234" gives $12.34, "50905" gives $9.05 with zero-padded
                        // cents, and "91234" gives 12.34 with no sign.
                        String prefix;
                        if (charAt == '0') {
                            prefix = "\u00a3";
                        } else if (charAt == '5') {
                            prefix = "$";
                        } else {
                            prefix = "";
                        }
                        int parseInt = Integer.parseInt(string2.substring(1));
                        int i5 = parseInt % 100;
                        price = prefix + String.valueOf(parseInt / 100) + "."
                                + (i5 < 10 ? "0".concat(String.valueOf(i5)) : String.valueOf(i5));
                    }
                    // Only the code 90000 yields a null price. In that case map stays null and the
                    // result gets no metadata.
                    if (price != null) {
                        ResultMetadataType resultMetadataType = ResultMetadataType.SUGGESTED_PRICE;
                        EnumMap map2 = new EnumMap(ResultMetadataType.class);
                        map2.put(resultMetadataType, (Object) price);
                        map = map2;
                    }
                }
                // The result spans from the midpoint of costs[0] and costs[1] to the end of the
                // fifth digit, both points on this row.
                float f = ((float) (costs[0] + costs[1])) / 2.0f;
                float f2 = (float) rowNumber;
                ResultPoint resultPoint = new ResultPoint(f, f2);
                ResultPoint resultPoint2 = new ResultPoint((float) cost, f2);
                ResultPoint[] resultPointArr = {resultPoint, resultPoint2};
                BarcodeFormat upc_ean_extension = BarcodeFormat.UPC_EAN_EXTENSION;
                Result result = new Result(string2, null, resultPointArr, upc_ean_extension);
                if (map != null) {
                    result.putAllMetadata(map);
                }
                return result;
            }
        }
        // No table entry matched the parity mask.
        throw ReaderException.INSTANCE;
    }
}
