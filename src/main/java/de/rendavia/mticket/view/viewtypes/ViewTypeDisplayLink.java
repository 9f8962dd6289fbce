/*
 * Turns a display-text row into a link: the label is drawn underlined, and a click opens the
 * content URL in a web information fragment instead of running a behavior. Opening requires the
 * context to be a TickeosActivity, whose fragment manager performs the transaction.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;

/**
 * Shows the label as underlined text; a click opens the URL from the content.
 */
public class ViewTypeDisplayLink extends ViewTypeDisplayText {

    private static final String TAG = "ViewTypeDisplayLink";

    public ViewTypeDisplayLink(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
        setViewEnabled(true);
    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {

        if (getLayoutFieldManager().getModel().getContent().getUrl() != null) {
            String url = getModel().getContent().getUrl();
            // The URL is the only value taken from the content; the second argument is an empty
            // string and both flags are true.
            ViewInformationFragment fragment = new ViewInformationFragment(
                    url,
                    "",
                    true,
                    true
            );
            // Any other kind of context throws, so a click on this row fails outside a
            // TickeosActivity.
            if (getContext() instanceof TickeosActivity) {
                TickeosActivity activity = (TickeosActivity) getContext();
                activity.getEosFragmentManager().performFragmentTransaction(fragment, "BaseWebFragment");
            } else {
                throw new IllegalStateException("invalid context");
            }
        } else {
            LogCat.e(TAG, "Content does not contain required key \"url\"");
        }
    }

    /**
     * Underlines the text of the label.
     */
    @Override
    public void setLabel(EosUiViewHolder holder, BaseLayoutField field) {
        // Unlike the base version, this accepts any non-empty label, including one made only of
        // whitespace; a null or empty label leaves both the headline and exisitsLabel untouched.
        if (field.getLabel() != null && field.getLabel().length() > 0) {
            SpannableString spanString = new SpannableString(field.getLabel());
            // The span covers the whole label, from 0 to its length, so for a six-letter label all
            // six characters are underlined.
            spanString.setSpan(new UnderlineSpan(), 0, field.getLabel().length(), 0);
            holder.setHeadlineText(spanString);
            exisitsLabel = true;
        }
    }
}
