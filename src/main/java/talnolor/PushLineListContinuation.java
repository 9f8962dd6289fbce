/*
 * Continuation state for the suspending fetchPushLineList. invokeSuspend stores the resumed
 * result, sets the high bit of label and calls fetchPushLineList again with this object, which
 * keeps the progress between suspensions.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "de.talnolor.notification.net.PushLine", f = "PushLine.kt", l = {133, 134, 143}, m = "fetchPushLineList")
public final class PushLineListContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object state;
    public final PushLineRepository owner;

    public PushLineListContinuation(PushLineRepository pushLine, Continuation<? super PushLineListContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = pushLine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks this call as a resumption of this same continuation, so it must be
        // set before re-entering.
        this.label |= 0x80000000;
        // Returns whatever fetchPushLineList returns, either its result or its suspension marker.
        return PushLineRepository.fetchPushLineList(this.owner, this);
    }
}
