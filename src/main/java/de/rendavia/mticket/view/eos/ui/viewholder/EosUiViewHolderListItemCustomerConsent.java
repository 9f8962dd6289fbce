/*
 * Presents a customer consent item with a switch: the headline becomes its text and error messages
 * are shown, while value, description, correction and input calls are ignored. The consent state
 * is read and set only through isChecked and setChecked, since getValue returns null.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.widget.TextView;

import eos.uptrade.ui_components.EosUiListItemCustomerConsent;

import java.util.Objects;

public class EosUiViewHolderListItemCustomerConsent extends EosUiViewHolderBase {

    private final EosUiListItemCustomerConsent view;


    public EosUiViewHolderListItemCustomerConsent(EosUiListItemCustomerConsent view) {
        this.view = view;
        // Turning the switch on here is what lets isChecked and setChecked reach a switch view.
        view.setHasSwitch(true);
    }

    @Override
    public void setValueText(CharSequence text) {

    }

    @Override
    public void setDescriptionText(CharSequence text) {

    }

    @Override
    public void setErrorText(CharSequence text) {
        view.setErrorMessage(text);
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        view.setText(text);
    }

    @Override
    public void setCorrectionText(CharSequence text) {

    }

    public boolean isChecked() {
        if (view.getHasSwitch()) {
            // requireNonNull throws a NullPointerException if the item reports a switch but has no
            // switch view; without a switch the state reads as false and setChecked does nothing.
            return Objects.requireNonNull(view.getSwitchView()).isChecked();
        }
        return false;
    }

    public void setChecked(boolean checked) {
        if (view.getHasSwitch()) {
            Objects.requireNonNull(view.getSwitchView()).setChecked(checked);
        }
    }

    @Override
    public EosUiListItemCustomerConsent getView() {
        return view;
    }

    @Override
    public CharSequence getValue() {
        return null;
    }

    @Override
    public void setInputType(int inputType) {

    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener editorActionListener) {

    }
}
