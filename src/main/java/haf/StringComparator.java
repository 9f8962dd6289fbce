/*
 * Orders strings alphabetically with compareToIgnoreCase, so "apple" comes before "Banana".
 */
package haf;

import java.util.Comparator;

/**
 * Alphabetical order, ignoring case.
 */
public class StringComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
