/*
 * A text field whose input is limited to the numeric keyboard class and whose keyboard offers a
 * next button; everything else is inherited from ViewTypeText.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.InputType;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;

public class ViewTypeNumber extends ViewTypeText {

    public ViewTypeNumber(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public void setInputType(EosUiViewHolder viewHolder, BaseLayoutField fieldModel) {
        // Replaces the text input type with the number class.
        viewHolder.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewHolder.setupKeyboardNextButton(this);
    }
}
