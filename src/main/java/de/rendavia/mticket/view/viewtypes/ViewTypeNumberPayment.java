/*
 * A text field that, like the plain number field, limits input to the numeric keyboard class and
 * sets up the keyboard next button; all other behaviour comes from ViewTypeText.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.InputType;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;

public class ViewTypeNumberPayment extends ViewTypeText {

    public ViewTypeNumberPayment(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public void setInputType(EosUiViewHolder viewHolder, BaseLayoutField fieldModel) {
        // Applies the number class as the input type for this field.
        viewHolder.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewHolder.setupKeyboardNextButton(this);
    }
}
