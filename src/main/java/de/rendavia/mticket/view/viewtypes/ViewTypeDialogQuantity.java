/*
 * Shows a number field as a list item with a stepper, bounded by the minimum and maximum from the
 * field's content. The bounds are read in onCreateView, and each stepper change is written back
 * through setValue. Required fields default to the minimum, and putJsonValue sends the current
 * value as is.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItemNumberStepper;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import com.google.gson.JsonObject;

public class ViewTypeDialogQuantity extends ViewType {
    private EosUiViewHolderListItemNumberStepper mHolder;
    /**
     * Stays 0 until onCreateView has run, so getDefaultValue returns "0" for a required field
     * before the view exists.
     */
    private int mMinValue;
    private int mMaxValue;

    public ViewTypeDialogQuantity(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public void updateView(EosUiViewHolder holder, String value, int mode) {
        super.updateView(holder, value, mode);
        holder.setHeadlineText(getModel().getLabel());

        // Only in mode 1 is the value text also written. Other modes show just the headline.
        if (mode == 1) {
            holder.setValueText(value);
        }
    }

    @Override
    public void putJsonValue(JsonObject jsonBlockRequest, boolean showSummary, boolean forDynamicHint) {
        // Sends the stored value whatever showSummary and forDynamicHint say.
        addPropertyToRequestBlock(jsonBlockRequest, getValue());
    }

    @Override
    public String getDefaultValue() {
        // A required field starts at the stepper's lower bound. For example, minValue 2 gives "2".
        // An optional field uses the inherited default.
        if (getLayoutFieldManager().isRequired()) {
            return String.valueOf(mMinValue);
        } else {
            return super.getDefaultValue();
        }
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField layoutField) {
        EosUiListItem listItem = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconStepperStyle);
        mHolder = new EosUiViewHolderListItemNumberStepper(listItem);

        // A missing bound becomes 0. With no maxValue the stepper's upper bound is therefore 0.
        mMinValue = getModel().getContent().getMinValue() != null ? getModel().getContent().getMinValue() : 0;
        mMaxValue = getModel().getContent().getMaxValue() != null ? getModel().getContent().getMaxValue() : 0;

        mHolder.setHeadlineText(layoutField.getLabel());
        mHolder.setStepperMinValue(mMinValue);
        mHolder.setStepperMaxValue(mMaxValue);
        // The stepper starts at the minimum, whatever value is stored.
        mHolder.setValueInt(mMinValue);

        // Each stepper change is stored as its decimal string through the two-argument setValue
        // overload.
        listItem.setNumberStepperListener(newValue -> setValue(String.valueOf(newValue), false));

        return mHolder;
    }

    @Override
    public void onViewClick(EosUiViewHolder eosUiViewHolder) {
        /** not needed **/
    }

}
