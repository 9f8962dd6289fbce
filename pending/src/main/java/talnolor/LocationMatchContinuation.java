/*
 * Coroutine continuation for HciLocationService.locationMatch. On resumption it stores the
 * incoming result, sets the sign bit of label so the re-entered call reuses this continuation, and
 * returns that call's result unchanged, suspension marker included.
 */
package talnolor;

@DebugMetadata(c = "de.talnolor.hci.service.HciLocationService", f = "HciLocationService.kt", l = {163}, m = "locationMatch")
public final class LocationMatchContinuation extends ContinuationImpl {
    public int label;
    public HciLocationService request;
    public Object result;
    public final HciLocationService service;

    public LocationMatchContinuation(HciLocationService hciLocationService, Continuation<? super LocationMatchContinuation> continuation) {
        super((Continuation) continuation);
        this.service = hciLocationService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.locationMatch(null, this);
    }
}
