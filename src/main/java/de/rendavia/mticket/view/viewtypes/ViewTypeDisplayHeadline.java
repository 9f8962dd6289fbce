/*
 * Builds a display-text row that shows its label as a big headline in an image-style list item;
 * the label, value and additional-info icon are filled by the ViewTypeDisplayText steps it
 * inherits.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItemHeadline;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

public class ViewTypeDisplayHeadline extends ViewTypeDisplayText {

    public ViewTypeDisplayHeadline(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
        setViewEnabled(true);
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField field) {
        // mRootView must be assigned before anything else runs, because setAdditionalInfo reads
        // its right icon view, both below and again inside postprocessLayout.
        mRootView = new EosUiListItem(getContext(), null, R.attr.eosUiListItemImageStyle);
        EosUiViewHolderListItemHeadline holder = new EosUiViewHolderListItemHeadline(mRootView);

        // Change the style of the headline
        mRootView.setHeadlineStyle(EosUiListItem.HEADLINE_STYLE_BIG);

        // remove the default foreground of the list item
        mRootView.setForeground(null);

        setLabel(holder, field);
        setAdditionalInfo(field);
        postprocessLayout(holder, field);

        return holder;
    }

}
