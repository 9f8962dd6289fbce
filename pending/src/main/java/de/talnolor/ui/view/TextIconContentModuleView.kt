/*
 * Abstract base for content modules laid out as text with an icon, stacked vertically. init
 * inflates the shared layout into this view and reads the hasDivider attribute to show or hide the
 * divider. setTextAndDescription fills the text and hides the whole module when there is no text.
 * setImage sets the icon and, optionally, its spoken description.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.common.R
import de.talnolor.utils.ViewUtils
import talnolor.ContentModule

/**
 * abstract base class for content module view using the text-icon layout.
 */
abstract class TextIconContentModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContentModule {

    /**
     * Assigned in init after inflation, so it is available to every setter.
     */
    private val textContent: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_module_text_icon, this, true)
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TextIconContentModuleView, 0, 0
        )
        // The divider stays hidden unless hasDivider is set to true.
        ViewUtils.setVisible(findViewById<View>(R.id.divider_module), typedArray.getBoolean(R.styleable.TextIconContentModuleView_hasDivider, false))
        typedArray.recycle()
        textContent = findViewById(R.id.text_content_module)
    }

    fun setTextAndDescription(text: CharSequence?, description: CharSequence?) : Boolean {
        textContent.apply {
            setText(text)
            contentDescription = description
        }

        // Null or "" hides the whole module, not just the text; the return value tells the caller
        // whether it is shown.
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        return visibility == VISIBLE
    }

    /**
     * this method can be used to set the icon image and the content description. If the parameter [imageContentDescription]
     * is 0, no content description will be set.
     */
    fun setImage(@DrawableRes imageResource: Int, @StringRes imageContentDescription: Int = 0) {
        findViewById<ImageView>(R.id.icon_content_module).apply {
            setImageResource(imageResource)
            // With 0, an earlier description and the layout's accessibility importance are left as
            // they were.
            if (imageContentDescription != 0) {
                contentDescription = resources.getString(imageContentDescription)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

        }
    }
}
