/*
 * Deprecated callback with a single no-argument completion notification.
 */
package talnolor;

@Deprecated
public interface CompleteCallback {
    void onComplete();
}
