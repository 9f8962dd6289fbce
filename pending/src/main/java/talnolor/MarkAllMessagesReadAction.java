package talnolor;

import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;
import de.talnolor.data.push.PushRepository;

/**
 * Coroutine body that marks all push messages as read for the currently selected subscription.
 */
@gd1(c = "de.talnolor.ui.notification.viewmodel.PushMessageListViewModel$markAllMessagesRead$1", f = "PushMessageListViewModel.kt", l = {}, m = "invokeSuspend")
public final class MarkAllMessagesReadAction extends i89 implements yw2 {
    public final PushMessageListViewModel viewModel;

    public MarkAllMessagesReadAction(PushMessageListViewModel viewModel, n21<? super MarkAllMessagesReadAction> continuation) {
        super(2, (n21) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final n21<h3a> create(Object obj, n21<?> continuation) {
        return (n21<h3a>) (n21) new MarkAllMessagesReadAction(this.viewModel, (n21) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((MarkAllMessagesReadAction) (Object) create((s51) coroutineScope, (n21) continuation)).invokeSuspend(h3a.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u51 coroutineSingletons = u51.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the result, before doing any work.
        ResultsKt.throwOnFailure(obj);
        PushRepository.companion.getClass();
        PushRepository companion = PushRepository.Companion.getInstance();
        de.talnolor.data.PushSubscription value = (de.talnolor.data.PushSubscription) this.viewModel.selectedSubscription.getValue();
        // With no subscription selected, the id is null and is passed to markAllRead as is.
        String id = value != null ? value.getId() : null;
        companion.messageDao.markAllRead(id);
        // Runs after markAllRead, so the refresh sees the updated read state. This body never
        // suspends.
        PushStateRefresher.refresh();
        return h3a.a;
    }
}
