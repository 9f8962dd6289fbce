package de.talnolor.utils.livedata

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Binds views to the values of [LiveData]s for as long as the owner lives. */
object BindingUtils {
    @JvmStatic
    fun bindTextResource(view: TextView, owner: LifecycleOwner, data: LiveData<Int>) =
        data.observe(owner) { if (it != null && it != 0) view.setText(it) else view.text = null }

    /** Shows the value and writes the user's changes back. */
    @JvmStatic
    fun bindCompoundButton(view: CompoundButton, owner: LifecycleOwner, data: MutableLiveData<Boolean>) {
        data.observe(owner) { if (view.isChecked != (it == true)) view.isChecked = it == true }
        view.setOnCheckedChangeListener { _, checked -> if (data.value != checked) data.value = checked }
    }

    @JvmStatic
    fun bindContentDescription(view: View, owner: LifecycleOwner, data: LiveData<out CharSequence?>) =
        data.observe(owner) { view.contentDescription = it }

    @JvmStatic
    fun bindDrawable(view: ImageView, owner: LifecycleOwner, data: LiveData<out Drawable?>) =
        data.observe(owner) { view.setImageDrawable(it) }
}
