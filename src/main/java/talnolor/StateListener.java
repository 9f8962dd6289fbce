package talnolor;

/**
 * Listener that is notified when a boolean state changes.
 */
public interface StateListener {

    /**
     * Notifies about a change of the state.
     *
     * @param state the new state
     */
    void onChanged(boolean state);
}
