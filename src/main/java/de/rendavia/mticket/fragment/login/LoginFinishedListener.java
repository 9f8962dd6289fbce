package de.rendavia.mticket.fragment.login;

/**
 * Told when the login that a purchase waited for is done, or skipped to buy without an account.
 */
public interface LoginFinishedListener {

    void onLoginFinished();

    void onLoginSkippedForAnonymousPurchase();
}
