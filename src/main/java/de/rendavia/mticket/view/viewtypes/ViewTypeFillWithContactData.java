/*
 * Shows a plain list-item row with the field label; a click starts the contact picker of the
 * owning fragment. The row adds nothing to the submitted JSON and sets no value and no
 * additional-info icon.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import com.google.gson.JsonObject;

public class ViewTypeFillWithContactData extends ViewType {

    private static final String TAG = "ViewTypeFillWithContactData";

    public ViewTypeFillWithContactData(LayoutFieldManager layoutFieldManager) {
        // Unlike the display-text rows, this constructor does not call setViewEnabled.
        super(layoutFieldManager);
    }

    @Override
    public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites) {
    }


    @Override
    public void onViewClick(EosUiViewHolder holder) {
        getFragment().startContactPicker();
    }

    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater inflater, BaseLayoutField field) {
        EosUiListItem rootview = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
        EosUiViewHolderListItem viewHolder = new EosUiViewHolderListItem(rootview);
        // Only the headline is set here; no value text, description or icon is filled in.
        viewHolder.setHeadlineText(field.getLabel());

        return viewHolder;
    }

}
