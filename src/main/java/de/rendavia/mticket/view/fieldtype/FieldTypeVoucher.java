/*
 * Builds the summary row for a voucher field. Each call returns a new ViewTypeSummaryItemVoucher
 * bound to the LayoutFieldManager and ignores the model, so null is accepted.
 */
package de.rendavia.mticket.view.fieldtype;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeSummaryItemVoucher;

public class FieldTypeVoucher extends FieldType {

  public FieldTypeVoucher(@NonNull LayoutFieldManager fieldView) {
    super(fieldView);
  }


  @Override
  public ViewType createViewType(@Nullable BaseLayoutField model) {
    return new ViewTypeSummaryItemVoucher(getFieldView());
  }

}
