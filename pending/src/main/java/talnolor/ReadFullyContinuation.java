/*
 * Holds the suspended state of a readFully call on ByteChannelSequentialBase: the saved channel,
 * buffer, offset and length, plus the value it resumes with.
 */
package talnolor;

@DebugMetadata(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = {544, 548}, m = "readFully$suspendImpl")
public final class ReadFullyContinuation extends ContinuationImpl {
    public ByteChannelSequentialBase channel;
    public byte[] buffer;
    public int offset;
    public int length;
    public Object result;
    public int resumeState;
    public final ByteChannelSequentialBase owner;

    public ReadFullyContinuation(ByteChannelSequentialBase owner, Continuation<? super ReadFullyContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of resumeState, then re-enters H with this continuation, passing null
        // and 0 for the other arguments.
        this.resumeState |= Integer.MIN_VALUE;
        return ByteChannelSequentialBase.H(this.owner, null, 0, this);
    }
}
