/*
 * Exposes an EosUiListItem's number stepper through the text-based view-holder calls: getValue
 * turns the stepper's int into a string, and setValueText parses text back into an int. Each
 * method first checks that the item has a stepper, and does nothing or returns null when it has
 * none.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import de.rendavia.mticket.common.LogCat;

import eos.uptrade.ui_components.EosUiListItem;

public class EosUiViewHolderListItemNumberStepper extends EosUiViewHolderListItem {

    @SuppressWarnings("unused")
    private static final String TAG = "EosUiViewHolderListItemNumberStepper";

    public EosUiViewHolderListItemNumberStepper(EosUiListItem view) {
        super(view);
    }

    @Override
    public CharSequence getValue() {
        if (getView().getNumberStepper() != null) {
            // String.valueOf renders 3 as "3", so callers can read the stepper like any text
            // field.
            return String.valueOf(getView().getNumberStepper().getValue());
        }
        // An item without a stepper has no value.
        return null;
    }

    public void setStepperMaxValue(int maxValue) {
        if (getView().getNumberStepper() != null) {
            getView().getNumberStepper().setMaxValue(maxValue);
        }
    }

    public void setStepperMinValue(int minValue) {
        if (getView().getNumberStepper() != null) {
            getView().getNumberStepper().setMinValue(minValue);
        }
    }

    public void setValueInt(int value) {
        if (getView().getNumberStepper() != null) {
            getView().getNumberStepper().setValue(value);
        }
    }

    @Override
    public void setValueText(CharSequence text) {

        // A null text is ignored, and the stepper keeps its current value.
        if (getView().getNumberStepper() != null && text != null) {
            try {
                // Only plain integers parse. "3" gives 3, while "3.5" or "" throw; the failure is
                // only logged and the stepper's value stays unchanged.
                int value = Integer.parseInt(text.toString());
                getView().getNumberStepper().setValue(value);
            } catch (NumberFormatException e) {
                LogCat.w(TAG, "setValueText: Error in parsing text=" + text + " as int");
            }
        }
    }

}
