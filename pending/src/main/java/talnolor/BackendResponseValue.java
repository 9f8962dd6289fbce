/*
 * Immutable value holding a backend status code and the wait before the next request. Equality and
 * hashing cover both fields and accept any BackendResponseBase.
 */
package talnolor;

public final class BackendResponseValue extends BackendResponseBase {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponseValue(int status, long nextRequestWaitMillis) {
        // A status of 0 counts as missing and is rejected with a NullPointerException, so every
        // instance carries a nonzero status.
        if (status != 0) {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        } else {
            throw new NullPointerException("Null status");
        }
    }

    @Override
    public final long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any BackendResponseBase and compares through its getters, so another
        // implementation with the same status and wait compares equal.
        if (!(obj instanceof BackendResponseBase)) {
            return false;
        }
        BackendResponseBase other = (BackendResponseBase) obj;
        if (StatusEnums.equal(this.status, other.getStatus()) && this.nextRequestWaitMillis == other.getNextRequestWaitMillis()) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hash = (StatusEnums.hash(this.status) ^ 1000003) * 1000003;
        long waitMillis = this.nextRequestWaitMillis;
        // Folds the 64-bit wait into 32 bits by XOR of its high and low halves; for example, 5 ms
        // gives 5.
        return hash ^ ((int) ((waitMillis >>> 32) ^ waitMillis));
    }

    @Override // java.lang.Object
    public final String toString() {
        return "BackendResponse{status=" + StatusNames.nameOf(this.status) + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
