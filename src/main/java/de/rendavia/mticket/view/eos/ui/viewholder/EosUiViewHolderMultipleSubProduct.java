/*
 * Adapts a plain ViewGroup to the view-holder calls for a container that has no input of its own:
 * getView returns the group and getValue returns null.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EosUiViewHolderMultipleSubProduct extends EosUiViewHolderBase {

    private final ViewGroup mView;

    public EosUiViewHolderMultipleSubProduct(ViewGroup view) {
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
        return;
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        return;
    }

    @Override
    public void setErrorText(CharSequence error) {
        return;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // The focus, text, input-type and keyboard setters all return at once, so the group's own
        // state is never changed through this holder.
        return;
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        return;
    }

    @Override
    public void setInputType(int inputType) {
        return;
    }

    @Override
    public void setValueText(CharSequence text) {
        return;
    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener listener) {
        return;
    }

}
