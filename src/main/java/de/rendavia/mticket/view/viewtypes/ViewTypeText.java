/*
 * Provides a single-line text input field whose keyboard type, label and stored value come from
 * the layout model. After the view is created, postprocessLayout sets the headline, picks the
 * input type from a fixed keyword map and installs a focus listener that stores the trimmed text
 * once the field loses focus. The current value goes into the saved instance state and is restored
 * and shown again, and putJsonValue writes it into the request block. Keyboard NEXT moves focus to
 * the next field, and DONE toggles the soft keyboard.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderTextInput;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiTextInput;

import com.google.gson.JsonObject;

import java.util.HashMap;

public class ViewTypeText extends ViewType implements TextView.OnEditorActionListener {
    private static final String TAG = "ViewTypeText";
    private static final String TAG_TEXT_VALUE = "TEXT_VALUE";
    private static final String KEYBOARD_TYPE = "keyboard_type";
    /**
     * Maps the model's keyboard type keyword to Android input type flags; unknown or missing
     * keywords fall back to text with sentence capitalization in setInputType.
     */
    private static final HashMap<String, Integer> KEYBOARD_INPUT_MAP;

    static {
        KEYBOARD_INPUT_MAP = new HashMap<>();
        KEYBOARD_INPUT_MAP.put("text", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        KEYBOARD_INPUT_MAP.put("numbertext", InputType.TYPE_CLASS_TEXT);
        KEYBOARD_INPUT_MAP.put("number", InputType.TYPE_CLASS_NUMBER);
        KEYBOARD_INPUT_MAP.put("phone", InputType.TYPE_CLASS_PHONE);
        KEYBOARD_INPUT_MAP.put("email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        KEYBOARD_INPUT_MAP.put("url", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    public ViewTypeText(final LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public EosUiViewHolder onCreateView(final LayoutInflater inflater, final BaseLayoutField block) {
        final EosUiTextInput view = new EosUiTextInput(getContext(), null, R.attr.eosUiTextInputStyle);
        // Margins have to be set before the view is wrapped and further configured;
        // postprocessLayout then needs the finished holder.
        setMargin(view);
        final EosUiViewHolderTextInput vh = new EosUiViewHolderTextInput(view);
        // Listens for IME actions so NEXT and DONE can be handled in onEditorAction.
        view.getEditText().setOnEditorActionListener(this);
        postprocessLayout(vh, block);
        return vh;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogCat.d(TAG, "onEditorAction actionId=" + actionId + " KeyEvent=" + event);
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            LogCat.v(TAG, "onEditorAction NEXT");
            focusNextView();
            // Returning true consumes the action so the default IME behaviour does not also run.
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogCat.v(TAG, "onEditorAction DONE");
            final InputMethodManager imm = (InputMethodManager) getViewHolder().getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's visibility, so when it is shown this hides
            // it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onViewClick(final EosUiViewHolder viewHolder) {
        if (viewHolder instanceof EosUiViewHolderTextInput) {
            EosUiViewHolderTextInput vh = (EosUiViewHolderTextInput) viewHolder;
            vh.getView().getEditText().requestFocus();
            // Focus is requested first so the keyboard shown afterwards attaches to this edit
            // text.
            vh.getView().getEditText().callOnClick();
            InputMethodManager imm = (InputMethodManager) getViewHolder().getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(vh.getView().getEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setLocalValidationError(String errorMessage) {
        // Reason 2 shows the message as an error without replacing the entered value.
        updateView(getViewHolder(), errorMessage, 2);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // The key is built per class, so several field types can keep their values in the same
        // bundle.
        String inputText = savedInstanceState.getString(getStateTag(ViewTypeText.class, TAG_TEXT_VALUE));
        if (inputText != null) {
            // The value is set in the model state and displayed, since the recreated view has no
            // text of its own yet.
            setCurrentValue(inputText);
            updateView(getViewHolder(), inputText, 1);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        // Nothing is written for a null value, so the restore finds no string and leaves the field
        // as it is.
        if (getValue() != null) {
            outState.putString(getStateTag(ViewTypeText.class, TAG_TEXT_VALUE), getValue());
        }
    }

    /**
     * Must run after the holder exists; it uses the holder for the label, input type and focus
     * listener.
     */
    public void postprocessLayout(EosUiViewHolder viewHolder, BaseLayoutField model) {
        setLabel(viewHolder, model);
        setInputType(viewHolder, model);
        // Store the trimmed input once the field loses focus
        viewHolder.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Surrounding whitespace is dropped, e.g. "  abc " is stored as "abc".
                String str = viewHolder.getValue().toString().trim();
                // Skips setValue when the trimmed text already equals the stored value, so
                // refocusing without edits triggers no change.
                if (!str.equals(getValue())) {
                    setValue(str, false);
                }
            }
        });
    }

    public void setLabel(EosUiViewHolder viewHolder, BaseLayoutField model) {
        // TextUtils.isGraphic is false for labels made only of whitespace, so those keep the
        // default headline.
        if (model.getLabel() != null && TextUtils.isGraphic(model.getLabel())) {
            viewHolder.setHeadlineText(model.getLabel());
        }
    }

    public void setMargin(LinearLayout view) {
        int marginHorizontal;
        int marginVertical;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int[] attrsHorizontal = {R.attr.eosUiDimListItemMarginHorizontal};
        int[] attrsVertical = {R.attr.eosUiDimListItemMarginVertical};
        TypedValue typedValue = new TypedValue();
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, attrsHorizontal);
        // A dimension missing from the theme yields -1 as margin.
        marginHorizontal = a.getDimensionPixelSize(0, -1);
        a = getContext().obtainStyledAttributes(typedValue.data, attrsVertical);
        marginVertical = a.getDimensionPixelSize(0, -1);
        a.recycle();
        layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        view.setLayoutParams(layoutParams);
    }

    public void setInputType(EosUiViewHolder viewHolder, BaseLayoutField model) {
        // The input type is read from this type's own model, not from the model parameter.
        if (getModel().getContent().getKeyboardType() != null) {
            String keyboardType = getModel().getContent().getKeyboardType();
            Integer inputType = KEYBOARD_INPUT_MAP.get(keyboardType);
            if (inputType != null) {
                viewHolder.setInputType(inputType);
            } else {
                viewHolder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }
        } else {
            viewHolder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }

        // Wires the keyboard's action button to this listener after the input type has been set.
        viewHolder.setupKeyboardNextButton(this);
    }

    @Override
    public void updateView(EosUiViewHolder viewHolder, String value, int updateReason) {
        super.updateView(viewHolder, value, updateReason);
        if (updateReason == 1) {
            // On a value update the headline is reset to the model label, which replaces any text
            // set by setLabel.
            viewHolder.setHeadlineText(getModel().getLabel());
            // A null value leaves the shown text unchanged.
            if (value != null) {
                viewHolder.setValueText(value);
            }
        }
    }

    @Override
    public void putJsonValue(JsonObject requestBlock, boolean clearRequestBlock, boolean persistedCart) {
        // The trimmed value stored on focus loss is what gets sent.
        addPropertyToRequestBlock(requestBlock, getValue());
    }
}
