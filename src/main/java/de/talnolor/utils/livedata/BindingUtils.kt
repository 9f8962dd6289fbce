/*
 * Each binder observes for the owner's lifecycle, and two-way binders also put a listener on the
 * view. Observers compare before writing, so a value coming back from a listener doesn't loop.
 * Each bindEditText call adds another TextWatcher.
 */
package de.talnolor.utils.livedata

import android.text.Editable
import android.text.TextWatcher
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Binds views to [LiveData]: the view shows each new value; where a callback is given, the user's
 * changes go to it.
 */
object BindingUtils {
    /**
     * Only a true value asks for focus; false or null leaves focus as it is.
     */
    @JvmStatic
    fun bindFocussed(view: View, owner: LifecycleOwner, data: LiveData<*>) =
        data.observe(owner) { if (it == true) view.requestFocus() }

    @JvmStatic
    fun bindContentDescription(view: View, owner: LifecycleOwner, data: LiveData<*>) =
        data.observe(owner) { view.contentDescription = it?.toString() }

    /**
     * Null counts as hidden.
     */
    @JvmStatic
    fun bindVisibleOrGone(view: View, owner: LifecycleOwner, data: LiveData<Boolean>) =
        data.observe(owner) { view.visibility = if (it == true) View.VISIBLE else View.GONE }

    /**
     * Anything but a Boolean true, null included, disables the view.
     */
    @JvmStatic
    fun bindEnabled(view: View, owner: LifecycleOwner, data: LiveData<*>) =
        data.observe(owner) { view.isEnabled = it == true }

    @JvmStatic
    fun bindText(view: TextView, owner: LifecycleOwner, data: LiveData<*>) =
        data.observe(owner) { view.text = it?.toString() }

    @JvmStatic
    fun bindEditText(view: EditText, owner: LifecycleOwner, data: LiveData<String>, onChange: (String?) -> Unit) {
        // Writing only a differing text avoids resetting the selection, and it keeps the watcher
        // below from seeing the model's own value as an edit.
        data.observe(owner) { if (view.text.toString() != it.orEmpty()) view.setText(it) }
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null compares as empty. So clearing a field whose value is null, "" against "",
                // never reaches onChange.
                if (s.toString() != data.value.orEmpty()) onChange(s?.toString())
            }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun bindCompoundButton(view: CompoundButton, owner: LifecycleOwner, data: LiveData<Boolean>, onChange: ((Boolean) -> Unit)? = null) {
        data.observe(owner) { if (view.isChecked != (it == true)) view.isChecked = it == true }
        if (onChange != null) {
            // Setting isChecked from the observer fires this listener too; because checked then
            // equals data.value, that echo is dropped.
            view.setOnCheckedChangeListener { _, checked -> if (checked != (data.value == true)) onChange(checked) }
        }
    }

    /**
     * 0 or null clears the text instead of looking up resource 0.
     */
    @JvmStatic
    fun bindTextResource(view: TextView, owner: LifecycleOwner, data: LiveData<Int>) =
        data.observe(owner) { if (it != null && it != 0) view.setText(it) else view.text = null }

    /** Shows the value and writes the user's changes back. */
    @JvmStatic
    fun bindCompoundButton(view: CompoundButton, owner: LifecycleOwner, data: MutableLiveData<Boolean>) {
        data.observe(owner) { if (view.isChecked != (it == true)) view.isChecked = it == true }
        // Writes back only real changes. setValue needs the main thread, where the listener runs.
        view.setOnCheckedChangeListener { _, checked -> if (data.value != checked) data.value = checked }
    }

    @JvmStatic
    fun bindDrawable(view: ImageView?, owner: LifecycleOwner, data: LiveData<out Drawable?>) =
        data.observe(owner) { view?.setImageDrawable(it) }
}
