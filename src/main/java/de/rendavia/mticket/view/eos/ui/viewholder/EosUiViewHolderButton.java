/*
 * Adapts an EosUiButton to the view holder contract: the headline becomes the button text, and
 * both value and description become its sub text. Correction, error, input type and keyboard setup
 * do nothing. getValue returns null, so the button holds no readable value.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import eos.uptrade.ui_components.EosUiButton;

public class EosUiViewHolderButton extends EosUiViewHolderBase {

    private EosUiButton mView;

    public EosUiViewHolderButton(EosUiButton view) {
        mView = view;
    }

    @Override
    public void setValueText(CharSequence text) {
        // Null is turned into an empty string before toString, which clears the sub text instead
        // of throwing.
        if (text == null) {
            text = "";
        }
        mView.setSubText(text.toString());
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        mView.setText(text.toString());
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        setValueText(text);
    }

    @Override
    public void setCorrectionText(CharSequence text) {

    }

    @Override
    public void setErrorText(CharSequence text) {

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

    @Override
    public View getView() {
        return mView;
    }
}
