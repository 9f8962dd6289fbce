/*
 * Continuation state for the suspending performUnsubscribeRequest of PushLineRepository. It saves
 * that function's locals across a suspension along with the label marking where to resume.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "de.talnolor.notification.net.PushLine", f = "PushLine.kt", l = {95}, m = "performUnsubscribeRequest")
public final class PushUnsubscribeContinuation extends ContinuationImpl {
    public PushLineRepository L$0;
    public List L$1;
    public Iterator L$2;
    public Object result;
    public int label;
    public final PushLineRepository owner;

    public PushUnsubscribeContinuation(PushLineRepository pushLineRepository, Continuation<? super PushUnsubscribeContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = pushLineRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit on label tells performUnsubscribeRequest that it is resuming with
        // this continuation. The list argument is null because the saved locals are used instead.
        this.label |= Integer.MIN_VALUE;
        return PushLineRepository.performUnsubscribeRequest(this.owner, (List) null, this);
    }
}
