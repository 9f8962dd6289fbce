/*
 * Shows the emergency contacts from EmergencyContactListViewModel in a two-line list, name over
 * phone number. It opens EmergencyContactEditFragment through the view navigation, passing the
 * chosen contact's uid, or -1 from the add button.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R

/** The emergency contacts: one taps a contact to edit it, or adds one. */
class EmergencyContactListFragment : ScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_emergency_contact_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.haf_nav_title_emergency)
        val viewModel = ViewModelProvider(this)[EmergencyContactListViewModel::class.java]
        val list = view.findViewById<ListView>(R.id.emergency_contact_list)
        // Each emission builds a new adapter over that list, so positions in the click handler
        // match what is shown.
        viewModel.contacts.observe(viewLifecycleOwner) { contacts ->
            list.adapter = object : ArrayAdapter<EmergencyContact>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, contacts) {
                // The base adapter fills text1 with the item's toString; it is then overwritten
                // with the name, and text2 with the phone number.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = super.getView(position, convertView, parent).apply {
                    findViewById<TextView>(android.R.id.text1).text = contacts[position].name
                    findViewById<TextView>(android.R.id.text2).text = contacts[position].phoneNumber
                }
            }
        }
        // Looks the contact up in the live data's current list, the one the adapter shows; a tap
        // can only come after a list was shown.
        list.setOnItemClickListener { _, _, position, _ -> edit(viewModel.contacts.value!![position].uid) }
        view.findViewById<View>(R.id.emergency_contact_button_add).setOnClickListener { edit(-1) }
    }

    private fun edit(contactId: Int) {
        val editor = EmergencyContactEditFragment().apply { arguments = Bundle().apply { putInt(EmergencyContactEditFragment.ARG_CONTACT_ID, contactId) } }
        getViewNavigation()?.pushScreen(editor, 0)
    }
}
