package talnolor;

/**
 * Container for a {@link StoredValue} value
 */
public abstract class ValueHolder {

    /**
     * Stored value
     */
    public StoredValue value;
}
