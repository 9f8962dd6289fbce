package de.rendavia.mticket.view.eos.ui.viewholder;

import eos.uptrade.ui_components.EosUiListItem;

/**
 * View holder to handle EOS Ui list item headline specific needs.
 */
public class EosUiViewHolderListItemHeadline extends EosUiViewHolderListItem {

    public EosUiViewHolderListItemHeadline(EosUiListItem view) {
        super(view);
    }

    /**
     * Unlike the base list item holder, this call leaves the subtitle untouched.
     */
    @Override
    public void setValueTextWithMaxLines(CharSequence text, int maxLines) {
        // headline items show the text as description; the max lines value is not applied
        mView.setDescription(text);
    }
}
