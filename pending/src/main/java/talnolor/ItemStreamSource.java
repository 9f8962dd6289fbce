/*
 * Declares lookups by integer key for a stream and for an item fetched with a continuation.
 */
package talnolor;

public interface ItemStreamSource {
    ItemStream getStream(int key);
    Object getItem(int key, SuspendContinuation continuation);
}
