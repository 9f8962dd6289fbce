/*
 * Immutable snapshot of three clock readings in milliseconds: epoch time, elapsed realtime and
 * uptime. It compares by value with any StartupTimeBase.
 */
package talnolor;

public final class StartupTime extends StartupTimeBase {
    public final long elapsedRealtime;
    public final long epochMillis;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public final long elapsedRealtimeMillis() {
        return this.elapsedRealtime;
    }

    @Override
    public final long epochMillis() {
        return this.epochMillis;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof StartupTimeBase) {
            StartupTimeBase other = (StartupTimeBase) obj;
            // Compares through the other object's accessors, so any StartupTimeBase with the same
            // three readings is equal, not only a StartupTime.
            if (this.epochMillis != other.epochMillis() || this.elapsedRealtime != other.elapsedRealtimeMillis() || this.uptimeMillis != other.uptimeMillis()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        long epoch = this.epochMillis;
        long elapsed = this.elapsedRealtime;
        long uptime = this.uptimeMillis;
        // Each long is folded to an int by xoring its high and low halves. The three results are
        // then combined as ((h1 ^ 1000003) * 1000003 ^ h2) * 1000003 ^ h3, in epoch, elapsed,
        // uptime order.
        return ((((((int) (epoch ^ (epoch >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((elapsed >>> 32) ^ elapsed))) * 1000003) ^ ((int) (uptime ^ (uptime >>> 32)));
    }

    @Override
    public final long uptimeMillis() {
        return this.uptimeMillis;
    }

    public final String toString() {
        return "StartupTime{epochMillis=" + this.epochMillis + ", elapsedRealtime=" + this.elapsedRealtime + ", uptimeMillis=" + this.uptimeMillis + "}";
    }
}
