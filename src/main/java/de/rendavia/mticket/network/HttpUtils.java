package de.rendavia.mticket.network;

import de.rendavia.mticket.common.LogCat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public static byte[] convertInputStreamToByteArray(InputStream iStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        try {
            // Reads in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = iStream.read(buffer)) != -1) {
                // Only len bytes are written because the last chunk is usually shorter than the
                // buffer.
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    /**
     * Convert the given InputStream to a String.
     *
     * @param stream - InputStream to convert
     * @return String of the data read from stream
     */
    public static String convertInputStreamToString(InputStream stream) {
        // The reader decodes with the platform default charset. readLine drops line terminators
        // and the lines are appended without any separator, so "a\nb" comes back as "ab".
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        final StringBuilder inputStr = new StringBuilder();

        String bufferedStrChunk;
        try {
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                inputStr.append(bufferedStrChunk);
            }
        } catch (IOException e) {
            LogCat.e(TAG, e.getClass().getSimpleName() + " in convertInputStreamToString(): " + e.getMessage());
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStr.toString();
    }

    public static String escapeNonASCIIChars(String in) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < in.length(); i++) {
            // Characters in the range 32 to 126 are kept as they are, while control characters and
            // anything above 126 are escaped.
            if (in.charAt(i) < 32 || in.charAt(i) > 126) {
                out.append("\\u");
                String s = Integer.toHexString(in.charAt(i) & 0xffff);
                // Adds zeros on the left until there are four hex digits.
                for (int j = 0; j < 4 - s.length(); j++)
                    out.append("0");
                out.append(s.toLowerCase(Locale.ENGLISH));
            } else {
                out.append(in.charAt(i));
            }
        }
        return out.toString();
    }

    /**
     * Make this class non-instantiable
     */
    private HttpUtils() {
    }
}
