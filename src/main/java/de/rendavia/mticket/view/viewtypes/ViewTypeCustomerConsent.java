/*
 * Shows a consent checkbox whose headline can carry a link, either from an HTML label or from a
 * URL wrapped around the plain label. Its string value is "true" or "false" and follows the
 * widget: it is seeded from the model in onCreateView and rewritten on every click. A required
 * field gets a RequiredValidator, and an unchecked box counts as empty for validation. Methods
 * that use customerConsent directly need onCreateView to have run first.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.helper.SpanUtils;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItemCustomerConsent;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItemCustomerConsent;

import com.google.gson.JsonObject;

public class ViewTypeCustomerConsent extends ViewType {
    public static final String URL = "url";

    /**
     * Created in onCreateView; null before it, so setViewEnabled checks getViewHolder() first.
     */
    private EosUiViewHolderListItemCustomerConsent customerConsent;

    public ViewTypeCustomerConsent(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
        // Adds the validator at construction, before any validation can run.
        addCheckboxValidator();
    }

    private void addCheckboxValidator() {
        // A negative index means no RequiredValidator yet, so at most one is added.
        if (isRequired() &&
                getValidators().getValidatorIndexByClass(RequiredValidator.class) < 0) {
            String errMess = getContext().getString(R.string.eos_ms_validator_checkbox);
            getValidators().add(new RequiredValidator(this, errMess));
        }
    }

    @Override
    public void initValue() {
        // nothing to do here
    }

    public boolean isChecked() {
        return customerConsent.isChecked();
    }

    @Override
    public boolean isEmpty(boolean includeHidden) {
        // Without hidden fields, only a value parsing as true is non-empty; null, "" and "false"
        // count as empty, which a required check rejects.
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
        // Remove a possible old validation error.
        resetError();

        // Stores "true" or "false", matching what updateView and isEmpty parse.
        setValue(String.valueOf(isChecked()));
    }

    @Override
    public void putJsonValue(JsonObject jsonData, boolean includeHiddenFields, boolean isValuesOnly) {
        // Sends the widget's boolean, not the stored string value.
        addPropertyToRequestBlock(jsonData, customerConsent.isChecked());
    }

    @Override
    public void resetError() {
        super.resetError();
        // Also clears the error text that updateView job 2 put on the holder.
        getViewHolder().setErrorText(null);
    }

    public void setInitialState() {
        // Called at the end of onCreateView, seeding the value from the model's checked flag.
        setValue(String.valueOf(getModel().getContent().getChecked()));
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        super.setViewEnabled(enabled);
        if (getViewHolder() != null) {
            customerConsent.setEnabled(enabled);
        }
    }

    @Override
    public void updateView(EosUiViewHolder entity, String content, int jobMask) {
        // job 1 sets the data (empty values are ignored), job 2 shows a validation error
        if (jobMask == 1 && content != null && content.length() > 0) {
            // Only job 1 with non-empty content changes the state; null or "" leaves the box as it
            // is.
            customerConsent.setChecked(Boolean.parseBoolean(content));
        } else if (jobMask == 2) {
            entity.setErrorText(content);
        }
    }

    @Override
    public EosUiViewHolderListItemCustomerConsent getViewHolder() {
        return customerConsent;
    }

    @Override
    public EosUiViewHolderListItemCustomerConsent onCreateView(LayoutInflater layoutInflater, BaseLayoutField baseLayoutField) {
        EosUiListItemCustomerConsent listItem = new EosUiListItemCustomerConsent(getContext(), null, 0);
        customerConsent = new EosUiViewHolderListItemCustomerConsent(listItem);
        // getDimension gives pixels as a float, rounded here to a whole bottom padding; the other
        // sides are set to zero.
        customerConsent.getView().setPadding(0, 0, 0,
                Math.round(layoutInflater.getContext().getResources().getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal)));

        // When the item has a switch, only the switch gets the listener; otherwise the whole
        // holder does.
        if (customerConsent.getView().getHasSwitch()) {
            //noinspection ConstantConditions
            customerConsent.getView().getSwitchView().setOnClickListener(this);
        } else {
            customerConsent.setOnClickListener(this);
        }
        StringBuilder label = new StringBuilder();

        // Label precedence is HTML label, then the URL wrapped around the plain label,
        // then the plain label. For example, URL u and label Terms give <a href="u">Terms</a>.
        if (baseLayoutField.hasLabelHtml()) {
            label.append(baseLayoutField.getLabelHtml());
        } else if (baseLayoutField.getContent().getUrl() != null) {

            String url = baseLayoutField.getContent().getUrl();

            label.append("<a href=\"").append(url).append("\">")
                    .append(baseLayoutField.getLabel())
                    .append("</a>");
        } else {
            label.append(baseLayoutField.getLabel());
        }

        // The cast needs the context to be a TickeosActivity; any other context throws
        // ClassCastException here.
        customerConsent.setHeadlineText(
                SpanUtils.getHTMLSpannable((TickeosActivity) getContext(), label.toString())
        );
        // Runs last, once customerConsent is assigned.
        setInitialState();
        return customerConsent;
    }

}
