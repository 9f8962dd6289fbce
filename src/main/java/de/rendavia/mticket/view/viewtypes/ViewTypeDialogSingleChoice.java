/*
 * Lets the user pick one entry from a list of choices read from the field's content, where some
 * choices also take a free-text "field2" entry in a second dialog. The selected Choice object is
 * the real state: getValue, the summary, the JSON request and the saved instance state are all
 * derived from it. A stored value string has the form key or key|field2, and parseChoice splits it
 * to find the matching choice. Item positions in the dialog are indices into getChoices, so
 * buildDialog and onClick must keep reading the same list.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.RegexFormatter;
import de.rendavia.mticket.helper.StringUtils;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.rendavia.mticket.view.viewtypes.content.Choice;
import de.tickeos.mobile.android.R;

import haf.ChoiceDto;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ViewTypeDialogSingleChoice extends ViewTypeAlertDialog {

    /**
     * Bundle key for the selected choice's key, prefixed with the class name so it does not clash
     * with other entries.
     */
    private static final String TAG_CHOICE_KEY = ViewTypeDialogSingleChoice.class.getName() + ".TAG_CHOCIE_KEY";
    /**
     * Separates a choice key from its field2 text in value strings, as in "k|text".
     */
    private static final String DELIMETER = "|";
    private static final String TAG = "ViewTypeDialogSingleChoice";

    private List<Choice> mChoices;
    private EditText mField2Input;
    private TextView mField2Error;
    private Choice mSelectedChoice;

    public ViewTypeDialogSingleChoice(LayoutFieldManager layoutFieldManager, String iconIdentifier) {
        super(layoutFieldManager, iconIdentifier);

        //set a default error message on the required validator, if it has none.
        addChosenValidator();
    }

    /**
     * Changes only an existing RequiredValidator, and only when StringUtils.isGraphic rejects its
     * current message. A field without that validator is left as it is.
     */
    private void addChosenValidator() {
        int requiredValidatorIndex = getValidators().getValidatorIndexByClass(RequiredValidator.class);
        if (requiredValidatorIndex >= 0) {
            RequiredValidator validator = (RequiredValidator) getValidators().get(requiredValidatorIndex);
            if (!StringUtils.isGraphic(validator.getErrorMessage())) {
                validator.setErrorMessage(getContext().getString(R.string.eos_ms_field_required));
            }
        }
    }

    public void setSelectedChoice(@Nullable Choice choice) {
        mSelectedChoice = choice;
    }

    //This function creates a user visible summary of this fields choice (and field2 entries if present)
    @Override
    public String getSummaryValue() {
        if (getSelectedChoice() != null) {
            return getSelectedChoice().toUserString();
        } else {
            return null;
        }
    }

    @Nullable
    public Choice getSelectedChoice() {
        return mSelectedChoice;
    }

    /**
     * Comes from the selected choice, not from a stored string. The result is null when nothing is
     * selected.
     */
    @Nullable
    @Override
    public String getValue() {
        if (mSelectedChoice != null) {
            return mSelectedChoice.toValueString();
        }
        return null;
    }

    // also sets the choice with matching key if value is a keyString
    @Override
    public void forceSetValue(String value) {
        // The raw value is stored first, then the selection is matched to it, so the two stay in
        // step.
        super.forceSetValue(value);
        setChoiceByKeyString(value);
    }

    @Override
    public void setValue(String value) {
        // A non-null value is ignored unless its key part names an existing choice. A null value
        // clears the field.
        if (value == null || isValidChoice(value)) {
            forceSetValue(value);
        }
    }

    private boolean isValidChoice(String keyString) {

        // Only the key part is checked. For example, "k|abc" is valid whenever a choice with key
        // "k" exists, whatever follows the delimiter.
        Choice choice = parseChoice(keyString);
        return getChoiceByKey(choice.getKey()) != null;
    }

    /**
     * Selects the choice determined by the passed key string, taking over its field2 value.
     * Falls back to a lookup by value if the key string contains no delimiter.
     * Selects nothing and logs a warning if no choice is found.
     */
    private void setChoiceByKeyString(@Nullable String keyString) {
        if (keyString == null) {
            setSelectedChoice(null);
            return;
        }

        Choice choice = parseChoice(keyString);
        Choice choiceByKey = getChoiceByKey(choice.getKey());

        // The found choice is the shared list object, so its field2 value is overwritten in place
        // with the parsed text. The text may be null.
        if (choiceByKey != null) {
            choiceByKey.setSelectedFieldValue(choice.getSelectedFieldValue());
        } else if (!keyString.contains(DELIMETER)) {
            //to be compatible with older favorites, if not found by key... look up by value
            choiceByKey = getChoiceByValue(keyString);
        }

        if (choiceByKey == null) {
            LogCat.w(TAG, "setChoiceByKeyString: No choice found! choice=null keyString=" + keyString);
        }
        setSelectedChoice(choiceByKey);
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {

        // Delete and cancel buttons appear only for optional fields. A required field offers only
        // the item list.
        if (!getLayoutFieldManager().isRequired()) {
            builder.setNegativeButton(getResources().getString(R.string.eos_ms_dialog_delete), this);
            builder.setNeutralButton(getResources().getString(R.string.eos_ms_dialog_cancel), this);
        }

        // Items are labelled with each choice's value text, in getChoices order. onClick maps the
        // clicked position back through that same order.
        List<Choice> choices = getChoices();
        int choiceCount = choices.size();
        String[] choiceLabels = new String[choiceCount];
        for (int i = 0; i < choiceCount; i++) {
            choiceLabels[i] = choices.get(i).getValue();
        }
        builder.setItems(choiceLabels, this);

        return builder;
    }

    /**
     * Splits at the first delimiter only. For example, "k|a|b" gives key "k" and field2 "a|b",
     * while "k" gives key "k" and field2 null. The returned Choice is a temporary holder used only
     * for its key and field2 value.
     */
    private static Choice parseChoice(String key) {

        int delimiterIndex = key.indexOf(DELIMETER);
        String fieldValue = null;
        if (delimiterIndex >= 0) {
            fieldValue = key.substring(delimiterIndex + 1);
            key = key.substring(0, delimiterIndex);
        }

        Choice choice = new Choice(key, null);
        choice.setSelectedFieldValue(fieldValue);

        return choice;
    }

    /**
     * The selected choice is checked first, then the list is searched in order, so the first of
     * several equal labels wins.
     */
    private Choice getChoiceByValue(@Nullable String value) {

        if (value == null) {
            return null;
        }

        // Go for the currently selected choice first
        Choice selectedChoice = getSelectedChoice();
        if (selectedChoice != null && selectedChoice.getValue().equals(value)) {
            return selectedChoice;
        }

        // Not found! Looking up in all choices
        List<Choice> choices = getChoices();
        for (Choice choice : choices) {
            if (choice.getValue().equals(value)) {
                return choice;
            }
        }

        return null;
    }

    /**
     * The selected choice matches even when getChoices no longer contains it. For other keys, only
     * the current list is searched.
     */
    public Choice getChoiceByKey(@Nullable String key) {

        if (key == null) {
            return null;
        }

        // Go for the currently selected choice first
        Choice selectedChoice = getSelectedChoice();
        if (selectedChoice != null && selectedChoice.getKey().equals(key)) {
            return selectedChoice;
        }

        // Not found! Looking up in all choices
        List<Choice> choices = getChoices();
        for (Choice choice : choices) {
            if (choice.getKey().equals(key)) {
                return choice;
            }
        }

        return null;
    }

    public List<Choice> createChoices() {
        List<ChoiceDto> choicesDtoList = getLayoutFieldManager().getModel().getContent()
                .getChoices();
        // Throws NullPointerException if the field content carries no choice list.
        Objects.requireNonNull(choicesDtoList);
        // The raw List cast passes the ChoiceDto list to Choice.fromChoiceDtoList. The result is
        // cached in mChoices, and getChoices then reuses it.
        mChoices = Choice.fromChoiceDtoList((List) choicesDtoList);
        return mChoices;
    }

    @Override
    public void fillSummary(Map<String, String> mSummary, boolean forDynamicHint) {
        if (getSelectedChoice() == null) {
            // If no choice is selected, don't add to the summary.
            return;
        }
        // For dynamic hints, only fields that are saved to favorites contribute.
        if (forDynamicHint && !saveToFavorites()) {
            return;
        }
        mSummary.put(getSummaryKey(), getSummaryValue());
    }

    public List<Choice> getChoices() {
        if (mChoices == null) {
            mChoices = createChoices();
        }

        return mChoices;
    }

    @Override
    public String getDialogResult() {
        // Gives the selected choice's value string, or null when nothing is selected.
        return getValue();
    }

    /**
     * Handle Dialog button click events
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default: {
                // Any value of which that is 0 or more is an item position. Positions outside the
                // current list are ignored.
                if (which >= 0 && which < getChoices().size()) {
                    resetError();

                    Choice choice = getChoices().get(which);
                    // A choice that needs field2 text opens the second dialog, and the selection
                    // is made only when that input passes validation. A plain choice is applied
                    // unless it is already selected.
                    if (choice != null && choice.hasField()) {
                        showField2Dialog(choice);
                    } else if (choice != mSelectedChoice) {
                        setValueChoice(choice);
                    }
                }
                break;
            }
            case Dialog.BUTTON_NEGATIVE: {
                // Delete clears both the stored value and the selection, then closes the dialog.
                setValueChoice(null);
                dialog.dismiss();
                break;
            }
            // Cancel changes nothing.
            case Dialog.BUTTON_NEUTRAL: {
                break;
            }
        }
    }

    @Override
    public void putJsonValue(JsonObject jsonBlockRequest, boolean showSummary, boolean forDynamicHint) {

        // Nothing is added to the request when no choice is selected.
        if (getSelectedChoice() != null) {
            addPropertyToRequestBlock(jsonBlockRequest,
                    getSelectedChoice().toValueString());
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);

        String choiceKey = savedInstanceState.getString(getStateTag(ViewTypeDialogSingleChoice.class, TAG_CHOICE_KEY));
        if (choiceKey != null) {
            // A saved key that matches no current choice leaves the selection unchanged. On a
            // match, the view is refreshed at once with the choice's label.
            Choice choice = getChoiceByKey(choiceKey);
            if (choice != null) {
                setSelectedChoice(choice);
                updateView(getViewHolder(), choice.getValue(), 1);
            }
        }
    }

    @Override
    public void saveInstanceState(Bundle saveInstanceState) {
        super.saveInstanceState(saveInstanceState);
        if (getSelectedChoice() != null) {
            // Only the key is saved, so the field2 text is not part of this entry.
            String choiceKey = getSelectedChoice().getKey();
            saveInstanceState.putString(getStateTag(ViewTypeDialogSingleChoice.class, TAG_CHOICE_KEY), choiceKey);
        }
    }

    public void setValueChoice(@Nullable Choice choice) {
        if (choice == null) {
            // Clearing goes through forceSetValue and so skips the choice check in setValue. A
            // choice goes through the inherited setValue, which bypasses this class's override,
            // and the selection is then set directly.
            super.forceSetValue(null);
        } else {
            super.setValue(choice.toValueString());
        }
        setSelectedChoice(choice);
    }


    /**
     * Builds a separate input dialog for the choice's extra field. The hint appears only when it
     * is non-empty, and the input starts with the choice's current field2 text. mField2Input and
     * mField2Error point at this dialog's views until the next call.
     */
    public void showField2Dialog(final Choice choice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(choice.getField().getLabel());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout field2Layout = (LinearLayout) inflater.inflate(R.layout.eos_ms_field2_dialog,
                getLayoutFieldManager().getParentView(), false);

        String hint = choice.getField().getHint();
        if (hint != null && hint.length() > 0) {
            TextView hintView = field2Layout.findViewById(R.id.field2_hint);
            hintView.setText(choice.getField().getHint());
            hintView.setVisibility(View.VISIBLE);
        }

        mField2Input = field2Layout.findViewById(R.id.field2_input);
        mField2Input.setText(choice.getSelectedFieldValue());

        mField2Error = field2Layout.findViewById(R.id.field2_error);
        builder.setView(field2Layout);

        // A length of 0 means no limit. For example, length 5 with input "abcdef" (6 characters)
        // shows the too-long error. The pattern is converted through RegexFormatter and must match
        // the whole input. Only input that passes both checks is stored on the choice, selected,
        // and closes the dialog. Otherwise the dialog stays open showing the error.
        DialogInterface.OnClickListener field2OnClickListener = (dialog, which) -> {
            String input = mField2Input.getText().toString();
            if (choice.getField().getLength() != 0 && input.length() > choice.getField().getLength()) {
                mField2Error.setText(R.string.eos_ms_field2_too_long);
            } else if (choice.getField().getPattern() != null && choice.getField().getPattern().length() > 0
                    && !RegexFormatter.createPatternFromPHP(choice.getField().getPattern()).matcher(input).matches()) {
                mField2Error.setText(R.string.eos_ms_field2_no_regex_match);
            } else {
                choice.setSelectedFieldValue(input);
                setValueChoice(choice);
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(R.string.eos_ms_dialog_set, field2OnClickListener);
        builder.setNegativeButton(R.string.eos_ms_dialog_cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog field2Dialog = builder.create();
        field2Dialog.show();

        EosViewUtils.setKeyboardFocusAndCursorToEnd(mField2Input);

        // After show(), the positive button's own listener is replaced, because the stock handler
        // would close the dialog even when validation fails. getButton returns the button only
        // once the dialog is shown.
        DialogOnClickDelegate dialogOnClickDelegate =
                new DialogOnClickDelegate(field2Dialog, field2OnClickListener, Dialog.BUTTON_POSITIVE);
        Button positiveButton = field2Dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(dialogOnClickDelegate);
    }

    @Override
    public void updateView(EosUiViewHolder holder, String value, int mode) {
        // The value is looked up as a key. In mode 1, a matching key is replaced by its label
        // before display.
        Choice choice = getChoiceByKey(value);
        if (choice != null && mode == 1) {
            value = choice.getValue();
        }

        super.updateView(holder, value, mode);
    }

    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater layoutInflater, BaseLayoutField baseLayoutField) {
        EosUiViewHolderListItem listItem = super.onCreateView(layoutInflater, baseLayoutField);
        // The icon follows iconIdentifier. Any unlisted identifier, including an empty one, gets
        // the generic "more" icon.
        switch (iconIdentifier) {
            case "salutation":
                listItem.setIconLeftDrawable(R.drawable.eos_ui_ic_person);
                break;
            case "city":
                listItem.setIconLeftDrawable(R.drawable.eos_ui_ic_city);
                break;
            case "country":
                listItem.setIconLeftDrawable(R.drawable.eos_ui_ic_special_earth);
                break;
            default:
                listItem.setIconLeftDrawable(R.drawable.eos_ui_ic_more);
                break;
        }

        return listItem;
    }

}
