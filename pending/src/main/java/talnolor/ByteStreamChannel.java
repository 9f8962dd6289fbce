/*
 * Write side of a byte channel. Send, write, skip, receive and the writeBytes and writeFrom calls
 * take a continuation and return an Object result, alongside cancel, flush and a closed-for-write
 * check.
 */
package talnolor;

import java.nio.ByteBuffer;

public interface ByteStreamChannel {
    boolean cancel(Throwable th);

    void flush();

    boolean isClosedForWrite();

    Object receive(int count, Continuation<? super Unit> continuation);

    Object send(DataChunk chunk, ContinuationImpl continuation);

    Object skip(long count, Continuation<? super Unit> continuation);

    Object write(ByteBuffer byteBuffer, SuspendLambda suspendLambda);

    Object writeBytes(byte[] bytes, int length, ContinuationImpl continuation);

    Object writeFrom(ReadSource source, Continuation<? super Unit> continuation);
}
