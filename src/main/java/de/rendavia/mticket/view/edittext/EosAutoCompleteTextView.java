/*
 * Autocomplete field that sets its input type in every constructor and overrides replaceText.
 * Picking a suggestion therefore only logs the chosen item and never writes it into the field.
 */
package de.rendavia.mticket.view.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import de.rendavia.mticket.common.LogCat;

public class EosAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String TAG = "EosAutoCompleteTextView";

    public EosAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EosAutoCompleteTextView(final Context context) {
        super(context);
        init();
    }

    public EosAutoCompleteTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A later call to BaseEditText.setInputType replaces this value.
        setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Only logs the selected suggestion; the current text is left unchanged.
     */
    @Override
    public void replaceText(final CharSequence selectedItemText) {
        // The super call is left out, so the typed text stays as it was.
        LogCat.v(TAG, "replaceText: " + selectedItemText.toString());
    }

}
