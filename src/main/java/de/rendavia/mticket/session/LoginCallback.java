/*
 * Callback contract reporting a login's outcome: success, or an error with its cause.
 */
package de.rendavia.mticket.session;

public interface LoginCallback {
    void onLoginError(Throwable error);

    void onLoginSuccess();
}
