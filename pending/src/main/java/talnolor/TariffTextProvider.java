/*
 * Supplies a title and a display style for a given location.
 */
package talnolor;

public interface TariffTextProvider {
    String getTitle(Location location);

    TariffStyle getStyle(Location location);
}
