/*
 * Listener that is told the new server time offset.
 */
package de.rendavia.mticket.common;

public interface ServerTimeOffsetChangedListener {

    void onServerTimeOffsetChanged(long newOffset);
}
