/*
 * Treats a list item as a checkbox whose value is its checked state, given as the string "true" or
 * "false".
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.widget.TextView;

import eos.uptrade.ui_components.EosUiListItem;

public class EosUiViewHolderCheckbox extends EosUiViewHolderListItem {

    public EosUiViewHolderCheckbox(EosUiListItem view) {
        super(view);
    }

    public boolean isChecked() {
        return getView().isChecked();
    }

    public void setChecked(boolean checked) {
        // When the item has a switch, the switch is set; otherwise the item's own checked state
        // is.
        if (getView().getSwitch() != null) {
            getView().getSwitch().setChecked(checked);
        } else {
            getView().setChecked(checked);
        }
    }

    @Override
    public CharSequence getValue() {
        return String.valueOf(isChecked());
    }

    @Override
    public void setCorrectionText(CharSequence text) {

    }

    @Override
    public void setInputType(int inputType) {

    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener editorActionListener) {

    }
}
