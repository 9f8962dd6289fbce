/*
 * Base for barcode readers that decode one pixel row at a time. doDecode samples rows outward from
 * the image middle and tries each row forwards and reversed through the subclass's decodeRow. With
 * TRY_HARDER and a rotatable source, a failure is retried on the image turned counter-clockwise,
 * and the points and orientation are mapped back. The static helpers measure runs of alternating
 * pixels and score them against an expected pattern.
 */
package talnolor;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class OneDimensionalReader implements BarcodeReader {
    /**
     * Scales pattern iArr2 to the observed total of iArr and returns the summed deviation divided
     * by that total. It returns infinity if any one element deviates by more than f times the
     * scale; for example, observed {3,4,1} against pattern {1,2,1} has scale 2, deviations 1, 0
     * and 1, and result 2/8 = 0.25.
     */
    public static float patternMatchVariance(int[] iArr, int[] iArr2, float f) {
        int length = iArr.length;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            i2 += iArr[i4];
            i3 += iArr2[i4];
        }
        // Rows whose total is below the pattern's, meaning less than one pixel per pattern unit,
        // are rejected.
        if (i2 < i3) {
            return Float.POSITIVE_INFINITY;
        }
        float f2 = i2;
        float f3 = f2 / i3;
        float f4 = f * f3;
        float f5 = 0.0f;
        while (i < length) {
            int i5 = iArr[i];
            float f6 = iArr2[i] * f3;
            float f7 = i5;
            if (f7 > f6) {
                f6 = f7 - f6;
            } else {
                f6 -= f7;
            }
            if (f6 > f4) {
                return Float.POSITIVE_INFINITY;
            }
            f5 += f6;
            i++;
        }
        return f5 / f2;
    }

    /**
     * Fills counters with the lengths of consecutive runs of equal bits, starting at start. It
     * throws if start is past the row or if too few runs fit.
     */
    public static void recordPattern(int start, BitRow row, int[] counters) throws ReaderException {
        int numCounters = counters.length;
        int counterPosition = 0;
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.size;
        if (start >= end) {
            throw ReaderException.INSTANCE;
        }
        // current holds the opposite of the colour being counted, so a bit equal to it ends the
        // run; for example, bits 1,1,0 with two counters give {2,1}.
        boolean current = !row.get(start);
        for (; start < end; start++) {
            if (row.get(start) != current) {
                counters[counterPosition]++;
            } else {
                if (++counterPosition == numCounters) {
                    break;
                }
                counters[counterPosition] = 1;
                current ^= true;
            }
        }
        // a complete pattern must fill every counter, the last one may run up to the end of the row
        if (counterPosition != numCounters && (counterPosition != numCounters - 1 || start != end)) {
            throw ReaderException.INSTANCE;
        }
    }

    /**
     * Walks left from start until counters.length + 1 colour changes have been seen, then records
     * forward from just after the last one. The counters therefore cover the runs before the run
     * containing start. Reaching the left edge first throws.
     */
    public static void recordPatternInReverse(int start, BitRow row, int[] counters) throws ReaderException {
        int transitionsLeft = counters.length;
        boolean last = row.get(start);
        while (start > 0 && transitionsLeft >= 0) {
            start--;
            if (row.get(start) != last) {
                transitionsLeft--;
                last ^= true;
            }
        }
        if (transitionsLeft >= 0) {
            throw ReaderException.INSTANCE;
        }
        start++;
        recordPattern(start, row, counters);
    }

    @Override
    public Result decode(BinaryImage bitmap) throws ReaderException, FormatException {
        return decodeWithHints(bitmap, null);
    }

    @Override
    public Result decodeWithHints(BinaryImage bitmap, Map<DecodeHint, ?> map) throws ReaderException, FormatException {
        try {
            return doDecode(bitmap, map);
        } catch (ReaderException e) {
            boolean z = false;
            if (map != null && map.containsKey(DecodeHint.TRY_HARDER)) {
                z = true;
            }
            // Without TRY_HARDER, or when the source cannot rotate, the original failure is
            // rethrown.
            if (!z || !bitmap.binarizer.source.isRotateSupported()) {
                throw e;
            }
            // Only one retry is made, on the counter-clockwise rotation; a failure there
            // propagates.
            LuminanceImage rotatedImage = bitmap.binarizer.source.rotateCounterClockwise();
            Result result = doDecode(new BinaryImage(new ImageBinarizer(rotatedImage)), map);
            Map<ResultMetadataType, Object> resultMetadata = result.resultMetadata;
            int i = 270;
            if (resultMetadata != null) {
                ResultMetadataType resultMetadataType = ResultMetadataType.ORIENTATION;
                if (resultMetadata.containsKey(resultMetadataType)) {
                    // Add 270 to any orientation the retry already reported, modulo 360; for
                    // example, a reversed-row hit reporting 180 becomes 90.
                    i = (((Integer) resultMetadata.get(resultMetadataType)).intValue() + 270) % 360;
                }
            }
            result.putMetadata(ResultMetadataType.ORIENTATION, Integer.valueOf(i));
            ResultPoint[] points = result.resultPoints;
            if (points != null) {
                int height = rotatedImage.height;
                for (int i3 = 0; i3 < points.length; i3++) {
                    ResultPoint resultPoint = points[i3];
                    // Map points back to the unrotated image as (height - y - 1, x), using the
                    // rotated image's height; for example, with height 100, (10, 20) becomes (79,
                    // 10).
                    points[i3] = new ResultPoint((height - resultPoint.y) - 1.0f, resultPoint.x);
                }
            }
            return result;
        }
    }

    public final Result doDecode(BinaryImage bitmap, Map<DecodeHint, ?> map) throws ReaderException {
        Map<DecodeHint, ?> hints = map;
        LuminanceImage source = bitmap.binarizer.source;
        int width = source.width;
        int height = source.height;
        BitRow row = new BitRow(width);
        boolean tryHarder = map != null && map.containsKey(DecodeHint.TRY_HARDER);
        // Row spacing is height/256 with TRY_HARDER and height/32 otherwise, with a minimum of 1;
        // for example, height 480 gives 1 or 15. Up to every row, or 15 rows, is tried.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines = tryHarder ? height : 15;
        int middle = height / 2;
        int next;
        // scan rows alternately below and above the middle of the image
        for (int x = 0; x < maxLines; x = next) {
            next = x + 1;
            // x = 0, 1, 2, 3, 4 gives offsets of 0, -1, +1, -2 and +2 steps from the middle.
            int rowStepsAboveOrBelow = next / 2;
            if ((x & 1) != 0) {
                rowStepsAboveOrBelow = -rowStepsAboveOrBelow;
            }
            int rowNumber = rowStepsAboveOrBelow * rowStep + middle;
            if (rowNumber < 0 || rowNumber >= height) {
                break;
            }
            try {
                row = bitmap.getBlackRow(rowNumber, row);
            } catch (ReaderException e) {
                continue;
            }
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) {
                    row.reverse();
                    // Reversed attempts drop the result-point callback from a copy of the hints,
                    // leaving the caller's map untouched; the copy is also used for later rows.
                    if (hints != null && hints.containsKey(DecodeHint.NEED_RESULT_POINT_CALLBACK)) {
                        EnumMap<DecodeHint, Object> enumMap = new EnumMap<>(DecodeHint.class);
                        enumMap.putAll(hints);
                        enumMap.remove(DecodeHint.NEED_RESULT_POINT_CALLBACK);
                        hints = enumMap;
                    }
                }
                try {
                    Result result = decodeRow(rowNumber, row, hints);
                    if (attempt == 1) {
                        // A hit on the reversed row reports orientation 180, and its first two
                        // points are mirrored back; for example, x 10 in width 640 becomes 629.
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        ResultPoint[] points = result.resultPoints;
                        if (points != null) {
                            ResultPoint first = points[0];
                            points[0] = new ResultPoint(width - first.x - 1.0f, first.y);
                            ResultPoint second = points[1];
                            points[1] = new ResultPoint(width - second.x - 1.0f, second.y);
                        }
                    }
                    return result;
                } catch (DecodeException e) {
                    // try again with the reversed row
                }
            }
        }
        throw ReaderException.INSTANCE;
    }

    /**
     * Each format decodes a single row here; doDecode catches DecodeException from it and moves on
     * to the next attempt.
     */
    public abstract Result decodeRow(int rowNumber, BitRow bitRow, Map<DecodeHint, ?> map) throws ReaderException, ChecksumException, FormatException;

    @Override
    public void reset() {
    }
}
