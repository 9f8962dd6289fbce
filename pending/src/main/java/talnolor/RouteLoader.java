/*
 * Produces a CodeMatrix from contents, a BarcodeFormat, a size and hints, or throws
 * EncodeException.
 */
package talnolor;

import java.util.EnumMap;

public interface RouteLoader {
    CodeMatrix load(String contents, BarcodeFormat format, int width, int height, EnumMap hints) throws EncodeException;
}
