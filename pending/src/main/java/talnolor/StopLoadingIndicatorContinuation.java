/*
 * Continuation state for the suspending stopLoadingIndicator of DialRequestScreen. It keeps the
 * screen, a saved View, the resumed result and the label. Resuming stores the result, sets label's
 * sign bit and re-enters that function with this object as its continuation.
 */
package talnolor;

import android.view.View;

@SuspendMetadata(c = "de.talnolor.planner.request.kids.DialRequestScreen", f = "DialRequestScreen.kt", l = {152}, m = "stopLoadingIndicator")
public final class StopLoadingIndicatorContinuation extends ContinuationBase {
    public View L$0;
    public Object result;
    public int label;
    public final DialRequestScreen screen;

    public StopLoadingIndicatorContinuation(DialRequestScreen screen, SuspendCallback<? super StopLoadingIndicatorContinuation> continuation) {
        super(continuation);
        this.screen = screen;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DialRequestScreen.stopLoadingIndicator(this.screen, this);
    }
}
