/*
 * An IBAN text input that removes all whitespace from the entered value when the field loses
 * focus.
 */
package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;

/**
 * ViewType for IBAN input.
 */
public class ViewTypeIban extends ViewTypeText {

    private static final String TAG = "ViewTypeIban";

    public ViewTypeIban(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public void postprocessLayout(EosUiViewHolder holder, BaseLayoutField field) {
        setLabel(holder, field);
        setInputType(holder, field);

        // strips whitespace of values on focus lost
        holder.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                // \\s matches every whitespace character, so "DE12 3456 7890" becomes
                // "DE1234567890". The cleaned value is written back only when it differs from the
                // stored one.
                String value = holder.getValue().toString().replaceAll("\\s", "");
                if (!value.equals(getValue())) {
                    holder.setValueText(value);
                    setValue(value, false);
                }
            }
        });
    }
}
