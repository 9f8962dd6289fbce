package de.rendavia.mticket.model.storage;

import haf.mw4;
import haf.pa8;
import haf.t72;

import java.util.Objects;

/**
 * Error entry of a storage response. Every field may be null.
 */
public class StorageError {

    @t72
    @pa8("errorUid")
    private String errorUid;

    @t72
    @pa8("errorCode")
    private String errorCode;

    /**
     * Typed as Object, so equals and hashCode depend on whatever value type ends up here.
     */
    @t72
    @pa8("ref")
    private Object ref;

    @t72
    @pa8("data")
    private mw4 data;

    /**
     * Leaves all four fields null.
     */
    public StorageError() {
    }

    public StorageError(String errorUid, String errorCode, Object ref, mw4 data) {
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

    public mw4 getData() {
        return data;
    }

    public void setData(mw4 data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StorageError that = (StorageError) o;
        // All four fields take part. ref and data are compared through their own equals.
        return Objects.equals(errorUid, that.errorUid) && Objects.equals(errorCode, that.errorCode) && Objects.equals(ref, that.ref) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorUid, errorCode, ref, data);
    }

    @Override
    public String toString() {
        return "errorUid: " + errorUid + ", errorCode: " + errorCode + ", ref: " + ref + ", data: " + data;
    }
}
