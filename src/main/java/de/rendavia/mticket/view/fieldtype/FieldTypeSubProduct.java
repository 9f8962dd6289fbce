/*
 * Picks how sub-products are offered from the view type string in the field's content. "single"
 * gives a choice view keyed by the field name, and "multiple" gives a view for several items.
 */
package de.rendavia.mticket.view.fieldtype;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeMultipleSubProduct;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;
import de.rendavia.mticket.view.viewtypes.choice.ViewTypeChoiceSubProduct;

public class FieldTypeSubProduct extends FieldType {
  private static final String TAG = "FieldTypeSubProduct";


  public FieldTypeSubProduct(@NonNull LayoutFieldManager fieldView) {
    super(fieldView);
  }


  @Override
  public ViewType createViewType(@Nullable BaseLayoutField model) {

    final String viewType = model.getContent().getViewType();
    // Calling equals on the literal keeps a null view type from throwing here.
    if ("single".equals(viewType)) {
      return new ViewTypeChoiceSubProduct(getFieldView(), model.getName());
    } else if ("multiple".equals(viewType)) {
      return new ViewTypeMultipleSubProduct(getFieldView());
    }

    // Any other value, including null, reaches here. It is logged and the field renders nothing
    // instead of failing.
    LogCat.e(TAG, "createViewType: invalid view type: " + viewType);
    return new ViewTypeNothing(getFieldView());
  }

}
