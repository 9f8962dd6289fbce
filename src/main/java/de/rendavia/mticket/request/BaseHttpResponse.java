package de.rendavia.mticket.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.exception.InvalidSignatureException;
import de.rendavia.mticket.network.HttpHeaderList;
import de.rendavia.mticket.network.HttpUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLException;

/**
 * Base class for all http responses.
 */
public class BaseHttpResponse implements Parcelable {

    private static final String TAG = "BaseHttpResponse";

    private static final String DATE_SERVER_PATTERN = "EEE, d MMM yyyy HH:mm:ss z";

    private HttpResponseStatus mStatus;
    private HttpHeaderList mHeaders;
    private String mBody;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order: status, header
        // bundle, body.
        dest.writeParcelable(mStatus, 0);
        dest.writeBundle(mHeaders != null ? mHeaders.getAsBundle() : null);
        dest.writeString(mBody);
    }

    /**
     * Needed by Parcelable so instances can be rebuilt from a Parcel.
     */
    public static final Creator<BaseHttpResponse> CREATOR = new Creator<BaseHttpResponse>() {
        @Override
        public BaseHttpResponse createFromParcel(Parcel source) {
            return new BaseHttpResponse(source);
        }

        @Override
        public BaseHttpResponse[] newArray(int size) {
            return new BaseHttpResponse[size];
        }
    };

    private BaseHttpResponse(Parcel source) {
        mStatus = source.readParcelable(HttpResponseStatus.class.getClassLoader());
        final Bundle headers = source.readBundle(getClass().getClassLoader());
        mHeaders = headers != null ? new HttpHeaderList(headers) : null;
        mBody = source.readString();
    }

    public BaseHttpResponse(final HttpResponseStatus status, final HttpHeaderList headers, final String body) {
        mStatus = status;
        mHeaders = headers;
        // Goes through setBody so a non-200 status also gets the server message extracted.
        setBody(body);
    }

    /**
     * Constructor used to setup the object from a parent, failed connection.
     *
     * @param parentException the empty exception thrown by the http client
     */
    public BaseHttpResponse(final Throwable parentException) {
        // For status exceptions, status, headers and body are taken over from the wrapped
        // response.
        if (parentException instanceof HttpResponseStatusException) {
            mStatus = ((HttpResponseStatusException) parentException).getBaseHttpResponse().getHttpResponseStatus();
            mHeaders = ((HttpResponseStatusException) parentException).getBaseHttpResponse().getHttpHeaderList();
            mBody = ((HttpResponseStatusException) parentException).getBaseHttpResponse().getBody();
        } else {
            // Timeout and SSL failures share NETWORK_SOCKET_TIMEOUT; unmatched exception types get UNKNOWN_ERROR.
            if (parentException instanceof ConnectException) {
                mStatus = new HttpResponseStatus(HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT);
            } else if (parentException instanceof SocketTimeoutException) {
                mStatus = new HttpResponseStatus(HttpResponseStatus.NETWORK_SOCKET_TIMEOUT);
            } else if (parentException instanceof SSLException) {
                mStatus = new HttpResponseStatus(HttpResponseStatus.NETWORK_SOCKET_TIMEOUT);
            } else if (parentException instanceof InvalidSignatureException) {
                mStatus = new HttpResponseStatus(HttpResponseStatus.INVALID_SIGNATURE);
            } else if (parentException instanceof UnknownHostException) {
                // In this branch mHeaders and mBody stay null.
                mStatus = new HttpResponseStatus(HttpResponseStatus.NETWORK_UNREACHABLE);
            } else {
                mStatus = new HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR);
            }
            // The cause is kept on the status only for exceptions without a response.
            mStatus.setException(parentException);
        }
    }

    public BaseHttpResponse(final HttpURLConnection connection) throws IOException {
        // The status must be set first; both the stream choice below and setBody read it.
        setStatus(connection);
        setHeader(connection);
        InputStream in = null;
        String body = null;
        try {
            // Statuses of 400 and above have their body on the error stream, since getInputStream
            // throws for them.
            if (mStatus.getStatusCode() < 400) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }
            body = HttpUtils.convertInputStreamToString(in);
        } catch (final IOException ioException) {
            // A failed read is only logged; the body stays null and the response is still built.
            LogCat.stackTrace(TAG, ioException.getClass().getSimpleName() + " while reading input stream. " + ioException.getMessage(), ioException);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioException) {
                LogCat.stackTrace(TAG, ioException);
            }
        }
        setBody(body);
    }

    /**
     * internal setter needed for different ways of obtaining the content
     *
     * @param body the response body or null
     */
    private void setBody(final String body) {
        this.mBody = body;
        // Every status other than 200, including other 2xx codes, triggers the search for a server
        // message.
        if (mStatus.getStatusCode() != HttpURLConnection.HTTP_OK) {
            mStatus.setServerMessage(getErrorMessageFromServer());
            if (mStatus.hasServerMessage()) {
                LogCat.w(TAG, "Server responds with: " + mStatus.getServerMessage());
            }
        }
    }

    private void setHeader(final HttpURLConnection connection) {
        this.mHeaders = new HttpHeaderList(connection.getHeaderFields());
    }

    /**
     * Try to extract an error _message from the body.
     *
     * @return NULL if content-type is not JSON, if JSON is corrupted or if it does not contain _message.
     */
    private String getErrorMessageFromServer() {
        final String contentType = getHeaderByName("Content-Type");
        // Only non-empty bodies whose Content-Type starts with "application/json" are parsed;
        // everything else returns null.
        if (mBody != null && mBody.length() > 0 && contentType != null && contentType.startsWith("application/json")) {
            try {
                final JsonElement jEl = JsonParser.parseString(mBody);
                String _message;
                if (jEl instanceof JsonObject) {
                    JsonObject jObj = jEl.getAsJsonObject();
                    if (jObj.has("message")) {
                        final JsonElement _messageEl = jObj.get("message");
                        if (_messageEl instanceof JsonPrimitive) {
                            // Only a string "message" counts; numbers, booleans, objects and
                            // arrays give null.
                            if (((JsonPrimitive) _messageEl).isString()) {
                                _message = ((JsonPrimitive) _messageEl).getAsString();
                                return _message;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogCat.stackTrace(TAG, "getErrorMessageFromServer() parsing of json body failed", e);
            }
        }
        return null;
    }

    /**
     * @return the status for this response
     */
    public HttpResponseStatus getHttpResponseStatus() {
        return mStatus;
    }

    /**
     * internally sets the http response status from the given connection
     */
    private void setStatus(final HttpURLConnection connection) throws IOException {
        mStatus = new HttpResponseStatus(connection);
    }

    /**
     * @return the response body
     */
    public String getBody() {
        return mBody;
    }

    /**
     * get the date of the server
     *
     * @return the Date from server header line in milliseconds
     */
    public long getServerTime() {
        // The device time is returned when the Date header is missing or cannot be parsed.
        long time = System.currentTimeMillis();
        String ds = getHeaderByName("Date");

        try {
            // Locale.ENGLISH lets day and month names parse whatever the device locale. A new
            // formatter is made on each call, so none is shared between threads.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_SERVER_PATTERN, Locale.ENGLISH);
            Date date = simpleDateFormat.parse(ds);
            time = date.getTime();
        } catch (IllegalArgumentException | NullPointerException | ParseException exception) {
            LogCat.stackTrace(TAG, exception.getClass().getSimpleName() + " in getServerTimeOffset: " + exception.getMessage(), exception);
        }
        return time;
    }

    /**
     * @return true if the internal body String is null, empty, "{}" or "[]", otherwise false
     */
    public boolean isBodyEmpty() {
        // Only exact matches count; whitespace around "{}" or "[]" makes the body count as
        // non-empty.
        if (mBody == null || mBody.length() == 0 || mBody.equals("{}") || mBody.equals("[]")) {
            return true;
        }
        return false;
    }

    /**
     * Will return the String associated with the given key or null if the key is not contained in this list.
     *
     * @param key the key
     * @return      the value associated with the given key or {@code null} if no entry is found
     */
    public String getHeaderByName(String key) {
        // mHeaders is null for responses built from a connection exception.
        if (mHeaders != null && mHeaders.contains(key)) {
            return mHeaders.get(key);
        }
        return null;
    }

    /**
     *
     * @return the header for this response
     */
    public HttpHeaderList getHttpHeaderList() {
        return mHeaders;
    }
}
