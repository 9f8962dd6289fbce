package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCustomerCredit;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;

/**
 * FieldType describes the layout and logic of a specific "field". Fields are used to display
 * information and collect input.
 */
public class FieldTypeCustomerCredit extends FieldType {

    private static final String TAG = "FieldTypeCustomerCredit";
    private static final String TYPE_CUSTOMER_CREDIT = "customer_credit";

    public FieldTypeCustomerCredit(LayoutFieldManager field) {
        super(field);
    }

    /**
     * Only a type of "customer_credit" produces the customer credit view.
     */
    @Override
    public ViewType createViewType(BaseLayoutField model) {

        // A missing type is logged; the empty default matches nothing below and falls through
        // to ViewTypeNothing.
        String type = "";
        if (model.getContent().getType() != null) {
            type = model.getContent().getType();
        } else {
            LogCat.e(TAG, "Content does not contain required key \"type\"");
        }

        if (TYPE_CUSTOMER_CREDIT.equals(type)) {
            return new ViewTypeCustomerCredit(getFieldView());
        } else {
            return new ViewTypeNothing(getFieldView());
        }

    }

}
