/*
 * Represents one logged invocation: its time, kind, method name, JSON arguments, outcome and an
 * optional stack trace. It also formats that data as readable text. Some constructors take live
 * values, turning a Throwable into its printed stack trace. Another takes stored values, meaning
 * enum ordinals and a JSON string as read from a database row. appendFullInfo combines the format
 * helpers into a multi-line report. The Parcel constructor and writeToParcel must keep the same
 * field order: time, kind, method, exception, args, result.
 */
package de.rendavia.mticket.peer.invocation;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonParcelUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class InvocationEvent implements Parcelable {
    /**
     * Holds the full printed stack trace, or null when no exception was given.
     */
    private final String mException;

    public enum Kind {
        KIND_TEST,
        KIND_ACTIVITY,
        KIND_CALL,
        KIND_CALLBACK
    }

    public enum Result {
        RESULT_SUCCESS,
        RESULT_FAIL,
        RESULT_EXCEPTION
    }

    public enum Type {
        TYPE_DEFAULT,
        TYPE_PRODUCT,
    }

    private final long mTime;
    private final Kind mKind;
    private final String mMethod;
    private final Result mResult;
    private final JsonElement mArgs;

    public InvocationEvent(Kind kind, String method, JsonElement args, Result result, Throwable exception) {
        // The time is taken at construction, in epoch milliseconds.
        mTime = System.currentTimeMillis();
        mKind = kind;
        mMethod = method;
        if (exception != null) {
            StringWriter errors = new StringWriter();
            // The whole printStackTrace output, including any cause chain, is captured as one
            // string.
            exception.printStackTrace(new PrintWriter(errors));
            mException = errors.toString();
        } else {
            mException = null;
        }

        mArgs = args;
        mResult = result;
    }

    public InvocationEvent(long time, Kind kind, String method, JsonElement args, Result result, Throwable exception) {
        mTime = time;
        mKind = kind;
        mMethod = method;
        if (exception != null) {
            StringWriter errors = new StringWriter();
            exception.printStackTrace(new PrintWriter(errors));
            mException = errors.toString();
        } else {
            mException = null;
        }

        mArgs = args;
        mResult = result;
    }

    public InvocationEvent(long time, Kind kind, String method, JsonElement args, Result result, String exception) {
        mTime = time;
        mKind = kind;
        mMethod = method;
        mException = exception;
        mArgs = args;
        mResult = result;
    }

    /**
     * Kind and result arrive as enum ordinals. Reordering or inserting constants in Kind or Result
     * therefore changes the meaning of stored values. An ordinal outside the range throws
     * ArrayIndexOutOfBoundsException.
     */
    public InvocationEvent(long time, int kindOrdinal, String method, String argsStr, int resultOrdinal, String exception) {
        mTime = time;
        mKind = Kind.values()[kindOrdinal];
        mMethod = method;
        mException = exception;
        mArgs = getJson(argsStr);
        mResult = Result.values()[resultOrdinal];
    }

    public static JsonElement getJson(String jsonStr) {
        // A null string gives null arguments. Otherwise Gson parses the string and throws on
        // malformed JSON.
        if (jsonStr == null) return null;
        return JsonParser.parseString(jsonStr);
    }

    public static String toJsonStr(JsonElement element, boolean prettyPrint) {
        // Null arguments print as the literal text null, not as an empty string.
        if (element == null) return "null";
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (prettyPrint) gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().toJson(element);
    }

    private String formatException(boolean firstLineOnly) {
        // Callers reach this only after hasException, so mException is non-null here.
        String exception = mException;
        if (firstLineOnly) {
            // format exception: only use first line
            int firstLineExclusiveIdx = exception.indexOf("\n");
            // A trace with no newline is kept whole. For example, "java.io.IOException: x\n\tat
            // ..." becomes "java.io.IOException: x".
            if (firstLineExclusiveIdx >= 0) {
                exception = exception.substring(0, firstLineExclusiveIdx);
            }
        }

        return "Exception: " + exception;
    }

    private boolean hasException() {
        // An empty string counts as no exception, just like null.
        return mException != null && mException.length() > 0;
    }

    public CharSequence formatArgs(boolean prettyPrint) {
        return "Arguments: " + toJsonStr(mArgs, prettyPrint);
    }

    public CharSequence formatReturnValue() {
        return "Result: " + mResult.name();
    }

    public void appendFullInfo(StringBuilder sb, boolean verboseException) {
        // verboseException also turns on pretty printing of the arguments. It is inverted for
        // formatException, so only the verbose report shows the full trace.
        sb.append("Time: ").append(new Date(mTime)).append("\nMethod: ").append(mMethod).append("\n").append(formatArgs(verboseException)).append("\n").append(formatReturnValue());
        if (hasException()) {
            sb.append("\n").append(formatException(!verboseException));
        }
    }

    // Getters
    public JsonElement getArgs() {
        return mArgs;
    }

    public String getException() {
        return mException;
    }

    public Kind getKind() {
        return mKind;
    }

    public String getMethod() {
        return mMethod;
    }

    public Result getResult() {
        return mResult;
    }

    public long getTime() {
        return mTime;
    }

    public Type getType() {
        // Subclasses override this to report their own type.
        return Type.TYPE_DEFAULT;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public InvocationEvent(Parcel in) {
        mTime = in.readLong();
        // These reads must match the order in writeToParcel exactly, or the fields come back
        // misaligned.
        mKind = Kind.values()[in.readInt()];
        mMethod = in.readString();
        mException = in.readString();
        // The arguments are read between the exception and the result, in the same position
        // writeToParcel writes them.
        mArgs = GsonParcelUtils.readFromParcel(in);
        mResult = Result.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTime);
        dest.writeInt(mKind.ordinal());
        dest.writeString(mMethod);
        dest.writeString(mException);
        GsonParcelUtils.writeToParcel(mArgs, dest);
        dest.writeInt(mResult.ordinal());
    }

    public static final Parcelable.Creator<InvocationEvent> CREATOR = new Parcelable.Creator<InvocationEvent>() {
        public InvocationEvent createFromParcel(Parcel in) {
            throw new UnsupportedOperationException();
        }

        public InvocationEvent[] newArray(int size) {
            return new InvocationEvent[size];
        }
    };
}
