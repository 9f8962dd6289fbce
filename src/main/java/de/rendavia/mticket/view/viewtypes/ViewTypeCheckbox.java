/*
 * Shows a boolean layout field as a list item and keeps the field's string value ("true" or
 * "false") in step with the widget's checked state. The item is styled as a switch or as a
 * selection checkbox, depending on a feature flag of the active backend. onCreateView builds the
 * holder, picks an icon from iconIdentifier, registers this object as click listener and seeds the
 * value from the model; after that, each click writes the new state back through setValue. For the
 * prefill-personal-data identifier, clicks and data updates also read or write shared preferences.
 * Methods that use mCheckboxHolder directly need onCreateView to have run first.
 */
package de.rendavia.mticket.view.viewtypes;

import android.os.Bundle;
import android.view.LayoutInflater;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderCheckbox;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import haf.CheckedStateOwner;
import com.google.gson.JsonObject;

public class ViewTypeCheckbox extends ViewType {
    private static final String CASE_UNREGISTERED_CUSTOMER_CHECKBOX = "UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA";
    /**
     * Key suffix for the saved checked state; getStateTag combines it with this class to form the
     * Bundle key shared by saveInstanceState and restoreInstanceState.
     */
    private static final String TAG_IS_CHECKED = CheckedStateOwner.class.getName() + ".IS_CHECKED";

    /**
     * Assigned in onCreateView and null before it, which is why setViewEnabled checks
     * getViewHolder() first.
     */
    private EosUiViewHolderCheckbox mCheckboxHolder;

    public ViewTypeCheckbox(LayoutFieldManager layoutFieldManager, String fieldName) {
        super(layoutFieldManager, fieldName);
        // Runs in the constructor, so a required checkbox has its validator before any validation
        // can happen.
        addCheckboxValidator();
    }

    private void addCheckboxValidator() {
        // A negative index means no RequiredValidator is in the list yet, so the list never gets a
        // second one.
        if (isRequired() && getValidators().getValidatorIndexByClass(RequiredValidator.class) < 0) {
            String errMess = getContext().getString(R.string.eos_ms_validator_checkbox);
            getValidators().add(new RequiredValidator(this, errMess));
        }
    }

    @Override
    public void initValue() {
        // nothing to do here
    }

    public boolean isChecked() {
        return mCheckboxHolder.isChecked();
    }

    @Override
    public boolean isEmpty(boolean includeHidden) {
        // With includeHidden the field never counts as empty; otherwise only a value that parses
        // as true (case-insensitive) is non-empty, so null, "" and "false" all make an unchecked
        // box empty.
        if (includeHidden) {
            return false;
        } else {
            return !Boolean.parseBoolean(getValueToValidate(false));
        }
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public void onViewClick(EosUiViewHolder entity) {
        // For the prefill identifier, unchecking clears the stored flag and also drops the stored
        // prefill field data, while checking only sets the flag. isChecked reads the widget as it
        // stands when the click is handled.
        if (iconIdentifier.equals(MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA.toString())) {
            if (!isChecked()) {
                SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false);
                SharedPrefs.saveString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, null);
            } else {
                SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, true);
            }
        }

        // Remove a possible old validation error.
        resetError();

        // Stores the state as the string "true" or "false", the form isEmpty and updateView parse
        // back.
        setValue(String.valueOf(isChecked()));
    }

    @Override
    public void putJsonValue(JsonObject jsonData, boolean includeHiddenFields, boolean isValuesOnly) {
        // Sends the widget's boolean directly, not the stored string value.
        addPropertyToRequestBlock(jsonData, isChecked());
    }

    @Override
    public void resetError() {
        super.resetError();
        // The holder shows the text set by updateView job 2, so it is cleared here as well as in
        // the superclass.
        getViewHolder().setErrorText(null);
    }

    @Override
    public void restoreInstanceState(Bundle state) {
        super.restoreInstanceState(state);

        // Bundle.getBoolean returns false when the key is missing, so a state saved without this
        // entry restores as unchecked.
        boolean isChecked = state.getBoolean(getStateTag(ViewTypeCheckbox.class, TAG_IS_CHECKED));
        setCurrentValue(String.valueOf(isChecked));
        // Job 1 with "true" or "false" is never skipped as empty; for the prefill identifier the
        // widget still takes the stored preference rather than this value.
        updateView(getViewHolder(), String.valueOf(isChecked), 1);
    }

    @Override
    public void saveInstanceState(Bundle state) {
        super.saveInstanceState(state);
        state.putBoolean(getStateTag(ViewTypeCheckbox.class, TAG_IS_CHECKED), isChecked());
    }

    /**
     * Called at the end of onCreateView, so the value always starts from the model's checked flag.
     */
    public void setInitalState() {
        // stores the initial state
        setValue(String.valueOf(getModel().getContent().getChecked()));
    }


    @Override
    public void setViewEnabled(boolean enabled) {
        super.setViewEnabled(enabled);
        if (getViewHolder() != null) {
            mCheckboxHolder.setEnabled(enabled);
        }
    }

    @Override
    public void updateView(EosUiViewHolder entity, String content, int jobMask) {
        // job 1 sets the data (empty values are ignored), job 2 shows a validation error
        if (jobMask == 1 && content != null && content.length() > 0) {
            // For the prefill identifier, content only decides whether an update runs; the shown
            // state comes from the preference, defaulting to false. For example, content "false"
            // with the stored flag true still checks the box.
            if (iconIdentifier.equals(MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA.toString())) {
                mCheckboxHolder.setChecked(SharedPrefs.readBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false));
            } else {
                mCheckboxHolder.setChecked(Boolean.parseBoolean(content));
            }
        } else if (jobMask == 2) {
            entity.setErrorText(content);
        }
    }

    @Override
    public EosUiViewHolderCheckbox getViewHolder() {
        return mCheckboxHolder;
    }

    @Override
    public EosUiViewHolderCheckbox onCreateView(LayoutInflater layoutInflater, BaseLayoutField baseLayoutField) {
        // Holds a style attribute id, not a string id: the toggle style when the backend wants
        // switches, otherwise the selection style.
        int stringId = BackendManager.getActiveBackend().hasFeatureDisplaySwitchesInsteadOfCheckboxes() ? R.attr.eosUiListItemIconToggleStyle : R.attr.eosUiListItemIconSelectionStyle;
        EosUiListItem item = new EosUiListItem(getContext(), null, stringId);
        mCheckboxHolder = new EosUiViewHolderCheckbox(item);
        // Any identifier not listed falls through to the generic more icon.
        switch (iconIdentifier) {
            case "email_reminder":
                mCheckboxHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_email);
                break;
            case "external_url":
                mCheckboxHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_external_link);
                break;
            case "UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA":
                mCheckboxHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_idcard);
                break;
            case "personalization_property":
                mCheckboxHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_person);
                break;
            default:
                mCheckboxHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_more);
        }
        mCheckboxHolder.setOnClickListener(this);
        mCheckboxHolder.setHeadlineText(baseLayoutField.getLabel());
        // Runs last, once mCheckboxHolder is assigned and the listener is set.
        setInitalState();
        return mCheckboxHolder;
    }

}
