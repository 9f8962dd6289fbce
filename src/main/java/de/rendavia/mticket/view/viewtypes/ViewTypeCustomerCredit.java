package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;

/**
 * Display text whose value comes from the credit value of the field content.
 */
public class ViewTypeCustomerCredit extends ViewTypeDisplayText {

    private static final String TAG = "ViewTypeCustomerCredit";

    public ViewTypeCustomerCredit(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public String getDefaultValueFromContent() {
        // The credit value takes priority. When it is null, the plain default value is used.
        if (getModel().getContent().getCreditValue() != null) {
            return getModel().getContent().getCreditValue();
        }

        return getDefaultValue();
    }

    @Override
    public void setDisplayText(EosUiViewHolderListItem listItem, BaseLayoutField baseLayoutField) {
        // When the credit value is null, nothing is shown and existsValue stays unchanged.
        if (baseLayoutField.getContent().getCreditValue() != null) {
            String creditValue = baseLayoutField.getContent().getCreditValue();
            LogCat.v(TAG, "Value: " + creditValue);
            listItem.setValueText(creditValue);
            existsValue = true;
        }
    }

}
