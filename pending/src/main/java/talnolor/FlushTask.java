/*
 * Queue task that writes a window update for one stream through a connection's frame writer.
 * realTime and streamId are passed to windowUpdate in that order. An IOException is handed to
 * connection.fail instead of propagating, and runImpl returns -1 in both cases.
 */
package talnolor;

import java.io.IOException;

public final class FlushTask extends QueueTask {
    public final StreamConnection connection;
    public final int streamId;
    public final long realTime;

    public FlushTask(String str, StreamConnection appRuntime, int dstIndexExclusive, long srcIndexInclusive) {
        super(str, true);
        this.connection = appRuntime;
        this.streamId = dstIndexExclusive;
        this.realTime = srcIndexInclusive;
    }

    @Override
    public final long runImpl() {
        StreamConnection connection = this.connection;
        try {
            FrameWriter writer = connection.writer;
            int streamId = this.streamId;
            writer.windowUpdate(realTime, streamId);
        } catch (IOException e) {
            connection.fail(e);
        }
        return -1L;
    }
}
