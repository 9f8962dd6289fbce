package de.rendavia.mticket.view.eos.ui.viewholder;

import android.view.View;
import android.widget.TextView;

/**
 * The view of one form field, wrapping a UI kit component: what a field type sets on it and
 * reads from it.
 */
public interface EosUiViewHolder {

    View getView();

    CharSequence getValue();

    void setValueText(CharSequence text);

    void setHeadlineText(CharSequence text);

    void setDescriptionText(CharSequence text);

    void setErrorText(CharSequence text);

    void setCorrectionText(CharSequence text);

    void setInputType(int inputType);

    void setupKeyboardNextButton(TextView.OnEditorActionListener editorActionListener);

    void setHasNormalDivider(boolean hasNormalDivider);

    void setDividerVisibility(boolean visibility);

    void setFocusable(boolean focusable);

    void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);

    void setVisibility(int visibility);

    int getVisibility();

    void setEnabled(boolean enabled);

    void setOnClickListener(View.OnClickListener onClickListener);
}
