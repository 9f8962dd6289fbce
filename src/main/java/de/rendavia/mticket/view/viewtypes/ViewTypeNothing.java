/*
 * A field type with no visible view: it is left out of the block view, creates no view holder,
 * ignores every value it is given, reports an empty string as its value and adds nothing to the
 * request.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.UnhandledError;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;

import com.google.gson.JsonObject;

public class ViewTypeNothing extends ViewType {
    public ViewTypeNothing(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public boolean shouldBeAddedToLayoutBlockView() {
        return false;
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField fieldModel) {
        return null;
    }

    @Override
    public void updateView(EosUiViewHolder holder, String newValueRaw, int reason) {

    }

    @Override
    public void onViewClick(EosUiViewHolder viewHolder) {

    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public String getValue() {
        // Returns an empty string, not null, whatever was set.
        return "";
    }

    @Override
    public void putJsonValue(JsonObject request, boolean supportSubproducts, boolean omitEmptyPropertyValueFields) {
    }

    @Override
    public UnhandledError setError(ValidationError error) {
        // With no view to show it on, the error is returned wrapped with this view type as an
        // UnhandledError.
        return new UnhandledError(this, error);
    }


    @Override
    public void forceSetValue(String value) {

    }

}
