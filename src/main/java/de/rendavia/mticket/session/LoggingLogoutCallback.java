/*
 * Handles logout outcomes by logging them only: completion as an info line, failure together with
 * its stack trace.
 */
package de.rendavia.mticket.session;

import de.rendavia.mticket.LogoutCallback;
import de.rendavia.mticket.common.LogCat;

public class LoggingLogoutCallback implements LogoutCallback {
    private static final String TAG = "LoggingLogoutCallback";

    @Override
    public void onLogoutComplete() {
        LogCat.i(TAG, "logoutCurrentUser: logout complete");
    }

    @Override
    public void onLogoutError(Throwable error) {
        LogCat.stackTrace(TAG, "logoutCurrentUser: logout failed", error);
    }
}
