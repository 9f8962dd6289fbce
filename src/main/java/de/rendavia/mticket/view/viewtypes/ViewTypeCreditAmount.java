/*
 * Shows a read-only credit amount as a list item with a credits icon, the field label as headline
 * and the amount as label text. Text marked as HTML is parsed before display, so markup in the
 * amount is rendered. updateView job 1 replaces the text and clears any error, job 2 shows an
 * error, and every call refreshes the enabled state from isChangable.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import androidx.core.text.HtmlCompat;

public class ViewTypeCreditAmount extends ViewTypeDisplayText {

    private static final String TAG = "ViewTypeCreditAmount";

    /**
     * Created in onCreateView; updateView writes text and errors to this holder, not to the entity
     * it is passed.
     */
    private EosUiViewHolderListItem mViewHolder;

    public ViewTypeCreditAmount(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    private void setCreditLabelText(String creditText) {
        // HTML content is parsed in legacy mode before display. Plain text is set as it is.
        if (isHTML()) {
            mViewHolder.setLabelText(HtmlCompat.fromHtml(creditText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            mViewHolder.setLabelText(creditText);
        }
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater layoutInflater, BaseLayoutField baseLayoutField) {
        EosUiListItem item = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
        mViewHolder = new EosUiViewHolderListItem(item);
        mViewHolder.setHeadlineText(baseLayoutField.getLabel());
        String value = baseLayoutField.getContent().getCreditAmount();
        // A null credit amount leaves the label text unset until a later job 1 update.
        if (value != null) {
            setCreditLabelText(value);
        }
        mViewHolder.setIconLeftDrawable(getContext().getResources().getDrawable(R.drawable.eos_ui_ic_credits));
        return mViewHolder;
    }

    @Override
    public void updateView(EosUiViewHolder entity, String content, int jobMask) {
        if (jobMask == 1) {
            setCreditLabelText(content);
            mViewHolder.setErrorText(null);
        } else if (jobMask == 2) {
            mViewHolder.setErrorText(content);
        }

        // Runs for every job mask, so even an error update re-applies whether the field can be
        // changed.
        entity.getView().setEnabled(isChangable());
    }

}
