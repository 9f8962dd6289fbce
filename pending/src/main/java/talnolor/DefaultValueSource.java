/*
 * Abstract Font base whose getDefault always returns 0.
 */
package talnolor;

public abstract class DefaultValueSource implements Font {
    @Override
    public final int getDefault() {
        return 0;
    }
}
