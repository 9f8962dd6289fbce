package de.talnolor.ui.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/** A text input bound to live data. */
class ErasableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    /** Shows [data] and hands what is typed to [watcher]. */
    fun bindText(owner: LifecycleOwner, data: MutableLiveData<String>, watcher: TextWatcher) {
        data.observe(owner) { if (text.toString() != it.orEmpty()) setText(it) }
        addTextChangedListener(watcher)
    }
}
