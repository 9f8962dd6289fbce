/*
 * Behaves exactly as EosUiViewHolderTextInput; it only gives password inputs a type of their own.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import eos.uptrade.ui_components.EosUiTextInput;

public class EosUiViewHolderTextInputPassword extends EosUiViewHolderTextInput {

    public EosUiViewHolderTextInputPassword(EosUiTextInput view) {
        super(view);
    }

}
