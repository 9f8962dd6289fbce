/*
 * Callback interface: accept takes payloads and update takes status changes.
 */
package talnolor;

public interface Listener {
    void accept(Payload payload);

    void update(Status status);
}
