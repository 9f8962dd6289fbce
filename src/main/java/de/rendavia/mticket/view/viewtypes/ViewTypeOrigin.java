/*
 * A field with no visible content (an empty FrameLayout) that only carries a value. It writes that
 * value into the request when empty values are not being omitted, and it keeps the value across
 * instance-state save and restore under a key derived from the class name.
 */
package de.rendavia.mticket.view.viewtypes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderDumbView;

import com.google.gson.JsonObject;

public class ViewTypeOrigin extends ViewType {

    /**
     * Combined with the class in getStateTag to form the Bundle key, so one value is stored per
     * saved state.
     */
    private static final String TAG_ORIGIN_VALUE = ViewTypeOrigin.class.getName().concat(".TAG_ORIGIN_VALUE");

    public ViewTypeOrigin(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);

    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField fieldModel) {
        return new EosUiViewHolderDumbView(new FrameLayout(getContext()));
    }

    @Override
    public void updateView(EosUiViewHolder holder, String newValueRaw, int reason) {

    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {
        // no op
    }

    @Override
    public void putJsonValue(JsonObject request, boolean supportSubproducts, boolean omitEmptyPropertyValueFields) {
        // When omitEmptyPropertyValueFields is true, nothing is written at all, even for a
        // non-empty value.
        if (!omitEmptyPropertyValueFields) {
            addPropertyToRequestBlock(request, getValue());
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        final String value = savedInstanceState.getString(getStateTag(ViewTypeOrigin.class, TAG_ORIGIN_VALUE));
        // A missing key leaves the current value alone; a found value is applied with
        // setCurrentValue.
        if (value != null) {
            setCurrentValue(value);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        // A null value is not saved, so restore then finds no key.
        if (getValue() != null) {
            outState.putString(getStateTag(ViewTypeOrigin.class, TAG_ORIGIN_VALUE), getValue());
        }
    }
}
