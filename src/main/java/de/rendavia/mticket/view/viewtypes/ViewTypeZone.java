/*
 * Form field for picking ticket zones: a click opens a zone choice dialog, and the chosen zones
 * are kept in selectedZones. The zone settings (number, required number, content type, min and max
 * length) are read from the model's layout content at construction. They are read again each time
 * onRefreshZoneFieldCount gets a product with a different identifier, and each setting changes
 * only when its new value is non-null. Dialog results and setValue refill the list and display its
 * comma-joined text, and putJsonValue sends the list as a JSON array of strings. ZoneValidator,
 * VisibleIfZone and isVisibleConfigured all read the stored settings, so they must be loaded
 * before validation or visibility checks.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.helper.StringUtils;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.viewtypes.choice.dialog.DialogCallback;
import de.rendavia.mticket.view.viewtypes.choice.dialog.DialogResult;
import de.rendavia.mticket.view.viewtypes.choice.dialog.ViewTypeChoiceZoneDialog;
import de.rendavia.mticket.view.viewtypes.content.VisibleIf;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import haf.LayoutContent;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both for the zone dialog's result and for the manager's zone-count refresh when the
 * product changes.
 */
public class ViewTypeZone extends ViewType implements DialogCallback<List<String>>, LayoutFieldManager.OnRefreshZoneFieldCountListener {

    private static final String TAG = "ViewTypeZone";

    /** Zone configuration */
    private int zone_number = 0;
    /**
     * Minimum number of zones the validator accepts; 0 turns the check off, and
     * isVisibleConfigured also hides the field. zone_number above sets VisibleIfZone's visibility
     * and the zones-required warning in onDialogFinished.
     */
    private int zone_number_required = 0;
    private String zone_content_type = "";
    private int zone_min_length = 0;
    /**
     * These defaults (0 and 100) stay in force whenever the layout content leaves the bounds out.
     */
    private int zone_max_length = 100;

    /**
     * Final, so it is always cleared and refilled in place; it is also handed to the dialog as the
     * current selection.
     */
    private final List<String> selectedZones = new ArrayList<>();

    /**
     * Product last applied by onRefreshZoneFieldCount, null before the first refresh; a repeat
     * call for the same identifier is skipped.
     */
    private BaseProduct mProduct;
    /**
     * Non-null while the zones-required error dialog is open; its dismiss listener resets it, so
     * only one such dialog shows at a time.
     */
    private AlertDialog mCustomDialog = null;

    public ViewTypeZone(LayoutFieldManager manager) {
        super(manager, "location");

        // A null content leaves the defaults above in place.
        handleZoneContent(getModel().getContent());

        String message = getContext().getString(R.string.eos_ms_validator_zone);
        getValidators().add(new ZoneValidator(this, message));
    }

    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater inflater, BaseLayoutField model) {
        EosUiListItem view = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconImageStyle);
        EosUiViewHolderListItem viewHolder = new EosUiViewHolderListItem(view);

        // The model label goes into the value text and the default choice text into the headline;
        // setLabel later replaces the value text with the product's label.
        viewHolder.setValueText(model.getLabel());
        viewHolder.setHeadlineText(getContext().getResources().getString(R.string.eos_ms_choice_default_value));
        viewHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_map_marked);

        return viewHolder;
    }

    /**
     * Merges content into the settings, where a null member keeps the current value, then
     * re-evaluates visibility because VisibleIfZone and isVisibleConfigured read these fields.
     */
    private void handleZoneContent(LayoutContent content) {
        if (content == null) {
            return;
        }
        LogCat.v(TAG,"handleZoneContent content: " + content);

        // content in "zone_number" unterscheiden, welche dann ins lokale "zone_number" ,
        // "zone_number_required", "zone_min_length" und "zone_max_length" zugewiesen wird.
        // Wenn Wert in content = null dann soll der zugehörige, lokale Wert nicht verändert werden!
        if (content.getZoneNumber() != null) {
            zone_number = content.getZoneNumber();
        }
        if (content.getZoneNumberRequired() != null) {
            zone_number_required = content.getZoneNumberRequired();
        }
        if (content.getZoneContentType() != null) {
            zone_content_type = content.getZoneContentType();
        }
        if (content.getZoneMinLength() != null) {
            zone_min_length = content.getZoneMinLength();
        }
        if (content.getZoneMaxLength() != null) {
            zone_max_length = content.getZoneMaxLength();
        }
        updateViewVisibility();
    }

    public void setLabel(String label) {
        getViewHolder().setValueText(label);
    }

    @Override
    public void onViewClick(EosUiViewHolder viewHolder) {
        // Clears any earlier validation error before the user picks again.
        resetError();

        // The choice comes back through onDialogFinished; the dialog itself does not write to this
        // field.
        new ViewTypeChoiceZoneDialog(getContext(),
                this,
                getModel().getLabel(),
                zone_content_type,
                zone_number_required,
                zone_number,
                zone_min_length,
                zone_max_length,
                selectedZones).show();
    }

    @Override
    public void onRefreshZoneFieldCount(BaseProduct product) {
        // The error is reset even when the refresh is then skipped.
        resetError();

        if (product == null) {
            return;
        }
        // Same product identifier as the last refresh: settings, label and selection are left as
        // they are.
        if (mProduct != null && mProduct.getProductIdentifier().equals(product.getProductIdentifier())) {
            LogCat.v(TAG,"onRefreshZoneFieldCount NO refresh required");
            StringBuilder materialMessage = new StringBuilder("Called by ");
            Class<?> caller;
            try {
                // Debug logging only: takes the class and method name of the frame at index 5 of a
                // new stack trace; if the class cannot be loaded, "null" is logged for it.
                caller = Class.forName(new Exception()
                        .getStackTrace()[5].getClassName());
            } catch (ClassNotFoundException e) {
                caller = null;
            }
            materialMessage.append(caller).append(".");
            materialMessage.append(new Exception()
                    .getStackTrace()[5].getMethodName());
            LogCat.v(TAG, materialMessage.toString());
            return;
        } else {
            LogCat.v(TAG,"onRefreshZoneFieldCount refresh for product " + product.getTicketName() + " identifier= " + product.getProductIdentifier());
        }

        // Settings that the new product does not define keep the previous product's values.
        handleZoneContent(product.getZoneLayoutFieldContent());

        String label = findLabelText(product);
        setLabel(label);

        // The selection survives only if its size equals the new required count; for example, 2
        // zones chosen and 3 now required resets to the default text, and setValue empties
        // selectedZones.
        if (selectedZones.size() != zone_number_required) {
            setValue(getDefaultValue());
        }
        // Stored last, so the next call for this identifier hits the early return.
        mProduct = product;
    }

    /**
     * Uses the zone content's label if it is non-empty, otherwise the zone layout field's label;
     * with no product it falls back to the model label.
     */
    private String findLabelText(BaseProduct product) {
        String label;
        if (product != null) {
            LayoutContent layoutFieldContent = product.getZoneLayoutFieldContent();
            if (layoutFieldContent.getLabel() != null
                    && layoutFieldContent.getLabel().length() > 0) {
                label = layoutFieldContent.getLabel();
            } else {
                label = product.getZoneLayoutField().getLabel();
            }
        } else {
            label = getModel().getLabel();
        }
        return label;
    }

    @Override
    public void onDialogFinished(DialogResult<List<String>> result) {
        // set value
        if (result instanceof DialogResult.Positive) {
            selectedZones.clear();
            selectedZones.addAll(((DialogResult.Positive<List<String>>) result).getValue());

            // List.toString gives "[1, 2]"; removing the first and last character leaves "1, 2",
            // and an empty list gives "", which setValue shows as the default text.
            String newValue = selectedZones.toString();
            newValue = newValue.substring(1, newValue.length() - 1);

            // setValue clears selectedZones and refills it from this text.
            setValue(newValue);

            // Check required zone number
            if (selectedZones.size() < zone_number && mCustomDialog == null
                    && !BackendManager.getActiveBackend().hasFeatureHideZonesRequiredDialog()) {
                mCustomDialog = CustomErrorDialog.build(getContext(), R.string.eos_ms_field_zones_required)
                        .setTitle(R.string.eos_ms_field_zones_required)
                        .setOnDismissListener((dialogInterface) -> mCustomDialog = null)
                        .show();
            }
        }
    }

    @Override
    public String getDefaultValue() {
        // Shown as the placeholder, and passed to setValue to reset the field.
        return  getContext().getString(R.string.eos_ms_choice_default_value);
    }

    @Override
    public void putJsonValue(JsonObject jObjRequests, boolean onlyShownFields, boolean isFormPreview) {
        JsonArray array = new JsonArray();

        // Rebuilds "a, b" from the list, then splits on commas and trims each part; for example,
        // ["1","2"] gives "1, 2", then "1" and " 2", then the JSON array ["1","2"].
        String valueString = selectedZones.toString();
        valueString = valueString.substring(1, valueString.length()-1);

        // An empty selection adds nothing to the request block.
        if (valueString.length() > 0) {
            String[] zones = valueString.split(",");
            for (String zone : zones) {
                array.add(GsonUtils.getGson().toJsonTree(zone.trim()));
            }

            addJsonElementToRequestBlock(jObjRequests, array);
        }
    }

    @Override
    public void setValue(String value) {
        // Cleared first, so every branch below starts with no zones.
        selectedZones.clear();

        // A null or empty value shows the default text with no zones; the default text itself is
        // treated the same way when zone_number is 0 or less.
        if (value == null || (value.length() <= 0 || (zone_number <= 0 && value.equals(getDefaultValue())))) {
            super.setValue(getResources().getString(R.string.eos_ms_choice_default_value));
        } else {
            boolean valueSet = false;
            try {
                JsonElement jsonParser = JsonParser.parseString(value);

                // A JSON array such as ["1","2"] gives zones "1" and "2" and shows "1, 2".
                if (jsonParser instanceof JsonArray) {
                    JsonArray array = jsonParser.getAsJsonArray();
                    selectedZones.clear();
                    for (JsonElement entryPart : array) {
                        selectedZones.add(entryPart.getAsString());
                    }
                    String textToValidate = selectedZones.toString();
                    super.forceSetValue(textToValidate.substring(1, textToValidate.length()-1));
                } else {
                    // A JSON primitive such as 5 gives the single zone "5"; other non-array JSON
                    // adds no zone, and in both cases the raw text is shown.
                    if (jsonParser instanceof JsonPrimitive) {
                        selectedZones.add(jsonParser.getAsString());
                    }
                    valueSet = true;
                }
            } catch (JsonSyntaxException e1) {
                // For text that is not JSON, a single character is taken as one zone, and text
                // with commas is split, with trimmed parts kept where StringUtils.isGraphic
                // accepts them; other text adds no zone, but is still shown.
                if (value.length() == 1) {
                    selectedZones.add(value);
                }
                if (value.contains(",")) {
                    String[] entries = value.split(",");
                    for (String entry : entries) {
                        if (StringUtils.isGraphic(entry.trim())) {
                            selectedZones.add(entry.trim());
                        }
                    }
                }
                valueSet = true;
            }
            // On non-array paths the display shows the text as given rather than the rebuilt list.
            if (valueSet) {
                super.forceSetValue(value);
            }
        }
    }

    public class ZoneValidator extends Validator {
        public ZoneValidator(ViewType viewType, String messageInvalid) {
            super(viewType, messageInvalid);
        }

        @Override
        public boolean onValidate(ViewType viewType, boolean showErrorUi) {
            // Passes when the view is GONE, when nothing is required, or when enough zones are
            // chosen; with 2 required and 1 chosen it fails while visible. It checks the outer
            // field's view holder, not the viewType argument.
            return getViewHolder().getView().getVisibility() == View.GONE
                    || ViewTypeZone.this.zone_number_required == 0
                    || ViewTypeZone.this.selectedZones.size() >= ViewTypeZone.this.zone_number_required;
        }
    }

    public class VisibleIfZone extends VisibleIf {

        public VisibleIfZone(ViewType viewType) {
            super(viewType);
        }

        @Override
        public boolean isVisible() {
            // View shall only be visible if zones can be chosen
            return zone_number > 0;
        }
    }

    @Override
    public boolean isVisibleConfigured() {
        // Configured visibility also needs at least one required zone.
        return super.isVisibleConfigured() && zone_number_required > 0;
    }

    @Override
    public VisibleIf getVisibleIfOnDemand() {
        // Returns a new condition on each call; it reads zone_number when isVisible runs.
        return new VisibleIfZone(this);
    }
}
