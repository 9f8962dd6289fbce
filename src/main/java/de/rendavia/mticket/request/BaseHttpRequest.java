package de.rendavia.mticket.request;

import android.content.Context;
import android.util.Base64;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.exception.AuthRequiredException;
import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.exception.InvalidSignatureException;
import de.rendavia.mticket.network.HttpHeaderList;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base class for all HTTP requests.
 *
 * @param <ResponseObject> the type of the object created from the {@link BaseHttpResponse} of this request.
 */
public abstract class BaseHttpRequest<ResponseObject> {

    protected static final String TAG = "BaseHttpRequest";
    /**
     * Both timeouts are in milliseconds: 30 s to connect, 60 s per read.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 30000;
    private static final int DEFAULT_SOCKET_TIMEOUT = 60000;

    protected String fullTAG;

    protected URL mUrl;
    protected String mRequestBody;
    protected HttpURLConnection mConnection;

    private final Context mContext;
    private long mStartTimestamp;
    private BaseHttpResponse mHttpResponse;

    public BaseHttpRequest(final Context context, final URL url) {
        fullTAG = TAG;
        mStartTimestamp = 0L;
        mContext = context;
        mUrl = url;

        // This system property applies to every HttpURLConnection in the process, not just this
        // request.
        System.setProperty("http.keepAlive", "false");

        try {
            // If opening fails, the exception is only printed and mConnection stays null; cancel
            // checks for that.
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.setUseCaches(false);
            mConnection.setInstanceFollowRedirects(true);
            mConnection.setDoInput(true);
            mConnection.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT);
            mConnection.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);

            // Subclasses set the HTTP method here, before any headers are added.
            setRequestMethod(mConnection);

            int port = url.getPort();
            if (port == -1) {
                port = url.getDefaultPort();
            }
            mConnection.setRequestProperty("Host", url.getHost() + ':' + port);

            mConnection.setRequestProperty("Accept-Language", BaseHttpRequest.getAppLanguage(context));
            mConnection.setRequestProperty("Accept-Charset", "utf-8");

            mConnection.setRequestProperty("User-Agent", getUserAgent(getContext()));
        } catch (final IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * @param mConnection the internal mConnection object
     */
    public abstract void setRequestMethod(HttpURLConnection connection);

    /**
     * @return if the performed request needs an authentication
     */
    public abstract boolean isAuthenticationRequired();

    /**
     * adds a Authentication header if possible to the HttpClient
     *
     * @throws AuthRequiredException thrown if the authentication (that is required for this request) can't be applied (properly) - e.g. a session id
     *                               is required but the user isn't logged in
     */
    public abstract void addAuthenticationHeader() throws AuthRequiredException;

    /**
     * Adds the request signature on own.
     */
    public abstract void addRequestSignature();

    /**
     * verifies the response signature if possible if it does not verify
     * an exception will be thrown
     *
     * @param response the corresponding response
     */
    public abstract void checkResponseSignature(BaseHttpResponse response) throws InvalidSignatureException;

    /**
     * creates the corresponding response object
     *
     * @param response the response send by the server
     * @return the new ResponseObject
     */
    public abstract ResponseObject createResponseObject(BaseHttpResponse response);

    /**
     * Handles the response status code and throws an exception if the response can't be treated as
     * a success response.
     *
     * @param response the corresponding response
     * @throws HttpResponseStatusException in case the received response status can't be treated as success
     */
    public abstract void handleResponseStatus(BaseHttpResponse response) throws HttpResponseStatusException;

    /**
     * Returns the user agent of the active backend.
     *
     * @param context The application context to use for this function.
     * @return the prepared userAgent
     */
    public static String getUserAgent(final Context context) {
        return BackendManager.getActiveBackend().getUserAgent(context);
    }

    /**
     * Returns the App language.
     * <p/>
     *
     * @param context The context for the shared prefs to use for this function.
     * @return the customer language, "en" by default
     */
    public static String getAppLanguage(final Context context) {
        // Falls back to "en" when no customer language is stored.
        return SharedPrefs.readString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, "en");
    }

    /**
     * Adds the authentication header if needed for this request. Should be called in {@link #addAuthenticationHeader()} if needed.
     *
     * @param authString string to build the Base64 encoded authentication part contained in the header
     */
    public void addBasicAuthenticationHeader(final String authString) {
        // NO_WRAP keeps the value on one line, as a header needs; "user:pw" becomes "Basic
        // dXNlcjpwdw==". getBytes() uses the platform default charset.
        final String encoding = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
        mConnection.setRequestProperty("Authorization", "Basic " + encoding);
    }

    public void cancel() {
        // Read into a local once so the null check and disconnect use the same reference.
        final HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public ResponseObject execute() throws AuthRequiredException, HttpResponseStatusException, InvalidSignatureException, IOException {
        // The thread name stays set after the request finishes.
        Thread.currentThread().setName(fullTAG);

        // Authentication is added before the signature, so addRequestSignature sees the auth
        // header already in place.
        if (isAuthenticationRequired()) {
            addAuthenticationHeader();
        }
        addRequestSignature();
        final HttpHeaderList headerList = new HttpHeaderList(mConnection.getRequestProperties());

        // Only POST and PUT with a non-null body write one; all other requests just connect.
        if ((mConnection.getRequestMethod().equals("POST") || mConnection.getRequestMethod().equals("PUT")) && mRequestBody != null) {
            OutputStreamWriter outputStreamWriter = null;

            // getOutputStream opens the connection, so the start time is taken after connecting
            // but before the body is sent.
            mConnection.setDoOutput(true);
            outputStreamWriter = new OutputStreamWriter(mConnection.getOutputStream(), StandardCharsets.UTF_8);
            // The start time comes from the network time source, not from the device clock.
            mStartTimestamp = MainComponentLocator.getMainComponent(mContext).getNetworkTimeUtils().getNetworkTime();
            outputStreamWriter.write(mRequestBody);
            outputStreamWriter.close();
        } else {
            mStartTimestamp = MainComponentLocator.getMainComponent(mContext).getNetworkTimeUtils().getNetworkTime();
            mConnection.connect();
        }
        // Reading, status handling and signature checks all happen in receiveResponse;
        // createResponseObject only runs if none of them throws.
        mHttpResponse = receiveResponse(mConnection);
        return createResponseObject(mHttpResponse);
    }

    /**
     * Variant of {@link #execute()} that takes a name to use as thread name.
     *
     * @param name  the name to use as the thread name for the execution.
     * @return      the created ResponseObject.
     * @throws AuthRequiredException
     * @throws HttpResponseStatusException
     * @throws InvalidSignatureException
     * @throws IOException
     */
    public ResponseObject executeWithName(String name) throws AuthRequiredException, HttpResponseStatusException, InvalidSignatureException, IOException {
        // Sets the name for this call and all later execute() calls on this instance.
        fullTAG = TAG + '-' + name;
        return execute();
    }

    /**
     * @return the associated context
     */
    public Context getContext() {
        return mContext;
    }

    public BaseHttpResponse getResponse() {
        return mHttpResponse;
    }

    /**
     * Receives the HTTP response and handles basic logic in case an exception occurs, the status
     * message can't be treated as successful response or the signature verification fails.
     *
     * @return the response class initialized with body and header fields
     * @throws HttpResponseStatusException in case the received response status can't be treated as success
     * @throws IOException                 is thrown in case a io error occurs in method getBody(), connect() of the request or any other io failure
     */
    public BaseHttpResponse receiveResponse(final HttpURLConnection connection) throws HttpResponseStatusException, InvalidSignatureException, IOException {
        // The body is read in the constructor, so the connection can be closed right after.
        final BaseHttpResponse response = new BaseHttpResponse(connection);
        connection.disconnect();
        // The status check runs before signature verification, so a failing status throws before
        // the signature is looked at.
        handleResponseStatus(response);
        checkResponseSignature(response);
        checkDynamicContentRequired(response);
        return response;
    }

    /**
     * Checks the "X-Eos-Dynamic-Content-Required" header from the responses and sets the result in
     * the session.
     *
     * @param response response to check the header
     */
    private void checkDynamicContentRequired(final BaseHttpResponse response) {
        final String headerText = response.getHeaderByName("X-Eos-Dynamic-Content-Required");
        // A missing header leaves the session untouched; any value other than "1" sets it to
        // false.
        if (headerText != null) {
            final boolean value = "1".equalsIgnoreCase(headerText);
            MainComponentLocator.getMainComponent(getContext()).getSession().setIsDynamicContentRequired(value);
        }
    }
}
