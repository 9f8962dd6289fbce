/*
 * Wraps an arbitrary view without text or value handling. Every text setter, input type and
 * keyboard call is ignored, and getValue returns null. Only the base class calls for focus,
 * visibility, enabled state and clicks reach the view.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.view.View;
import android.widget.TextView;

/**
 * Dumb view holder where nothing happens.
 */
public class EosUiViewHolderDumbView extends EosUiViewHolderBase {

    private final View mView;

    public EosUiViewHolderDumbView(View view) {
        mView = view;
    }

    @Override
    public CharSequence getValue() {
        return null;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setCorrectionText(CharSequence text) {

    }

    @Override
    public void setDescriptionText(CharSequence text) {

    }

    @Override
    public void setErrorText(CharSequence text) {

    }

    @Override
    public void setHeadlineText(CharSequence text) {

    }

    @Override
    public void setInputType(int inputType) {

    }

    @Override
    public void setValueText(CharSequence text) {

    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener editorActionListener) {

    }
}
