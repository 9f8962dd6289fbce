package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView

/**
 * The kit's text view. Without a style of its own it takes the theme's eosUiTextBodyStyle.
 */
class EosUiText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiTextBodyStyle
) : MaterialTextView(context, attrs, defStyleAttr)
