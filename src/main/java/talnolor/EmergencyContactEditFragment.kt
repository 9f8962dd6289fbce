/*
 * Screen for creating or editing one emergency contact. onAttach reads the contact id argument,
 * looks the contact up in the list view model, builds the edit view model and action handler, and
 * registers a back-press callback. onViewCreated binds the photo, the name and phone fields, and
 * the save and delete buttons to that view model. The view model's saveState drives the flow:
 * Editing turns on a leave-without-saving dialog, Unchanged turns it off, and Sent moves to the
 * contact list.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.ui.view.ErasableEditText
import de.talnolor.utils.AppUtils
import de.talnolor.utils.livedata.BindingUtils

class EmergencyContactEditFragment : ScreenFragment() {

        /**
         * Both are set in onAttach and read later by onViewCreated and the click handlers, so
         * attach must run first.
         */
        lateinit var viewModel: EmergencyContactEditViewModel
        lateinit var actionHandler: ContactActionHandler

        /**
         * Starts disabled so that back leaves at once; the saveState observer enables it only
         * while there are unsaved edits.
         */
        private val leaveConfirmCallback = object : OnBackPressedCallback(false) {
           override fun handleOnBackPressed() {
                // The keyboard is hidden before the dialog is shown over the screen.
                AppUtils.hideKeyboard(requireContext(), requireView())

                /* Confirm leaving edit mode */
                AlertDialog.Builder(requireContext()).apply {
                    setMessage(R.string.haf_emergency_ask_leave_without_save)
                    // Leaving moves to the contact list without saving the edits.
                    setPositiveButton(R.string.haf_kids_leave) { _, _ ->
                        isEnabled = false // explicit leaving the fragment without saving
                        nextFragment(EmergencyContactListFragment())
                    }
                    // Staying only closes the dialog and keeps the edits in place.
                    setNegativeButton(R.string.haf_kids_stay, null)
                }.show()
            }
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)
            handlesBackPress = true
            // Registered with this fragment as lifecycle owner, so the dispatcher drops the
            // callback when the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this, leaveConfirmCallback)

            // A missing argument defaults to -1. Only positive ids select the edit title, so 0 or
            // -1 give the new-contact title.
            val contactId = requireArguments().getInt(ARG_CONTACT_ID, -1)
            setTitle(context.getString(if (contactId > 0) R.string.emergency_title_editscreen_edit else R.string.emergency_title_editscreen_new))

            /* Get contact to edit (if exists) from list view model */
            val contactList = ViewModelProvider(this)[EmergencyContactListViewModel::class.java]
            // contact is null when the list has no value yet or no uid matches, and that null is
            // passed on to setContact.
            val contact = contactList.contacts.value?.find { it.uid == contactId }

            viewModel = EmergencyContactEditViewModel(
                EmergencyContactRepository.getInstance(context),
                EmergencyContactStorage(context),
            ).apply {
                setContact(contact)
            }
            actionHandler = ContactActionHandler(
                this,
                context,
                onActionFinished = ContactEditListener(this),
            )
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.haf_screen_emergency_contact_edit, container, false)
        }

        override fun onPause() {
            super.onPause()
            /* Hide keyboard (if there) when leave screen. */
            AppUtils.hideKeyboard(requireContext(), requireView())
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            /* Set up different UI features */
            val contactPhoto = view.findViewById<ImageView>(R.id.emergency_contact_image_photo)
            // Each lookup may return null, so a view missing from the layout just skips its setup.
            contactPhoto?.apply {
                BindingUtils.bindDrawable(this, viewLifecycleOwner, viewModel.photo)
                setOnClickListener(EditContactIconClickListener(this@EmergencyContactEditFragment))
            }

            val editPhotoButton = view.findViewById<ImageView>(R.id.emergency_contact_edit_photo)
            editPhotoButton?.setOnClickListener {
                actionHandler.showPhotoDialog(viewModel)
            }

            val nameEditText = view.findViewById<ErasableEditText>(R.id.emergency_contact_input_name)
            val nameData: MutableLiveData<String> = viewModel.name
            if (nameEditText != null) {
                nameEditText.bindText(viewLifecycleOwner, nameData, TextBinder(nameData))
            }

            val phoneEditText = view.findViewById<ErasableEditText>(R.id.emergency_contact_input_phonenumber)
            val phoneData: MutableLiveData<String> = viewModel.phoneNumber
            if (phoneEditText != null) {
                phoneEditText.bindText(viewLifecycleOwner, phoneData, TextBinder(phoneData))
            }

            /* Set up handling of the current save state */
            viewModel.saveState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    // With no unsaved edits, back leaves without a prompt.
                    SaveState.Unchanged -> {
                        leaveConfirmCallback.isEnabled = false
                    }

                    SaveState.Editing -> {
                        leaveConfirmCallback.isEnabled = true
                    }

                    // After a send, the keyboard is hidden and the screen moves to the contact
                    // list.
                    SaveState.Sent -> {
                        AppUtils.hideKeyboard(requireContext(), requireView())
                        nextFragment(EmergencyContactListFragment())
                    }
                }
            }

            /* Set up handling of action buttons */
            val saveButton = view.findViewById<Button>(R.id.emergency_contact_button_save)
            if (saveButton != null) {
                saveButton.visibility = View.VISIBLE
                // Save is enabled only while saveState is Editing, and disabled when it is
                // Unchanged or Sent.
                bindEnabled(saveButton, viewModel.saveState.map { it == SaveState.Editing })
                saveButton.setOnClickListener {
                    actionHandler.showSaveDialog(viewModel)
                }
            }

            val deleteButton = view.findViewById<Button>(R.id.emergency_contact_button_delete)
            if (deleteButton != null) {
                // The delete button's visibility follows canDelete.
                bindVisible(deleteButton, viewModel.canDelete)
                deleteButton.setOnClickListener {
                    actionHandler.showDeleteDialog(viewModel)
                }
            }
        }

    companion object {
        const val ARG_CONTACT_ID = "ARG_CONTACT_ID"
    }
}
