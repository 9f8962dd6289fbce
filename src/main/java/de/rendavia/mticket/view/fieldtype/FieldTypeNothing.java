/*
 * Always yields ViewTypeNothing for its field, whatever the model holds; this is the same result
 * the other field types use as their fallback.
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;

public class FieldTypeNothing extends FieldType {

    public FieldTypeNothing(LayoutFieldManager field) {
        super(field);
    }

    @Override
    public ViewType createViewType(BaseLayoutField model) {

        return new ViewTypeNothing(getFieldView());

    }

}
