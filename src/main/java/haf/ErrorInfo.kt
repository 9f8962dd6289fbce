package haf

import android.content.Context
import androidx.annotation.StringRes

/**
 * The message of an error the ticket screen shows: a string resource or a text given as is.
 */
interface ErrorInfo {
    fun getMessage(context: Context): String
}

class ResourceText(@StringRes private val resId: Int) : ErrorInfo {
    override fun getMessage(context: Context): String = context.getString(resId)
}

class StringText(private val text: String) : ErrorInfo {
    override fun getMessage(context: Context): String = text
}
