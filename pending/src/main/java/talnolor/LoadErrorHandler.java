/*
 * Handles a failed load: for an ErrorWithMessage it shows the formatted error as a toast, hides
 * the container and collapses the expand view. For any throwable it then resets the presenter's
 * load state, tells the listener's owner that loading finished, and returns Unit.
 */
package talnolor;

import android.view.View;

import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;

public final class LoadErrorHandler implements Function1 {
    public final ExpandViewDelegate presenter;
    public final View container;
    public final ExpandView expandView;

    public LoadErrorHandler(ExpandViewDelegate presenter, View container, ExpandView expandView) {
        this.presenter = presenter;
        this.container = container;
        this.expandView = expandView;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        ExpandViewDelegate presenter = this.presenter;

        // Show the error and collapse the view
        if (it instanceof ErrorWithMessage) {
            RequestError error = ((ErrorWithMessage) it).error;
            View container = this.container;
            UiUtils.showToast(container.getContext(), ErrorMessageFormatter.formatErrorForOutput(container.getContext(), error));
            container.setVisibility(View.GONE);
            expandView.setExpanded(false);
        }

        // Runs for every throwable, not only ErrorWithMessage, so the load state is reset whether
        // or not an error was shown.
        presenter.loadState.reset();
        ExpandViewDelegate.Listener listener = presenter.listener;
        // The listener is optional, and when present it is cast to DetailsLoadListener, so any
        // other listener type throws ClassCastException.
        if (listener != null) {
            ((DetailsLoadListener) listener).owner.onLoadFinished();
        }
        return Unit.INSTANCE;
    }
}
