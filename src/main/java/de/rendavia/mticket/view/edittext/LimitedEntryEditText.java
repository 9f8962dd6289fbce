/*
 * Base for edit fields that check their whole text on every change. Subclasses decide validity in
 * isEntryValid. The view registers itself as a TextWatcher on the inner field only while attached
 * to a window, and reports each change to the listener as valid or invalid.
 */
package de.rendavia.mticket.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public abstract class LimitedEntryEditText extends BaseEditText implements TextWatcher {

    public interface OnEntryInsertedListener {
        void onInvalidEntryInserted(String entry);

        void onValidEntryInserted(String entry);
    }

    protected OnEntryInsertedListener mEntryInsertedListener;

    public LimitedEntryEditText(Context context) {
        super(context);
    }

    public LimitedEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedEntryEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public abstract boolean isEntryValid(CharSequence s);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach keeps one registration at a time, so a view
        // that is reattached does not report each change twice.
        getEditTextView().addTextChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getEditTextView().removeTextChangedListener(this);
    }

    /**
     * Sets the listener notified about valid and invalid entries.
     */
    public void setOnEntryInsertedListener(final OnEntryInsertedListener listener) {
        mEntryInsertedListener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the full current text, not only the inserted part: typing "5" after "12" reports
        // "125". Empty text is still reported, and isEntryValid decides which callback gets it.
        // Nothing is reported while no listener is set.
        if (mEntryInsertedListener != null && s != null) {
            if (isEntryValid(s)) {
                mEntryInsertedListener.onValidEntryInserted(s.toString());
            } else {
                mEntryInsertedListener.onInvalidEntryInserted(s.toString());
            }
        }
    }
}
