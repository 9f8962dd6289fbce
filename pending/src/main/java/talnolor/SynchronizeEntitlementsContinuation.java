/*
 * Holds the suspended state of the view model's synchronizeEntitlements call: the label where it
 * resumes, the delivered result and a saved value. This lets the call continue where it stopped.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "de.talnolor.ticketing.web.ui.TicketOverviewViewModel", f = "TicketOverviewViewModel.kt", l = {102, 107}, m = "synchronizeEntitlements")
public final class SynchronizeEntitlementsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object state;
    public final TicketOverviewViewModel this$0;

    public SynchronizeEntitlementsContinuation(TicketOverviewViewModel ticketOverviewViewModel, Continuation<? super SynchronizeEntitlementsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = ticketOverviewViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as being resumed, so
        // synchronizeEntitlements reuses this object instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return TicketOverviewViewModel.synchronizeEntitlements(this.this$0, this);
    }
}
