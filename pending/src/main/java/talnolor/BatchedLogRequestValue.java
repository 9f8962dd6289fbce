/*
 * Wraps a list of log request entries as a value whose equality, hash and text form derive from
 * that list alone.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequestValue extends AbstractBatchedLogRequest {
    public final List<LogRequestData> logRequests;

    public BatchedLogRequestValue(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final List<LogRequestData> getLogRequests() {
        return logRequests;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof AbstractBatchedLogRequest) {
            AbstractBatchedLogRequest other = (AbstractBatchedLogRequest)o;
            // Matches any AbstractBatchedLogRequest, not only this class, by comparing list
            // contents.
            return logRequests.equals(other.getLogRequests());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the list hash with a fixed constant, so equal lists give equal hashes.
        return logRequests.hashCode() ^ 0xf4243;
    }

    @Override
    public final String toString() {
        return ToStringHelper.appendAndFinish(new StringBuilder("BatchedLogRequest{logRequests="), logRequests, "}");
    }
}
