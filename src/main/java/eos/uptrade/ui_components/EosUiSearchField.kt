/*
 * Extends the text input into a search field whose end icon switches between a search icon and a
 * delete icon. The delete icon shows only while deletion is enabled and the text is not blank;
 * every text change checks this again through updateEndIcon. A click on the delete icon clears the
 * text, which in turn brings back the search icon.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

class EosUiSearchField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.eosUiSearchFieldStyle) : EosUiTextInput(context, attrs, defStyleAttr) {

    var iconSearch: Drawable? = null
        set(value) {
            // Drawables are compared by reference, so assigning the same instance again skips the
            // tint. The visible icon changes only when the search icon is the one that should
            // show.
            if (field != value) {
                field = value
                value?.setTint(MaterialColors.getColor(this, R.attr.eosUiColorGrey200))
                if (!isTextDeletable()) {
                    normalEndIcon = value
                }
            }
        }

    var iconDelete: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                value?.setTint(MaterialColors.getColor(this, R.attr.eosUiColorGrey200))
                if (isTextDeletable()) {
                    normalEndIcon = value
                }
            }
        }

    private var deleteButtonEnabled = true

    private fun isTextDeletable() = deleteButtonEnabled && !editText.text.isBlank()

    private fun setDeleteButtonEnabled(deletable: Boolean) {
        // Since the default is true, the attribute only changes anything when it is set to false.
        if (deleteButtonEnabled != deletable) {
            deleteButtonEnabled = deletable
            updateEndIcon()
        }
    }

    private fun updateEndIcon() {
        normalEndIcon = if (isTextDeletable()) iconDelete else iconSearch
    }

    var resetToNormalWhenBlank = true

    init {
        editText.inputType = InputType.TYPE_CLASS_TEXT

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EosUiSearchField, defStyleAttr, 0)
        // The search icon is assigned while the text is still empty, so it becomes the visible end
        // icon; the delete icon is stored but not shown.
        iconSearch = ContextCompat.getDrawable(context, typedArray.getResourceId(R.styleable.EosUiSearchField_eosUiSearchIcon, R.drawable.eos_ui_ic_search))
        iconDelete = ContextCompat.getDrawable(context, typedArray.getResourceId(R.styleable.EosUiSearchField_eosUiCloseIcon, R.drawable.eos_ui_ic_close))
        setDeleteButtonEnabled(typedArray.getBoolean(R.styleable.EosUiSearchField_eosUiDeleteButtonEnabled, true))
        typedArray.recycle()

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text also resets the field state to NORMAL, unless resetToNormalWhenBlank
                // is false.
                if (resetToNormalWhenBlank && (s == null || s.isBlank())) {
                    fieldState = State.NORMAL
                }
                updateEndIcon()
            }
        })

        ensureInternalEndIconClickHandling()
    }

    override fun dispatchNormalEndIconClick(view: View) {
        if (isTextDeletable()) {
            editText.text.clear()
        } else {
            super.dispatchNormalEndIconClick(view)
        }
    }
}
