/*
 * Builds an element string that starts with the "(01)" identifier. It appends a 4-bit number, then
 * the GTIN digits from bit 8, and decodeRest continues from bit 48.
 */
package talnolor;

public final class Ean128Writer extends GtinFieldDecoder {
    @Override
    public final String decode() throws ReaderException, DecodeFormatException {
        StringBuilder sb = StringBuilders.of("(01)");
        int length = sb.length();
        BitFieldDecoder bitDecoder = this.bitDecoder;
        sb.append(bitDecoder.readNumber(4, 4));
        appendGtin(sb, 8, length);
        return bitDecoder.decodeRest(48, sb);
    }
}
