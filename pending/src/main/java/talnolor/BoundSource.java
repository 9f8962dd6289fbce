/*
 * Wraps one source provider so it can be held as a source registry entry.
 */
package talnolor;

public final class BoundSource implements SourceRegistry.Entry {
    public final SourceProvider source;

    public BoundSource(SourceProvider source) {
        this.source = source;
    }
}
