/*
 * Carries one ChangeEvents.Change inside the EventWrapper hierarchy.
 */
package talnolor;

public final class ChangeEventWrapper extends EventWrapper {
    public final ChangeEvents.Change event;

    public ChangeEventWrapper(ChangeEvents.Change change) {
        this.event = change;
    }
}
