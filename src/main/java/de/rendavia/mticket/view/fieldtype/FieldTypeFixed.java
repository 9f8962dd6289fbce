/*
 * Chooses the view for fixed fields by the field's name rather than by its content type. Several
 * names share a view: the five date names give ViewTypeDateFixed, location, via and destination
 * give ViewTypeLocation, and quantity and person number give the quantity dialog. Only the
 * personalization switch also looks at the hosting fragment and at the active backend's features.
 * "product" and every unlisted name give ViewTypeNothing.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.fragment.seasonticketmanagement.StorableProductFragment;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckBoxPersonalization;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckbox;
import de.rendavia.mticket.view.viewtypes.ViewTypeDateFixed;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogQuantity;
import de.rendavia.mticket.view.viewtypes.ViewTypeLocation;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;
import de.rendavia.mticket.view.viewtypes.ViewTypePaymentChoice;
import de.rendavia.mticket.view.viewtypes.ViewTypeText;
import de.rendavia.mticket.view.viewtypes.ViewTypeTicketUser;
import de.rendavia.mticket.view.viewtypes.ViewTypeVoucher;
import de.rendavia.mticket.view.viewtypes.ViewTypeZone;

/**
 * FieldType describes the layout and logic of a specific "field". Fields are used to display
 * information and collect input.
 */
public class FieldTypeFixed extends FieldType {

    private static final String NAME_DATE = "validation_date";
    private static final String NAME_DATE_END = "validation_end_date";
    private static final String NAME_DATE_VALID_FROM = "product_valid_from_date";
    private static final String NAME_DATE_RETURN = "product_return_date";
    private static final String NAME_DATE_VALID_REBUY = "re_buy_validity_begin";
    private static final String NAME_DESTINATION = "destination";
    private static final String NAME_LOCATION = "location";
    private static final String NAME_PAYMENT_CHOICE = "payment_choice";
    private static final String NAME_PERSON_NUMBER = "person_number";
    private static final String NAME_PRODUCT = "product";
    private static final String NAME_QUANTITY = "quantity";
    private static final String NAME_SWITCH = "personalization_switch";
    private static final String NAME_VIA = "via";
    private static final String NAME_VOUCHER = "voucher";
    private static final String NAME_EMAIL_REMINDER = "email_reminder";
    private static final String NAME_SEASON_TICKET_NAME = "season_ticket_name";
    private static final String TAG = "FieldTypeFixed";
    private static final String NAME_ZONES = "zones";

    public FieldTypeFixed(LayoutFieldManager field) {
        super(field);
    }

    @Override
    public ViewType createViewType(BaseLayoutField model) {

        // Holds the field name. A null name matches no branch, because every constant sits on the
        // left of equals, so it reaches the fallback.
        String type = model.getName();

        if (NAME_PRODUCT.equals(type)) {
            // Tested first; it gives the same result as the fallback but ends the chain early.
            return new ViewTypeNothing(getFieldView());

        } else if (NAME_DATE_VALID_REBUY.equals(type) ||
                NAME_DATE.equals(type) ||
                NAME_DATE_END.equals(type) ||
                NAME_DATE_RETURN.equals(type) ||
                NAME_DATE_VALID_FROM.equals(type)) {
            // For example, "validation_end_date" and "re_buy_validity_begin" both land here.
            return new ViewTypeDateFixed(getFieldView());

        } else if (NAME_SWITCH.equals(type)) {
            // The fragment test comes first. Inside a StorableProductFragment the switch is always
            // a personalization checkbox, and the backend is not asked about its features.
            if (getFieldView().getFragment() instanceof StorableProductFragment)
                return new ViewTypeCheckBoxPersonalization(getFieldView());
            else if (BackendManager.getActiveBackend().hasFeatureTicketUser()) {
                // Reached only outside that fragment, and only when the active backend has the
                // ticket user feature.
                return new ViewTypeTicketUser(getFieldView());
            }
            // Any other fragment on a backend without that feature also gets the checkbox.
            return new ViewTypeCheckBoxPersonalization(getFieldView());

        } else if (NAME_ZONES.equals(type)) {
            return new ViewTypeZone(getFieldView());

        } else if (NAME_LOCATION.equals(type) || NAME_VIA.equals(type) || NAME_DESTINATION.equals(type)) {
            return new ViewTypeLocation(getFieldView());

        } else if (NAME_QUANTITY.equals(type) || NAME_PERSON_NUMBER.equals(type)) {
            return new ViewTypeDialogQuantity(getFieldView());

        } else if (NAME_PAYMENT_CHOICE.equals(type)) {
            return new ViewTypePaymentChoice(getFieldView());

        } else if (NAME_VOUCHER.equals(type)) {
            return new ViewTypeVoucher(getFieldView());

        } else if(NAME_EMAIL_REMINDER.equals(type)) {
            // The name "email_reminder" is passed on as the checkbox's key.
            return new ViewTypeCheckbox(getFieldView(), type);
        }else if (NAME_SEASON_TICKET_NAME.equals(type)) {
            // A season ticket name is edited as free text.
            return new ViewTypeText(getFieldView());
        }

        // Every name not matched above ends here.
        return new ViewTypeNothing(getFieldView());

    }

}
