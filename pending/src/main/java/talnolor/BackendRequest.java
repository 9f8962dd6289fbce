/*
 * Pairs an events Iterable with an extras byte array as an EventBatch value whose equality accepts
 * any EventBatch, not only this class.
 */
package talnolor;

import java.util.Arrays;

/**
 * A value object that contains a batch of events and extras.
 */
public final class BackendRequest extends EventBatch {
    public final Iterable<TransportEvent> events;
    public final byte[] extras;

    /**
     * Both references are stored as given, with no copy, so later writes to the caller's extras
     * array show through here.
     */
    public BackendRequest(Iterable events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public Iterable<TransportEvent> getEvents() {
        return this.events;
    }

    @Override
    public byte[] getExtras() {
        return this.extras;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof EventBatch) {
            EventBatch that = (EventBatch) o;
            // Extras are compared by content with Arrays.equals, while events rely on their own
            // equals, so events must be non-null.
            return this.events.equals(that.getEvents()) && Arrays.equals(this.extras, (that instanceof BackendRequest) ? ((BackendRequest) that).extras : that.getExtras());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Hashes the same two inputs as equals: the events hash is mixed with 1000003, then XORed
        // with the array's content hash.
        return ((this.events.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras);
    }

    public String toString() {
        return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
    }
}
