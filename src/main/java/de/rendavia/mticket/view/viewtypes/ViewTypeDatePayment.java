/*
 * Date field that picks its value with the payment-validity slider instead of the parent's
 * default; createSlider applies the validator date limits and listens for the chosen date, and
 * createDialog builds the dialog from the slider the parent holds.
 */
package de.rendavia.mticket.view.viewtypes;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.dateslider.ValidationDateSlider;

public class ViewTypeDatePayment extends ViewTypeDate {

    public ViewTypeDatePayment(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public ValidationDateSlider createSlider() {
        ValidationDateSlider dateSlider = ValidationDateSlider.newPaymentValiditySlider();
        setValidatorDateLimits(dateSlider);
        dateSlider.setOnDateSetListener(this);

        return dateSlider;
    }

    @Override
    public AlertDialog createDialog() {
        return getSlider().createDialog(getContext());
    }
}
