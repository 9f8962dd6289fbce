/*
 * Declares one callback receiving a call handle, an end position and a listener function.
 */
package talnolor;

public interface ResultCallback2 {
    void onResult(CallHandle callId, PositionInfo endPosition, UnaryFunction listener);
}
