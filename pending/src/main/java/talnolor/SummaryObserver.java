/*
 * Observer that formats each new Integer value through the presenter and shows the result as the
 * button's summary text. A value of any other type fails the cast.
 */
package talnolor;

import de.talnolor.ui.view.ComplexButton;

public final class SummaryObserver implements Observer {

    public final ItemPresenter presenter;
    public final ComplexButton button;

    public SummaryObserver(ItemPresenter itemPresenter, ComplexButton button) {
        this.presenter = itemPresenter;
        this.button = button;
    }

    @Override
    public final void onChanged(Object obj) {
        this.button.setSummaryText(this.presenter.formatSummary((Integer) obj));
    }
}
