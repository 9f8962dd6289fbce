package talnolor;

@gd1(c = "de.talnolor.ticketing.web.ui.TicketOverviewViewModel", f = "TicketOverviewViewModel.kt", l = {102, 107}, m = "synchronizeEntitlements")
public final class SynchronizeEntitlementsContinuation extends p21 {
    public int label;
    public Object result;
    public Object state;
    public final TicketOverviewViewModel this$0;

    public SynchronizeEntitlementsContinuation(TicketOverviewViewModel ticketOverviewViewModel, n21<? super SynchronizeEntitlementsContinuation> continuation) {
        super((n21) continuation);
        this.this$0 = ticketOverviewViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells synchronizeEntitlements this is a resumed call, so it reuses
        // this frame instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return TicketOverviewViewModel.synchronizeEntitlements(this.this$0, this);
    }
}
