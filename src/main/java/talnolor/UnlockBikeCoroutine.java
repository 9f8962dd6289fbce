/*
 * Suspend block that asks the booking details view model to handle an UNLOCK_VEHICLE booking
 * action and finishes in a single step. create makes a fresh copy bound to a new continuation.
 * invoke calls create and then runs the copy at once. invokeSuspend sends the action and never
 * suspends.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel;

@DebugMetadata(c = "de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel$unlockBike$1", f = "NextbikeBookingDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class UnlockBikeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NextbikeBookingDetailsViewModel model;

    public UnlockBikeCoroutine(NextbikeBookingDetailsViewModel nextbikeBookingDetailsViewModel, Continuation<? super UnlockBikeCoroutine> continuation) {
        // Arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, (Continuation) continuation);
        this.model = nextbikeBookingDetailsViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UnlockBikeCoroutine(this.model, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke runs a new instance from create, so this instance's state is never reused;
        // the scope is only cast, not used.
        return ((UnlockBikeCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure, so no action is sent in
        // that case.
        ResultKt.throwOnFailure(obj);
        // The action carries only its name; its second argument is null.
        BookingAction action = new BookingAction("UNLOCK_VEHICLE", null);
        this.model.handleAction(action);
        // Returning Unit rather than the suspension marker ends the coroutine within this first
        // call.
        return Unit.INSTANCE;
    }
}
