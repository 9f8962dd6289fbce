package de.rendavia.mticket;

/**
 * Answer to an access token request; a failure carries the HTTP status code.
 */
public interface TickeosLibraryAccessTokenCallback {
    void onAccessTokenAvailable(String token);

    void onAccessTokenRequestFailed(int httpStatusCode);
}
