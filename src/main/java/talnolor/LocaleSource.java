/*
 * Declares accessors for a string, an object, locales, emptiness and size.
 */
package talnolor;

import java.util.Locale;

public interface LocaleSource {
    String getString();
    Object getObject();
    Locale getLocale(String[] formatArgs);
    Locale get(int key);

    boolean isEmpty();

    int size();
}
