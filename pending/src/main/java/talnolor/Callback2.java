/*
 * Listener with a single method, onEvent, that receives each ChangeEvent.
 */
package talnolor;

public interface Callback2 {
	public void onEvent(ChangeEvent event);
}
