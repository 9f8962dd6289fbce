/*
 * Adapts a two-sided badge to the view holder interface, with the headline shown as the left text
 * and the value as the right text. The input type, keyboard action, description, error and
 * correction setters do nothing.
 */
package de.rendavia.mticket.view.eos.ui.viewholder

import android.view.View
import android.widget.TextView
import eos.uptrade.ui_components.EosUiBadgeDouble

class EosUiViewHolderBadge(private val mView: EosUiBadgeDouble) : EosUiViewHolderBase() {
    override fun getView(): View {
        return mView
    }

    override fun setInputType(inputType: Int) {}

    override fun setupKeyboardNextButton(action: TextView.OnEditorActionListener?) {}

    override fun setHeadlineText(text: CharSequence?) {
        mView.leftText = text
    }

    override fun setValueText(text: CharSequence?) {
        mView.rightText = text
    }

    override fun getValue(): CharSequence {
        val rightText = mView.rightText
        // Falls back to an empty string so callers never receive null when no right text was set.
        return rightText ?: ""
    }

    override fun setDescriptionText(text: CharSequence?) {}
    override fun setErrorText(text: CharSequence?) {}
    override fun setCorrectionText(text: CharSequence?) {}
}
