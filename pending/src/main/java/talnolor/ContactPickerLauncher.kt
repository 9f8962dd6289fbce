package talnolor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.activity.ComponentActivity

/**
 * Helper for launching the contact picker
 */
class ContactPickerLauncher(activityResultCaller: ResultCaller, onContactReceived: ContactUriHandler) {

    var lastContactId: Long = 0

    var contactView: View? = null

    class PickContactContract : ResultContract<Int, Uri?>() {
        override fun createIntent(
            context: ComponentActivity,
            id: Int
        ): Intent {
            // The id argument is ignored; every launch opens the same picker over the whole
            // contact list.
            return Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // A cancelled pick or a missing result intent gives null, and the callback below then
            // does nothing.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.data
            } else {
                null
            }
        }
    }

    /*
     * the activity result launcher for checking permission
     */
    val permissionLauncher = PermissionRequestContract().let { contract ->
        ContractLauncher(
            activityResultCaller.registerForActivityResult(contract) { isGranted ->
                if (isGranted) {
                    // The picker opens only once permission is granted; a denial ends the flow
                    // with no callback.
                    pickContactLauncher.launch(0)
                }
            },
            contract
        )
    }

    /*
     * The contact picker launcher. When a contact is picked, onContactReceived will get called with the contact uri
     */
    val pickContactLauncher = activityResultCaller.registerForActivityResult(
        PickContactContract()
    ) { uri: Uri? ->
        uri?.let { contactUri ->
            //let the clients handle the contact uri
            onContactReceived.contactUriReceived(contactUri)
        }
    }
}
