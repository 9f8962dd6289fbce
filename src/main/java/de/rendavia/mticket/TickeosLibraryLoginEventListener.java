package de.rendavia.mticket;

/**
 * Told when the shop's user logs in or out.
 */
public interface TickeosLibraryLoginEventListener {
    void onUserLoggedIn();

    void onUserLoggedOut();
}
