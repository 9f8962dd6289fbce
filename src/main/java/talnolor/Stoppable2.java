/*
 * Declares a single stop method with no arguments or result.
 */
package talnolor;

public interface Stoppable2 {
    void stop();
}
