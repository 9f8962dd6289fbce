/*
 * Chooses the view for ordinary input fields from the content's type string, tested in a fixed
 * if-else chain whose last branch yields ViewTypeNothing. The comparisons use equals, so they are
 * case-sensitive: "Text" does not match "text". Only the choice and checkbox branches look beyond
 * the type, at the sub type or at the URL and the HTML label.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckbox;
import de.rendavia.mticket.view.viewtypes.ViewTypeCustomerConsent;
import de.rendavia.mticket.view.viewtypes.ViewTypeDateNumberField;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogSingleChoice;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogSingleChoiceUniversity;
import de.rendavia.mticket.view.viewtypes.ViewTypeDisplayIcon;
import de.rendavia.mticket.view.viewtypes.ViewTypeFillWithContactData;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;
import de.rendavia.mticket.view.viewtypes.ViewTypeNumber;
import de.rendavia.mticket.view.viewtypes.ViewTypePassword;
import de.rendavia.mticket.view.viewtypes.ViewTypeProfileImage;
import de.rendavia.mticket.view.viewtypes.ViewTypeText;

/**
 * FieldType describes the layout and logic of a specific "field". Fields are used to display
 * information and collect input.
 */
public class FieldTypeDefault extends FieldType {

    /**
     * Protected so that subclasses can test the same type strings.
     */
    protected static final String KEY_CONTENT_TYPE = "type";
    protected static final String TYPE_CHOICE = "choice";
    protected static final String TYPE_IBAN = "iban";
    protected static final String TYPE_MULTICHOICE = "multichoice";
    protected static final String TYPE_NUMBER = "number";
    protected static final String TYPE_PASSWORD = "password";
    protected static final String TYPE_TEXT = "text";
    protected static final String TYPE_DATE = "date";
    protected static final String TYPE_DATE_BIRTHDAY = "birthday";
    protected static final String TYPE_CHECKBOX = "checkbox";
    protected static final String TYPE_CUSTOMER_CONSENT_URL = "checkbox_url";

    private static final String TYPE_ANDROID_PROFILEIMAGE = "_android_profileimage";
    private static final String TYPE_PHOTO = "photo";
    private static final String TYPE_DISPLAY_ICON = "display_icon";
    private static final String TYPE_FILL_WITH_CONTACT_DATA = "fill_with_contact_data";

    private static final String TAG = "FieldTypeDefault";

    public FieldTypeDefault(LayoutFieldManager field) {
        super(field);
    }

    /**
     * Picks the view type from the content's type. A null or unlisted value yields
     * ViewTypeNothing.
     */
    @Override
    public ViewType createViewType(BaseLayoutField model) {

        // The content is dereferenced directly, so the model must carry content before this runs.
        String type = model.getContent().getType();

        // Tested first because the branches below call equals on type and would throw on null.
        if (type == null) {
            return new ViewTypeNothing(getFieldView());

        } else if (type.equals(TYPE_TEXT)) {
            return new ViewTypeText(getFieldView());

        } else if (type.equals(TYPE_DATE)) {
            return new ViewTypeDateNumberField(getFieldView());

        } else if (type.equals(TYPE_CHOICE) || type.equals(TYPE_MULTICHOICE)) {
            // "choice" and "multichoice" share the single-choice dialog. Only a sub type of
            // "customer_university" switches to the university picker.
            String subType = model.getContent().getSubType();
            if (subType != null && "customer_university".equals(subType)) {
                return new ViewTypeDialogSingleChoiceUniversity(getFieldView());
            }
            // Only this branch and the plain checkbox pass the field name to their view.
            return new ViewTypeDialogSingleChoice(getFieldView(), model.getName());

        } else if (type.equals(TYPE_NUMBER)) {
            return new ViewTypeNumber(getFieldView());

        } else if (type.equals(TYPE_CUSTOMER_CONSENT_URL)) {
            // "checkbox_url" always gives the consent view, whether or not a URL is set. Each test
            // is an exact match, so it can never be taken for "checkbox", and the order of the
            // branches does not change the result.
            return new ViewTypeCustomerConsent(getFieldView());

        } else if (type.equals(TYPE_CHECKBOX)) {

            // A checkbox with a URL or an HTML label is shown as a consent view. Only
            // without both does it become a plain checkbox keyed by the field name.
            if (model.getContent().getUrl() != null
                    || model.hasLabelHtml()) {
                return new ViewTypeCustomerConsent(getFieldView());
            }

            // For example, a checkbox with no URL and with hasLabelHtml() false ends here.
            return new ViewTypeCheckbox(getFieldView(), model.getName());

        } else if (type.equals(TYPE_PASSWORD)) {
            return new ViewTypePassword(getFieldView());

        } else if (type.equals(TYPE_ANDROID_PROFILEIMAGE)) {
            return new ViewTypeProfileImage(getFieldView());

        } else if (type.equals(TYPE_PHOTO)) {
            // Photo fields share the profile image view with the Android profile image type.
            return new ViewTypeProfileImage(getFieldView());

        } else if (type.equals(TYPE_DISPLAY_ICON)) {
            return new ViewTypeDisplayIcon(getFieldView());

        } else if (type.equals(TYPE_FILL_WITH_CONTACT_DATA)) {
            return new ViewTypeFillWithContactData(getFieldView());

        } else {
            // Reached by any string not listed above, for example "Text" or "number " with a
            // trailing space.
            return new ViewTypeNothing(getFieldView());
        }

    }

}
