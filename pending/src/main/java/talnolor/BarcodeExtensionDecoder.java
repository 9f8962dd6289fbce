/*
 * Decodes the UPC/EAN extension that follows a barcode in one pixel row. It finds the extension
 * start guard from startGuardNumber and hands that range to EanExtensionReader. Only if that
 * throws a ReaderException does it read two digits itself, check their parities against the value,
 * and return a UPC_EAN_EXTENSION Result with the value as ISSUE_NUMBER metadata.
 */
package talnolor;

import java.util.EnumMap;
import java.util.Map;

/**
 * @see EanExtensionReader
 */
public final class BarcodeExtensionDecoder {

  /** Extension start guard pattern. */
  public static final int[] EXTENSION_PATTERN = {1,1,2};

  /**
   * Scratch text buffer and counters reused by every decodeRow call on this instance, which is why
   * they are reset before use.
   */
  public final DecodeState decodeState = new DecodeState();
  public final EanExtensionReader extensionDecoder;

  public BarcodeExtensionDecoder() {
      extensionDecoder=new EanExtensionReader();
  }
  /**
   * @param rowNumber row to decode
   * @param row row of black/white pixel data
   * @return {@link Result} encapsulating the result of decoding a EAN upc/ean extension
   * @throws NotFoundException if decoder cannot parse the row
   */

  public final Result decodeRow(int rowNumber, int startGuardNumber, BitRow row) throws NotFoundException {
      final int [] bStartEnd =EXTENSION_PATTERN;
      final int [] bStartEnd2 =new int[3];
    // internalRange holds the guard's start and end offsets; index 1 is where the first extension
    // digit begins.
    int []internalRange =ReaderUtils.findGuardPattern(row,startGuardNumber,false,bStartEnd,bStartEnd2);
      try {
          return extensionDecoder.decodeExtension(rowNumber, row, internalRange);
      } catch (ReaderException ignored) { // continue
      }

    StringBuilder result = decodeState.resultText;
    result.setLength(0);
    int[] counters = decodeState.counters2;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.size;
    int rowOffset = internalRange[1];

    int checkParity = 0;

    // If the row runs out early, fewer than two digits are read and the length check below throws
    // NotFoundException.
    for (int x = 0; x < 2 && rowOffset < end; x++) {
      int bestMatch = ReaderUtils.decodeDigit(row, counters, rowOffset, ReaderUtils.PARITY_PATTERNS);
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // A match of 10 or more is a G-parity pattern; the first digit sets bit 1 and the second
        // sets bit 0.
        checkParity |= 1 << (1 - x);
      }
      if (x != 1) {
        // Read off separator if not last
        rowOffset = row.nextSet(rowOffset);
        rowOffset = row.nextUnset(rowOffset);
      }
    }

    if (result.length() != 2) {
      throw NotFoundException.INSTANCE;
    }

    // The parity bits must equal the two-digit value mod 4, e.g. "05" gives 5 % 4 = 1, so only the
    // second digit may be G-parity.
    if (Integer.parseInt(result.toString()) % 4 != checkParity) {
      throw NotFoundException.INSTANCE;
    }

    String resultString = result.toString();
    Map<ResultMetadataType,Object> extensionData;
    if (resultString.length() != 2) {
      extensionData = null;
    } else {
      extensionData = new EnumMap<>(ResultMetadataType.class);
      extensionData.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(resultString));
    }

    // The two points mark the guard's midpoint and the offset just past the last digit read.
    Result extensionResult =
        new Result(resultString, null, new ResultPoint[] {new ResultPoint((internalRange[0] + internalRange[1]) / 2.0f, rowNumber), new ResultPoint(rowOffset, rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION);
    if (extensionData != null) {
      extensionResult.putAllMetadata(extensionData);
    }
    return extensionResult;
  }

}
