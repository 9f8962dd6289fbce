/*
 * Holds the suspended locals of a Flow emitAll call and re-enters Lazies.emitAllImpl when resumed.
 */
package talnolor;

@ContinuationMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {36, 37}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends ContinuationImpl {
    public ValueEmitter source;
    public ValueCollector collector;
    public ValueChannel channel;
    public boolean started;
    public Object result;
    public int label;

    protected EmitAllContinuation() {
        super(null);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entry; emitAllImpl receives only null arguments
        // plus this object, so its state must come from these fields.
        this.label |= Integer.MIN_VALUE;
        return Lazies.emitAllImpl(null, null, false, this);
    }
}
