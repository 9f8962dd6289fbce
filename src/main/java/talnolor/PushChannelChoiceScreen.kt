/*
 * Lets the user tick stored channels. The ids passed in the arguments start ticked, and every
 * checkbox edits one shared chosen set. Accept returns that set as a fragment result under
 * "PushChannelChoiceScreen.key" and then goes back. Leaving any other way returns nothing.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import de.talnolor.android.R
import haf.ChannelStorage

/** Chooses the channels (devices, addresses) of the user that an alert's messages go to. */
class PushChannelChoiceScreen : TalnolorView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_push_channel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // LinkedHashSet drops duplicate ids and keeps their order. Ids with no stored channel stay
        // in the set and are returned unchanged.
        val chosen = LinkedHashSet(requireArguments().getStringArrayList("PushChannelChoiceScreen.ids").orEmpty())
        val view = inflater.inflate(R.layout.haf_screen_checkboxes, container, false)
        val list = view.findViewById<LinearLayout>(R.id.checkboxes_container)
        ChannelStorage.getAllChannels(requireContext()).forEach { channel ->
            (inflater.inflate(R.layout.haf_view_push_checkbox_item, list, false) as CheckBox).apply {
                // A channel with an empty name is labelled by its id.
                text = channel.name.ifEmpty { channel.id }
                isChecked = channel.id in chosen
                setOnCheckedChangeListener { _, checked -> if (checked) chosen.add(channel.id) else chosen.remove(channel.id) }
                // The checkbox is inflated with attachToRoot false, so it has to be added by hand.
                list.addView(this)
            }
        }
        view.findViewById<Button>(R.id.accept_button).apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener {
                // The set is copied into an ArrayList because the bundle holds string array lists.
                setFragmentResult("PushChannelChoiceScreen.key", bundleOf("PushChannelChoiceScreen.ids" to ArrayList(chosen)))
                getViewNavigation()?.goBack()
            }
        }
        return view
    }
}
