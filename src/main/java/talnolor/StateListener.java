package talnolor;

/**
 * Listener that is notified when a boolean state changes.
 */
public interface StateListener {

    /**
     * Notifies about a change of the state.
     *
     * @param pPosition the new state
     */
    void onChanged(boolean pPosition);
}
