/*
 * Inflates an autocomplete layout into this RelativeLayout and exposes its text field and a
 * progress bar through the dialog text editor interface. Every constructor runs setup, which wires
 * this view as the field's focus listener. When the field gains focus, the keyboard is forced
 * visible and the window resizes, but only after setDialogWindow has supplied a window. setText
 * and setCursorToEnd both move the cursor to the end of the text.
 */
package de.rendavia.mticket.view.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.rendavia.mticket.view.viewtypes.ViewTypeCustomAlertDialog;
import de.tickeos.mobile.android.R;

public class BaseEditText extends RelativeLayout implements View.OnFocusChangeListener,
        ViewTypeCustomAlertDialog.TextEditorInterface {
    protected static final String TAG = "BaseEditText";
    private Window mWindow;
    private EosAutoCompleteTextView mAutoCompleteView;
    private ProgressBar mProgressBar;

    public BaseEditText(final Context context) {
        super(context);
        setup();
    }

    /**
     * The inflated layout must hold a ProgressBar and an EosAutoCompleteTextView under these ids,
     * or the casts fail; the progress bar starts hidden.
     */
    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.eos_ms_tickeos_autocomplete, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.tickeos_dialog_progress);
        mProgressBar.setVisibility(View.GONE);
        mAutoCompleteView = (EosAutoCompleteTextView) findViewById(R.id.tickeos_autocomplete_view);
        mAutoCompleteView.setOnFocusChangeListener(this);

    }

    public AutoCompleteTextView getEditTextView() {
        return mAutoCompleteView;
    }

    @Override
    public String getText() {
        return mAutoCompleteView.getText().toString();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // mWindow stays null until setDialogWindow is called, so focus gained before that leaves
        // the soft input mode unchanged.
        if (hasFocus && mWindow != null) {
            mWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void setCursorToEnd() {
        // Selecting at the text length puts the cursor after the last character, e.g. offset 4 for
        // "Bonn".
        mAutoCompleteView.setSelection(mAutoCompleteView.getText().length());
    }

    public void setDialogWindow(final Window window) {
        mWindow = window;

    }

    public void setHint(final String hint) {
        mAutoCompleteView.setHint(hint);

    }

    public void setInputType(final int type) {
        mAutoCompleteView.setInputType(type);
    }

    /**
     * true shows the progress bar; false sets it to GONE, so it takes no space in the layout.
     */
    public void setProgressBarVisibile(final boolean includePlusOrMinus) {
        mProgressBar.setVisibility(includePlusOrMinus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setText(final String text) {
        mAutoCompleteView.setText(text);
        // Without this, the cursor would not be placed after the newly set text.
        mAutoCompleteView.setSelection(mAutoCompleteView.getText().length());

    }

    /**
     * Sets the keyboard action to "next" and installs the given editor action listener.
     */
    public void setupKeyboardNextButton(final TextView.OnEditorActionListener listener) {
        // With a null listener, or before setup has run, the IME action and listener are left
        // unchanged.
        if (mAutoCompleteView != null && listener != null) {
            mAutoCompleteView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mAutoCompleteView.setOnEditorActionListener(listener);

        }

    }

    public BaseEditText(final Context context, final AttributeSet attrs, final int defaultStyle) {
        super(context, attrs, defaultStyle);
        setup();
    }

    public BaseEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

}
