package talnolor;

/**
 * Helper class for a pair of Strings.
 *
 */
public final class StringPair {

    public final String first;
    public final String second;

    /**
     * Both values are stored as given. Null is not rejected.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
