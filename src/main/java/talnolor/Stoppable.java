/*
 * Anything that can be told to stop through one stop call.
 */
package talnolor;

public interface Stoppable {
    void stop();
}
