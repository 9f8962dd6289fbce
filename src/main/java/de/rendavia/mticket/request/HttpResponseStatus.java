package de.rendavia.mticket.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.error.ErrorDialogInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Status container for {@link BaseHttpResponse}. Contains status code,
 * error message and if occurred also exception.
 */
public class HttpResponseStatus implements Parcelable
{
    private static final String TAG = "HttpResponseStatus";

    /**
     * Negative codes mark states where no HTTP exchange produced a code. They cannot collide with
     * real HTTP codes, which range from 100 to 599.
     */
    public static final int NO_USER_LOGGED_IN = -2;
    public static final int UNKNOWN_ERROR = -1;
    // standard HTTP status codes
    public static final int OK = HttpURLConnection.HTTP_OK; // 200
    public static final int OK_NO_CONTENT = HttpURLConnection.HTTP_NO_CONTENT; // 204
    public static final int BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST; // 400
    public static final int UNAUTHORIZED = HttpURLConnection.HTTP_UNAUTHORIZED; // 401
    public static final int FORBIDDEN = HttpURLConnection.HTTP_FORBIDDEN; // 403
    public static final int NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND; // 404
    public static final int INTERNAL_SERVER_ERROR = HttpURLConnection.HTTP_INTERNAL_ERROR; // 500
    public static final int SYSTEM_MAINTENANCE = 503;

    // custom status codes
    public static final int OUTDATED_APP_VERSION = 409;
    /**
     * This value and OUTDATED_APP_VERSION reuse the values of HTTP 409 and 410. A server response
     * carrying either code therefore compares equal to them.
     */
    public static final int OUTDATED_OS_VERSION = 410;
    /**
     * Codes 0 to 5 lie below the HTTP range, so they cannot be confused with a status a server
     * sends in a valid HTTP response.
     */
    public static final int INVALID_SIGNATURE = 5;
    public static final int NETWORK_UNREACHABLE = 0;
    @Deprecated
    public static final int NETWORK_NO_HTTP_RESPONSE = 1;
    public static final int NETWORK_CONNECTION_TIMEOUT = 2;
    public static final int NETWORK_SOCKET_TIMEOUT = 3;
    public static final int NETWORK_NO_INTERNET = 4;

    private int status_code;
    private String status_code_msg;
    private String server_message;

    private Throwable exception;
    private ErrorDialogInfo mErrorDialog;

    /**
     * Messages start as empty strings rather than null. toString then prints them, and
     * hasServerMessage stays false until a server message is set.
     */
    public HttpResponseStatus() {
        status_code_msg = "";
        server_message = "";
        setStatusCode(UNKNOWN_ERROR);
    }

    public HttpResponseStatus(int newStatusCode) {
        status_code_msg = "";
        server_message = "";
        setStatusCode(newStatusCode);
    }

    public HttpResponseStatus(HttpURLConnection connection) throws IOException {
        status_code_msg = "";
        server_message = "";
        // getResponseCode can throw IOException, which propagates to the caller. It returns -1
        // when no valid code can be read, and -1 equals UNKNOWN_ERROR.
        setStatusCode(connection.getResponseCode());
        // getResponseMessage can return null, so status_code_msg may be null after this
        // constructor.
        setStatusCodeMessage(connection.getResponseMessage());
    }

    public static HttpResponseStatus fromJson(String json) {
        return GsonUtils.getGson().fromJson(json, HttpResponseStatus.class);
    }

    public static String toJson(HttpResponseStatus status) {
        return GsonUtils.getGson().toJson(status, HttpResponseStatus.class);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone shifts
     * every later field.
     */
    private HttpResponseStatus(Parcel parcel) {
        status_code = parcel.readInt();
        status_code_msg = parcel.readString();
        server_message = parcel.readString();
        exception = (Throwable) parcel.readSerializable();
        mErrorDialog = parcel.readParcelable(ErrorDialogInfo.class.getClassLoader());
    }

    /**
     * Returns dialog info received by an error response.
     *
     * @return dialog info or null
     */
    public ErrorDialogInfo getErrorDialogInfo() {
        return mErrorDialog;
    }

    /**
     * Returns {@link HttpResponseStatus}.getException(), may be null!
     *
     * @return throwable or null
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * @return message of exception or null
     */
    public String getExceptionMessage() {
        if (exception != null) {
            return exception.getMessage();
        }
        return null;
    }

    /**
     * Returns {@link HttpResponseStatus}.getServerMessage().
     *
     * @return server message of this response
     */
    public String getServerMessage() {
        return server_message;
    }

    /**
     * Returns {@link HttpResponseStatus}.getStatusCode().
     *
     * @return status code of this response
     */
    public int getStatusCode() {
        return status_code;
    }

    /**
     * Returns {@link HttpResponseStatus}.getStatusCodeMessage().
     *
     * @return status code short message of this response
     */
    public String getStatusCodeMessage() {
        return status_code_msg;
    }

    /**
     * @return true if exception occurred, otherwise false
     */
    public boolean hasException() {
        return exception != null;
    }

    /**
     * @return true if exception has a graphic message, otherwise false
     */
    public boolean hasExceptionMessage() {
        // The null check must come first because TextUtils.isGraphic fails on null. A
        // whitespace-only message counts as no message.
        return hasException() && exception.getMessage() != null
                && TextUtils.isGraphic(exception.getMessage());
    }

    /**
     * @return true if server has sent a graphic message, otherwise false
     */
    public boolean hasServerMessage() {
        // A null or whitespace-only server message is treated as absent.
        return server_message != null && TextUtils.isGraphic(server_message);
    }

    /**
     * Sets dialog info.
     *
     * @param errorDialog dialog info
     */
    public void setErrorDialog(ErrorDialogInfo errorDialog) {
        this.mErrorDialog = errorDialog;
    }

    /**
     * Sets throwable exception.
     *
     * @param exceptionObject throwable
     */
    public void setException(Throwable exceptionObject) {
        this.exception = exceptionObject;
    }

    /**
     * Attaches a message received by the server by an error.
     *
     * @param newServerMessage text message received from server
     */
    public void setServerMessage(String newServerMessage) {
        server_message = newServerMessage;
    }

    /**
     * Sets the status code of this response.
     *
     * @param newStatusCode status code
     */
    public void setStatusCode(int newStatusCode) {
        status_code = newStatusCode;
    }

    /**
     * Sets the short status code message of this response.
     *
     * @param newStatusCodeMessage short status message
     */
    public void setStatusCodeMessage(String newStatusCodeMessage) {
        status_code_msg = newStatusCodeMessage;
    }

    /**
     * Leaves out a whitespace-only server message. The exception appears only as its simple class
     * name and message, without a stack trace.
     */
    @Override
    public String toString() {
        StringBuilder response = new StringBuilder();
        response.append("HttpResponseStatus{");
        response.append("status_code = ").append(status_code);
        response.append(", status_code_msg = ").append(status_code_msg);
        if (hasServerMessage()) {
            response.append(", server_message = ").append(server_message);
        }
        if (hasException()) {
            response.append(", exception = ").append(exception.getClass().getSimpleName()).append(": ").append(exception.getMessage());
        }
        response.append("}");
        return response.toString();
    }

    // Parcelable implementation =============================================

    public static final Parcelable.Creator<HttpResponseStatus> CREATOR = new Parcelable.Creator<HttpResponseStatus>() {
        @Override
        public HttpResponseStatus createFromParcel(Parcel in) {
            return new HttpResponseStatus(in);
        }

        @Override
        public HttpResponseStatus[] newArray(int size) {
            return new HttpResponseStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in the Parcel constructor. The exception is
        // written as a Serializable.
        parcel.writeInt(status_code);
        parcel.writeString(status_code_msg);
        parcel.writeString(server_message);
        parcel.writeSerializable(exception);
        parcel.writeParcelable(mErrorDialog, flags);
    }
}
