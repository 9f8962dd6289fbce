/*
 * Acts as an observer whose behaviour is chosen by type. With 0, target is a ToggleHandler and is
 * refreshed; with any other value, the received Text is shown in a dialog with a cancel button in
 * the target MessageFragment.
 */
package talnolor

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import de.talnolor.common.R
import de.talnolor.utils.Text

class ListenerAdapter(val type: Int, val target: Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val handler = target as ToggleHandler
                // This cast only checks that the value is a Boolean, because update() is called
                // without it.
                value as Boolean
                handler.update()
            }
            else -> {
                val fragment = target as MessageFragment
                val message = value as Text
                val builder = AlertDialog.Builder(fragment.requireContext())
                val context = fragment.requireContext()
                builder.setMessage(message.get(context))
                builder.setNegativeButton(R.string.haf_cancel, CancelClickListener())
                builder.show()
            }
        }
    }
}
