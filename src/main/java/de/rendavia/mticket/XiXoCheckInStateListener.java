package de.rendavia.mticket;

/**
 * Told when the user's check-in state changes.
 */
public interface XiXoCheckInStateListener {
    void onCheckInStateChanged(boolean checkedIn);
}
