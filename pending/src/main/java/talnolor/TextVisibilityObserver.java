/*
 * Pushes each observed value, cast to CharSequence, into the binding's text view through
 * ViewUtils.setTextAndVisibility; values of other types fail the cast.
 */
package talnolor;

import de.talnolor.utils.ViewUtils;

public final class TextVisibilityObserver implements ValueObserver {
    public final TextBinding binding;

    public TextVisibilityObserver(TextBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object obj) {
        ViewUtils.setTextAndVisibility(this.binding.textView, (CharSequence) obj);
    }
}
