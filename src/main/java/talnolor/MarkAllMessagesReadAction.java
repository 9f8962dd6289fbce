/*
 * Coroutine body that marks push messages as read for the subscription currently selected in the
 * view model, then refreshes push state. create builds a fresh copy bound to the same view model,
 * and invoke runs that copy at once with Unit. Nothing in the body suspends, so it completes in
 * one invokeSuspend call.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;
import de.talnolor.data.push.PushRepository;

@DebugMetadata(c = "de.talnolor.ui.notification.viewmodel.PushMessageListViewModel$markAllMessagesRead$1", f = "PushMessageListViewModel.kt", l = {}, m = "invokeSuspend")
public final class MarkAllMessagesReadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PushMessageListViewModel viewModel;

    public MarkAllMessagesReadAction(PushMessageListViewModel viewModel, Continuation<? super MarkAllMessagesReadAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MarkAllMessagesReadAction(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invocation builds a new instance through create, so no state carries over between
        // runs.
        return ((MarkAllMessagesReadAction) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in as the result before any work is done.
        ResultKt.throwOnFailure(result);
        PushRepository repository = PushRepository.Companion.getInstance();
        de.talnolor.data.PushAbo subscription = this.viewModel.selectedSubscription.getValue();
        // When no subscription is selected, the id is null and markAllRead receives null.
        String id = subscription != null ? subscription.getId() : null;
        repository.getDao().markAllRead(id);
        // Runs only after markAllRead has returned, in the same coroutine.
        PushStateRefresher.refresh();
        return Unit.INSTANCE;
    }
}
