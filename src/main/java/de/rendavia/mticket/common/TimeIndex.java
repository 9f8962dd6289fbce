/*
 * Holds an elapsed time and a server time as a mutable pair of longs; both are set in the
 * constructor and can be changed one at a time through the setters.
 */
package de.rendavia.mticket.common;

public class TimeIndex {

    private long elapsedTime;
    private long serverTime;

    public TimeIndex(long elapsedTime, long serverTime) {
        this.elapsedTime = elapsedTime;
        this.serverTime = serverTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setElapsedTime(long pElapsedTime) {
        this.elapsedTime = pElapsedTime;
    }

    public void setServerTime(long pServerTime) {
        this.serverTime = pServerTime;
    }
}
