package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The search button of a request screen. A click searches online; the app has no offline data, so
 * every search is an online one.
 */
class OnlineOfflineSearchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun interface SearchListener {
        fun onSearchRequested(offline: Boolean)
    }

    fun setOnSearchListener(listener: SearchListener?) {
        setOnClickListener(listener?.let { l -> OnClickListener { l.onSearchRequested(false) } })
    }
}
