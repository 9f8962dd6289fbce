/*
 * Carries one storage error: a uid, a code, a free-form ref and a JSON data object, each mapped to
 * its JSON key by SerializedName. Equality and hashCode cover all four fields.
 */
package de.rendavia.mticket.model.storage;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.Objects;

public class StorageError {

    @Expose
    @SerializedName("errorUid")
    private String errorUid;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: a string, a number as Double,
     * a boolean, a map or a list.
     */
    @Expose
    @SerializedName("ref")
    private Object ref;

    /**
     * Kept as a raw JsonObject tree, whose equals compares contents structurally.
     */
    @Expose
    @SerializedName("data")
    private JsonObject data;

    /**
     * Leaves all four fields null.
     */
    public StorageError() {
    }

    public StorageError(String errorUid, String errorCode, Object ref, JsonObject data) {
        this.errorUid = errorUid;
        this.errorCode = errorCode;
        this.ref = ref;
        this.data = data;
    }

    public String getErrorUid() {
        return errorUid;
    }

    public void setErrorUid(String errorUid) {
        this.errorUid = errorUid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Object getRef() {
        return ref;
    }

    public void setRef(Object ref) {
        this.ref = ref;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StorageError that = (StorageError) o;
        // Two errors are equal only when all four fields match; ref is compared by the equals of
        // whatever runtime type it holds.
        return Objects.equals(errorUid, that.errorUid) && Objects.equals(errorCode, that.errorCode) && Objects.equals(ref, that.ref) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorUid, errorCode, ref, data);
    }

    @Override
    public String toString() {
        // With only a code set, for example, this gives "errorUid: null, errorCode: E1, ref: null,
        // data: null".
        return "errorUid: " + errorUid + ", errorCode: " + errorCode + ", ref: " + ref + ", data: " + data;
    }
}
