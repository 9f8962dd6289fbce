package de.rendavia.mticket.common;

/**
 * Set of helper methods to convert {@link byte} arrays to or from a
 * {@link String}.
 *
 */
public class ByteUtils
{

    /**
     * Hex chars array (0, 1, 2, 3, 4, 5, 6, 7, 8, 9, A, B, C, D, E, F).
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    private ByteUtils()
    {
        // utility
    }

    /**
     * Converts a {@link byte} array to {@link String} in HEX representation.
     *
     * @param byteArray the {@link byte} array to convert
     * @return the converted {@link String}
     */
    public static String bytesToHex(byte[] byteArray)
    {
        // characters are 2x to bytes
        char[] hexChars = new char[byteArray.length * 2];
        // Output is always twice the input length, in uppercase, e.g. {0x0A, (byte) 0xFF} gives
        // "0AFF". An empty array gives "".
        for (int j = 0; j < byteArray.length; j++)
        {
            int byteValue = byteArray[j];

            // positive integer, values > 127 (or < 0) are unsigned values
            int v = byteValue & 0xFF;

            // byte value becomes 2 hex chars
            hexChars[j * 2] = HEX_ARRAY[v >>> 4]; // shift a place to the right
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F]; // delete unneeded bits
        }
        return new String(hexChars);
    }

    /**
     * Converts an Hex in {@link String} to {@link byte} array.
     *
     * @param hex the {@link String} representation to convert
     * @return the converted {@link byte} array
     */
    public static byte[] hexToBytes(String hex)
    {
        // Expects an even length; with an odd length, charAt(i + 1) throws
        // StringIndexOutOfBoundsException on the last pair.
        int len = hex.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2)
        {
            // Character.digit accepts both cases, so "0aff" and "0AFF" both give {0x0A, (byte)
            // 0xFF}.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

}
