package haf;

/**
 * A field that keeps a checked state; its name prefixes the key of that state when it is saved.
 */
public interface CheckedStateOwner {
}
