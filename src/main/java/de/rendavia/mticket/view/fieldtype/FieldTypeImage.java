/*
 * Always renders its field with ViewTypeImage and ignores the model, whereas FieldTypeDisplay
 * picks that view only for the content type "image".
 */
package de.rendavia.mticket.view.fieldtype;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeImage;

public class FieldTypeImage extends FieldType {

    public FieldTypeImage(LayoutFieldManager field) {
        super(field);
    }

    @Override
    public ViewType createViewType(BaseLayoutField model) {

        return new ViewTypeImage(getFieldView());

    }

}
