/*
 * Chooses the input widget for a payment field from the payment type string in the field's
 * content. It falls back to ViewTypeNothing when that string is null or not one of the six known
 * values.
 */
package de.rendavia.mticket.view.fieldtype;

import androidx.annotation.NonNull;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeCheckbox;
import de.rendavia.mticket.view.viewtypes.ViewTypeDatePayment;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialogSingleChoice;
import de.rendavia.mticket.view.viewtypes.ViewTypeIban;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;
import de.rendavia.mticket.view.viewtypes.ViewTypeNumberPayment;
import de.rendavia.mticket.view.viewtypes.ViewTypeText;

public class FieldTypePayment extends FieldTypeDefault {

  public FieldTypePayment(@NonNull LayoutFieldManager fieldView) {
    super(fieldView);
  }


  @Override
  public ViewType createViewType(@NonNull BaseLayoutField model) {

    // A null payment type skips the comparisons below, which call equals on it, and yields an
    // empty view.
    if (model.getContent().getPaymentType() != null) {

      String paymentType = model.getContent().getPaymentType();

      if (paymentType.equals("text")) {
        return new ViewTypeText(getFieldView());
      } else if (paymentType.equals("date")) {
        return new ViewTypeDatePayment(getFieldView());
      } else if (paymentType.equals("choice")) {
        // Only the choice and checkbox views are given the field name in addition to the
        // LayoutFieldManager.
        return new ViewTypeDialogSingleChoice(getFieldView(), model.getName());
      } else if (paymentType.equals("number")) {
        return new ViewTypeNumberPayment(getFieldView());
      } else if (paymentType.equals("checkbox")) {
        return new ViewTypeCheckbox(getFieldView(), model.getName());
      } else if (paymentType.equals("iban")) {
        return new ViewTypeIban(getFieldView());
      } else {
        return new ViewTypeNothing(getFieldView());
      }
    } else {
      return new ViewTypeNothing(getFieldView());
    }
  }

}
