/*
 * Builds signed JSON requests to the active backend and checks the server's signed replies. The
 * constructors store the body and content headers through setData. addAuthenticationHeader picks
 * anonymous, bearer-token or session authorization headers from the session's auth type.
 * addRequestSignature then stamps a network-time date header and an HMAC-SHA512 signature over the
 * body hash, the URL parts and selected headers. checkResponseSignature recomputes the server's
 * signature from the response body hash, date and content type. Because signing reads header
 * values from the connection when it runs, any header added after addRequestSignature is not
 * covered by the signature.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.exception.AuthRequiredException;
import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.exception.InvalidSignatureException;
import de.rendavia.mticket.helper.DeviceId;
import de.rendavia.mticket.model.error.ErrorDialogInfo;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.AuthorizationHeader;
import de.rendavia.mticket.session.LoggingLogoutCallback;
import de.rendavia.mticket.session.MobileShopSession;

import com.google.gson.JsonParseException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;


public abstract class TickeosRequest<T> extends BaseHttpRequest<T> {

    private static final String TAG = "TickeosRequest";

    /**
     * Locale.US keeps day and month names in English whatever the device locale is, and the static
     * block below sets the zone to GMT so the literal 'GMT' suffix matches the formatted time.
     */
    protected static final SimpleDateFormat DATE_FORMAT_RFC_1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    protected static final String CONTENT_TYPE_KEY = "Content-Type";
    protected static final String CONTENT_TYPE_DEFAULT = "application/json";
    protected static final String CONTENT_TYPE_VALUE_CHARSET_UTF8 = "application/json; charset=utf-8";
    protected static final String CONTENT_TYPE_VALUE_URL_ENCODED = "application/x-www-form-urlencoded";

    protected static final String CONTENT_LENGTH_KEY = "Content-Length";

    protected static final String EOS_DATE_KEY = "X-Eos-Date";
    protected static final String API_SIGNATURE_KEY = "X-Api-Signature";

    /**
     * When false, a 401 still throws HttpResponseStatusException, but the session is left logged
     * in.
     */
    protected boolean mAutoLogout = true;

    static {
        DATE_FORMAT_RFC_1123.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public TickeosRequest(Context context, URL url) {
        super(context, url);
        // The empty body becomes "{}" for POST in setData; for methods other than POST and PUT the
        // body argument is ignored and only the content headers are set.
        setData("", CONTENT_TYPE_VALUE_CHARSET_UTF8);
    }

    public TickeosRequest(Context context, URL url, String body){
        super(context, url);
        setData(body, CONTENT_TYPE_VALUE_CHARSET_UTF8);
    }

    public TickeosRequest(Context context, URL url, String body, String contentType) {
        super(context, url);
        setData(body, contentType);
    }

    /**
     * Needed because StringBuilder.append of a null String writes "null", so a missing header
     * would otherwise sign as that word instead of an empty field.
     */
    private static String convertNullToEmptyString(String stringToCheck) {
        return stringToCheck == null ? "" : stringToCheck;
    }

    /**
     * Signature of requests:
     * HMAC-SHA512 of (((X)|(HOST)|(PORT)|(PATH)|(DATE)|(CONTENT_TYPE)|(Authorization)|(TICKeos-Anonymous)|(EOS-SSO)|(USER-AGENT)))
     * <p/>
     * Whereby
     * - X = HMAC-SHA512 of the request body
     * - HOST = host of the request URL
     * - PORT = The target TCP Port
     * - PATH = Request Path, including the query if there is one
     * - DATE = Request X-Eos-Date header
     * - CONTENT_TYPE = The requests Content-Type header
     * - Authorization = The requests Authorization header
     * - TICKeos-Anonymous = The requests X-TICKeos-Anonymous header
     * - EOS-SSO = The requests X-EOS-SSO header
     * - USER-AGENT = The requests UA Header value
     * <p/>
     * Both hashes use the API key of the active backend.
     */
    private static String getApiSignatureForRequest(HttpURLConnection con, String body) {

        StringBuilder sb = new StringBuilder();

        String hashBody = HashAlgorithms.getHmacSha512(body, BackendManager.getActiveBackend().getAPIKey());
        sb.append(hashBody);
        sb.append("|");
        sb.append(con.getURL().getHost());
        sb.append("|");

        // getPort returns -1 when the URL names no port, so the scheme default is signed instead;
        // for example, an https URL without a port contributes 443.
        int port = con.getURL().getPort();
        if (port == -1) {
            port = con.getURL().getDefaultPort();
        }
        sb.append(port);
        sb.append("|");

        // The query is kept with its "?" separator, so ".../tickets?page=2" signs
        // "/tickets?page=2", while a URL without a query signs only the path.
        if (con.getURL().getQuery() != null) {
            sb.append(con.getURL().getPath() + "?" + con.getURL().getQuery());
        } else {
            sb.append(con.getURL().getPath());
        }

        sb.append("|");
        // The fields are appended in the fixed order given in the scheme above, separated by "|";
        // absent headers still add an empty field, so the separator count never changes.
        sb.append(convertNullToEmptyString(con.getRequestProperty(EOS_DATE_KEY)));
        sb.append("|");
        sb.append(convertNullToEmptyString(con.getRequestProperty(CONTENT_TYPE_KEY)));
        sb.append("|");
        sb.append(convertNullToEmptyString(con.getRequestProperty("Authorization")));
        sb.append("|");
        sb.append(convertNullToEmptyString(con.getRequestProperty("X-TICKeos-Anonymous")));
        sb.append("|");
        sb.append(convertNullToEmptyString(con.getRequestProperty("X-EOS-SSO")));
        sb.append("|");
        sb.append(convertNullToEmptyString(con.getRequestProperty("User-Agent")));

        // The outer HMAC uses the same active-backend API key as the body hash.
        return HashAlgorithms.getHmacSha512(sb.toString(), BackendManager.getActiveBackend().getAPIKey());
    }

    /**
     * Signature of the servers response:
     * HMAC-SHA512 of (((X)|(DATE)|(Content-Type)))
     * <p/>
     * Whereby
     * - X = HMAC-SHA512 of the responses body using the API key of the active backend
     * - DATE = Response X-Eos-Date header
     * - Content-Type = The responses Content-Type header, or the default content type if missing
     */
    private static String getApiSignatureForResponse(BaseHttpResponse response) {

        StringBuilder sb = new StringBuilder();

        String hashBody = HashAlgorithms.getHmacSha512(response.getBody(), BackendManager.getActiveBackend().getAPIKey());
        sb.append(hashBody);
        sb.append("|");
        sb.append(convertNullToEmptyString(response.getHeaderByName(EOS_DATE_KEY)));
        sb.append("|");
        // A response without Content-Type is signed as "application/json", not as an empty field.
        if(response.getHeaderByName(CONTENT_TYPE_KEY) != null) {
            sb.append(response.getHeaderByName(CONTENT_TYPE_KEY));
        } else {
            sb.append(CONTENT_TYPE_DEFAULT);
        }

        return HashAlgorithms.getHmacSha512(sb.toString(), BackendManager.getActiveBackend().getAPIKey());
    }

    public void addAnonymousHeader()
    {
        // Anonymous requests still carry the device identifier, added only if it is not already
        // present.
        mConnection.addRequestProperty("X-TICKeos-Anonymous", "1");
        this.addDeviceIdentifierHeader();
    }

    @Override
    public void addAuthenticationHeader() throws AuthRequiredException {
        // set request headers
        MobileShopSession session = MainComponentLocator.getMainComponent(getContext()).getSession();
        // NONE sends the anonymous flag, TCONNECT a bearer token, AUTHORIZATION the session's
        // stored headers; any other auth type throws with the endpoint path in the message.
        switch(session.getAuthType()) {
            case NONE:
                addAnonymousHeader();
                break;
            case TCONNECT:
                addTConnectHeader();
                break;
            case AUTHORIZATION:
                addAuthorizationHeader();
                break;
            default:
                throw new AuthRequiredException("Authentication required for Endpoint: " + mUrl.getPath());
        }
    }

    public void addAuthorizationHeader()
    {
        // addRequestProperty appends rather than replaces, so two authorizations with the same
        // header name both end up on the request.
        for (Authorization authorization : MainComponentLocator.getMainComponent(getContext())
                .getSession().getAuthorization()) {
            AuthorizationHeader header = authorization.getHeader();
            mConnection.addRequestProperty(header.getHttpHeaderName(), header.getHttpHeaderValue());
        }
        this.addDeviceIdentifierHeader();
    }

    public void addDeviceIdentifierHeader()
    {
        // All three auth paths call this method, so the guard stops a second Device-Identifier
        // value from being appended.
        if(mConnection.getRequestProperties().containsKey("Device-Identifier")) {
            // header was already set
            return;
        }

        mConnection.addRequestProperty("Device-Identifier",
                DeviceId.getHashedDeviceId(getContext()));
    }

    @Override
    public void addRequestSignature() {
        // Uses network time from the component's NetworkTimeUtils rather than the device clock,
        // converted from milliseconds through Date.
        String requestDate = DATE_FORMAT_RFC_1123.format(new Date(MainComponentLocator.getMainComponent(getContext())
                .getNetworkTimeUtils().getNetworkTime()));
        this.mConnection.setRequestProperty(EOS_DATE_KEY, requestDate);

        // A null body (for example, after setData on a GET) is stored and signed as "".
        if (this.mRequestBody == null) {
            this.mRequestBody = "";
        }

        // setRequestProperty replaces any earlier value, so signing twice leaves only the latest
        // signature.
        this.mConnection.setRequestProperty(API_SIGNATURE_KEY, getApiSignatureForRequest(mConnection, this.mRequestBody));
    }

    public void addTConnectHeader() {
        mConnection.addRequestProperty("Authorization", "Bearer " + MainComponentLocator.getMainComponent(getContext()).getSession().getTConnectAccessToken());
        this.addDeviceIdentifierHeader();
    }

    /**
     * Compares the API-Signature of the server with the calculated API-Signature.
     *
     * @param baseHttpResponse response from running a request
     * @throws InvalidSignatureException if the given API-Signatures do not match
     */
    @Override
    public void checkResponseSignature(BaseHttpResponse baseHttpResponse) throws InvalidSignatureException {
        String signature = getApiSignatureForResponse(baseHttpResponse);
        String serverSignature = baseHttpResponse.getHeaderByName(API_SIGNATURE_KEY);
        // Case-insensitive so hex digits in either case match; a missing server header yields
        // null, which never matches, so the exception is thrown.
        if (!signature.equalsIgnoreCase(serverSignature)) {
            throw new InvalidSignatureException("API-Signature " + serverSignature + " of Server response is invalid");
        }
    }

    @Override
    public void handleResponseStatus(BaseHttpResponse response) throws HttpResponseStatusException {
        MobileShopSession session = MainComponentLocator.getMainComponent(getContext()).getSession();

        HttpResponseStatus status = response.getHttpResponseStatus();
        // set status and handle some states specially
        switch (status.getStatusCode()) {
            case HttpResponseStatus.OK:
            case HttpResponseStatus.OK_NO_CONTENT:
                break; // successful responses
            case HttpResponseStatus.UNAUTHORIZED:
                // Logout happens only with auto-logout enabled, a registered auth type and an
                // authenticated session, and it forces a full data reset; the exception is thrown
                // in every 401 case.
                if (mAutoLogout && session.isCurrentAuthTypeRegistered() && session.isAuthenticated()) {
                    boolean allDataResetForced = true;
                    session.logout(allDataResetForced, new LoggingLogoutCallback());
                }
                throw new HttpResponseStatusException(response);
            // 404 returns without an exception or dialog parsing, so the caller receives the
            // response with its 404 status.
            case HttpResponseStatus.NOT_FOUND:
                break; // nothing to do
            default:
                // on error, parse the dialog info from the body
                String jsonMessage = response.getBody();
                // The body is parsed as ErrorDialogInfo and attached to the response's status,
                // where getErrorDialogInfo exposes it; a non-JSON body is only logged, and the
                // exception is thrown either way.
                if (null != jsonMessage && !jsonMessage.isEmpty()) {
                    try {
                        ErrorDialogInfo errorDialogInfo =
                                GsonUtils.getGson().fromJson(jsonMessage, ErrorDialogInfo.class);
                        status.setErrorDialog(errorDialogInfo);
                    } catch (JsonParseException exception) {
                        LogCat.i(TAG, "handleResponse body: " + response.getBody());
                    }
                }
                throw new HttpResponseStatusException(response);
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Every subclass asks for authentication headers unless it overrides this method.
        return true;
    }

    public void setAutoLogout(boolean autoLogout) {
        this.mAutoLogout = autoLogout;
    }

    /**
     * Sets the data of the request body and the content headers. The body is
     * only used for PUT and POST requests; an empty POST body becomes "{}".
     *
     * @param body        data for request
     * @param contentType specifies the content type of the body
     */
    public void setData(String body, String contentType) {
        // Reads the connection's current method, so the method must already be set on mConnection,
        // which the super constructor is expected to provide.
        if (this.mConnection.getRequestMethod().equals(RequestMethod.POST.key)) {
            if (body == null || body.length() == 0) {
                this.mRequestBody = "{}";
            } else {
                this.mRequestBody = body;
            }
        } else if (this.mConnection.getRequestMethod().equals(RequestMethod.PUT.key)) {
            this.mRequestBody = body;
        }

        // set content type
        this.mConnection.setRequestProperty(CONTENT_TYPE_KEY, contentType);

        // set content length
        if(mRequestBody == null) {
            // With no body, Content-Length is "0".
            mConnection.setRequestProperty(CONTENT_LENGTH_KEY, "0");
        } else {
            // Content-Length counts bytes in the default charset (UTF-8 on Android), not
            // characters; "{}" gives 2, and each two-byte letter such as "ä" counts as two.
            mConnection.setRequestProperty(CONTENT_LENGTH_KEY, String.valueOf(mRequestBody.getBytes().length));
        }
    }

    /**
     * The key strings are compared with HttpURLConnection.getRequestMethod in setData, so they
     * must be the exact uppercase HTTP method names.
     */
    public enum RequestMethod {
        GET("GET"),
        PUT("PUT"),
        DELETE("DELETE"),
        POST("POST");

        public final String key;

        private RequestMethod(String key) {
            this.key = key;
        }
    }

}
