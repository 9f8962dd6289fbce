package talnolor

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/**
 * The actions of the contact edit screen, each asked for in a dialog: choose a photo, save,
 * delete. [onActionFinished] runs after a delete.
 */
class ContactActionHandler(
    val fragment: EmergencyContactEditFragment,
    val context: Context,
    val onActionFinished: ContactEditListener,
) {
    private val photoPicker = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bitmap = uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
        if (bitmap != null) fragment.viewModel.photo.value = BitmapDrawable(context.resources, bitmap)
    }

    /** Lets the user pick an image as the contact's photo. */
    fun showPhotoDialog(viewModel: EmergencyContactEditViewModel) = photoPicker.launch("image/*")

    fun showSaveDialog(viewModel: EmergencyContactEditViewModel) {
        AlertDialog.Builder(context)
            .setMessage(R.string.haf_emergency_ask_save)
            .setPositiveButton(R.string.haf_emergency_save) { _, _ -> viewModel.save() }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }

    fun showDeleteDialog(viewModel: EmergencyContactEditViewModel) {
        AlertDialog.Builder(context)
            .setMessage(R.string.haf_emergency_ask_delete)
            .setPositiveButton(R.string.haf_emergency_delete) { _, _ ->
                viewModel.delete()
                onActionFinished.run()
            }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}

/** After a contact is deleted, the list of contacts shows in place of the edit screen. */
class ContactEditListener(val fragment: EmergencyContactEditFragment) : Runnable {
    override fun run() {
        fragment.nextFragment(EmergencyContactListFragment())
    }
}

/** The menu of the contact's photo: choose another or remove it. */
class ContactIconMenuListener(val actionHandler: ContactActionHandler) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val viewModel = actionHandler.fragment.viewModel
        when (item.itemId) {
            R.id.emergency_contact_menu_photo_choose -> actionHandler.showPhotoDialog(viewModel)
            R.id.emergency_contact_menu_photo_remove -> viewModel.photo.value = null
            else -> return false
        }
        return true
    }
}
