/*
 * Base for GET requests: it fixes the method to GET, adds Basic authentication from stored
 * htaccess entries and skips request and response signatures. Status 200 passes, 401 is logged and
 * still passes on, and any other status throws HttpResponseStatusException. The entry used for the
 * header is kept in a field so the 401 logging can name it. The base execute calls
 * addAuthenticationHeader only when isAuthenticationRequired returns true; otherwise the field
 * stays null and a 401 is reported as a missing entry.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogMessage;
import de.rendavia.mticket.model.manifest.SimpleHtaccessStorageEntry;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

/**
 * Basic class for all get requests.
 * <p/>
 *
 * @param <ResponseObject> see attached {@link BaseHttpRequest}
 */
public abstract class GetRequest<ResponseObject> extends BaseHttpRequest<ResponseObject> {

    /**
     * Stays null until addAuthenticationHeader finds a match; only the 401 logging reads it.
     */
    private SimpleHtaccessStorageEntry mHtaccessStorageEntry;

    /**
     * @param context the associated context
     * @param url     the url which should be called
     */
    public GetRequest(final Context context, final URL url) {
        super(context, url);
    }

    @Override
    public void addAuthenticationHeader() {
        // Runs a blocking repository lookup on the thread that calls execute.
        final List<SimpleHtaccessStorageEntry> htaccessEntriesList = MainComponentLocator.getMainComponent(getContext())
                .getHtaccessRepository().getAllWithMatchingURLBlocking(mUrl);
        // Only the first matching entry is used; an empty list sends the request without an
        // Authorization header.
        if (htaccessEntriesList.size() >= 1) {
            mHtaccessStorageEntry = htaccessEntriesList.get(0);
            // Forms user:password, which the base class Base64-encodes into the Basic header.
            final String authStr = mHtaccessStorageEntry.getUsername() + ':' + mHtaccessStorageEntry.getPassword();
            addBasicAuthenticationHeader(authStr);
        }
    }

    @Override
    public void handleResponseStatus(BaseHttpResponse response) throws HttpResponseStatusException {
        int statusCode = response.getHttpResponseStatus().getStatusCode();
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                break;
            // No exception here, so receiveResponse goes on to the signature and dynamic-content
            // checks, and the 401 response reaches createResponseObject.
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                logWrongHtaccessStorageEntry();
                break;
            default:
                throw new HttpResponseStatusException(response);
        }
    }

    @Override
    public void setRequestMethod(HttpURLConnection connection) {
        try {
            // Called from the base constructor before this subclass's constructor body runs; a
            // ProtocolException is only printed and the request goes on.
            connection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addRequestSignature() {
        // not needed for get requests
    }

    @Override
    public void checkResponseSignature(BaseHttpResponse response) {
        // not needed for get requests
    }

    /**
     * Creates a log message for a wrong Htaccess entry and inserts it into the database.
     */
    public void logWrongHtaccessStorageEntry() {
        if (mHtaccessStorageEntry == null) {
            logMissingHtaccessStorageEntry();
        } else {
            final String errorMessage = "logWrongHtaccessStorageEntry() Authentication failed! The HtaccessStorageEntry for the host "
                    + mHtaccessStorageEntry.getHost() + " seems to be wrong";
            LogCat.e(TAG, errorMessage);

            final LogMessage logMessage = new GelfLogMessage(GelfLogMessage.LogLevel.LEVEL_WARNING, "Wrong HtaccessStorageEntry", getContext());
            // The message carries the entry's host, username and realm, but not its password.
            logMessage.setMessage("Wrong HtaccessStorageEntry for uri " + mUrl.toString() + " host=" + mHtaccessStorageEntry.getHost()
                    + ", username= " + mHtaccessStorageEntry.getUsername()
                    + ", realm= " + mHtaccessStorageEntry.getRealm());

            LogMessageRepositoryWrapper logMessageRepositoryWrapper = new LogMessageRepositoryWrapper(getContext());
            logMessageRepositoryWrapper.insertLogMessage(logMessage);
        }
    }

    /**
     * Creates a log message for missing Htaccess entries and inserts it into the database.
     */
    private void logMissingHtaccessStorageEntry() {
        // Reached when a 401 arrives but no entry was applied, either because none matched the URL
        // or because authentication was not required.
        LogCat.e(TAG, "logMissingHtaccessStorageEntry() Authentication failed! No HtaccessStorageEntries available for " + mUrl.toString());
        final LogMessage logMessage = new GelfLogMessage(GelfLogMessage.LogLevel.LEVEL_WARNING, "Found no HtaccessStorageEntries", getContext());
        logMessage.setMessage("Found no HtaccessStorageEntries for uri " + mUrl.toString());

        LogMessageRepositoryWrapper logMessageRepositoryWrapper = new LogMessageRepositoryWrapper(getContext());
        logMessageRepositoryWrapper.insertLogMessage(logMessage);
    }
}
