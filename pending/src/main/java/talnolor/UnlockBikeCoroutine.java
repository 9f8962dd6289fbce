package talnolor;

import de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel;

/**
 * Coroutine body with no suspension points. It sends one UNLOCK_VEHICLE booking action to the view
 * model and finishes.
 */
@gd1(c = "de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel$unlockBike$1", f = "NextbikeBookingDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class UnlockBikeCoroutine extends i89 implements yw2 {
    public final NextbikeBookingDetailsViewModel model;

    public UnlockBikeCoroutine(NextbikeBookingDetailsViewModel nextbikeBookingDetailsViewModel, n21<? super UnlockBikeCoroutine> continuation) {
        super(2, (n21) continuation);
        this.model = nextbikeBookingDetailsViewModel;
    }

    @Override
    public final n21<h3a> create(Object obj, n21<?> continuation) {
        // Each launch gets a fresh instance, so no state carries over between runs.
        return (n21<h3a>) (n21) new UnlockBikeCoroutine(this.model, (n21) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UnlockBikeCoroutine) (Object) create((s51) coroutineScope, (n21) continuation)).invokeSuspend(h3a.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u51 coroutineSingletons = u51.COROUTINE_SUSPENDED;
        c38.b(obj);
        // The second argument of the action is null.
        BookingAction action = new BookingAction("UNLOCK_VEHICLE", null);
        this.model.handleAction(action);
        return h3a.a;
    }
}
