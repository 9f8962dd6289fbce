package talnolor;

/**
 * Base for {@link ActionCallbacks} implementations.
 */
public abstract class AbstractCallbacks implements ActionCallbacks  {
}
