package de.rendavia.mticket;

/**
 * Told when a logout of the shop's customer has completed or failed.
 */
public interface LogoutCallback {
    void onLogoutComplete();

    void onLogoutError(Throwable throwable);
}
