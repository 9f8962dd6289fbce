package talnolor;

/**
 * Reads and writes values of type {@code T}.
 */
public abstract class Codec<T> {
    /** Writes {@code value} to {@code out}. */
    public abstract void write(ValueWriter out, T value);
    /** Reads a value from {@code in}. */
    public abstract T read(ValueReader in);
}
