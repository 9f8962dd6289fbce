package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCreditAmount;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;

/**
 * FieldType describes the layout and logic of a specific "field". Fields are used to display
 * information and collect input.
 */
public class FieldTypeCreditAmount extends FieldType {

    private static final String TYPE_CREDIT_AMOUNT = "credit_amount";
    private static final String TAG = "FieldTypeCreditAmount";

    public FieldTypeCreditAmount(LayoutFieldManager field) {
        super(field);
    }

    /**
     * Only the field named "credit_amount" gets the credit amount view. Any other name, including
     * null, gets ViewTypeNothing.
     */
    @Override
    public ViewType createViewType(BaseLayoutField model) {

        if (TYPE_CREDIT_AMOUNT.equals(model.getName())) {
            return new ViewTypeCreditAmount(getFieldView());
        } else {
            return new ViewTypeNothing(getFieldView());
        }

    }

}
