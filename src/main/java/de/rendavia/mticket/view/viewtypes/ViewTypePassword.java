/*
 * A password field built on ViewTypeText. Its view is an EosUiInputPassword created in code with
 * the text-input style attribute, not inflated from a layout. It gets this object as its editor
 * action listener and goes through the shared postprocessLayout step, and setInputType applies the
 * password input value together with the keyboard next button.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;

import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderTextInputPassword;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiInputPassword;
import eos.uptrade.ui_components.EosUiTextInput;

/**
 * ViewType for entering passwords.
 * The entered text is masked.
 */
public class ViewTypePassword extends ViewTypeText {
    /**
     * The raw input-type value that setInputType passes to the view holder.
     */
    private static final int INPUT_TYPE_PASSWORD = 129;

    public ViewTypePassword(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField fieldModel) {
        final EosUiTextInput textInputPassword = new EosUiInputPassword(getContext(), null, R.attr.eosUiTextInputStyle);
        setMargin(textInputPassword);
        final EosUiViewHolderTextInputPassword viewHolder = new EosUiViewHolderTextInputPassword(textInputPassword);
        // Editor actions from the keyboard are handled by this view type.
        textInputPassword.getEditText().setOnEditorActionListener(this);
        // Applies the shared ViewTypeText post-processing to the new holder before it is returned.
        postprocessLayout(viewHolder, fieldModel);
        return viewHolder;
    }

    @Override
    public void setInputType(EosUiViewHolder viewHolder, BaseLayoutField fieldModel) {
        viewHolder.setInputType(INPUT_TYPE_PASSWORD);
        viewHolder.setupKeyboardNextButton(this);
    }

}
