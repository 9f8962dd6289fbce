/*
 * Maps view-holder calls onto an EosUiTextInput: the headline becomes its hint, the description
 * becomes its helper text, errors go to setError, and getValue reads its current text. The input
 * type and the focus listener are set on the inner EditText rather than on the wrapper.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import eos.uptrade.ui_components.EosUiTextInput;

public class EosUiViewHolderTextInput extends EosUiViewHolderBase {

    /**
     * Package-private, so other classes in this package can reach the same input.
     */
    EosUiTextInput mView;

    public EosUiViewHolderTextInput(EosUiTextInput view) {
        mView = view;
    }

    @Override
    public CharSequence getValue() {
        return mView.getText();
    }

    @Override
    public void setCorrectionText(CharSequence text) {
        return;
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        mView.setHelperText(text);
    }

    @Override
    public void setErrorText(CharSequence error) {
        mView.setError(error);
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        mView.setHint(text);
    }

    @Override
    public void setInputType(int inputType) {
        mView.getEditText().setInputType(inputType);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mView.getEditText().setOnFocusChangeListener(listener);
    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener listener) {
        return;
    }

    @Override
    public EosUiTextInput getView() {
        return mView;
    }

    @Override
    public void setValueText(CharSequence text) {

        // A null text leaves the current input as it is.
        if (text != null) {
            mView.setText(text);
        }
    }

}
