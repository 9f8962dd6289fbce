/*
 * Holds the editable state of an emergency contact and works out from it whether there is anything
 * to save. Text fields write into name and phoneNumber through TextBinder, the photo menu sets
 * photo, and saveState recomputes on every change of those or of sent. setContact must run first
 * to load the contact and its stored photo; save and delete then write to the repository and the
 * photo storage.
 */
package talnolor

import android.app.Application
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Where the edit of a contact is: nothing changed, changes to save, saved. */
enum class SaveState { Unchanged, Editing, Sent }

/** Writes the text typed into the given data. */
class TextBinder(val data: MutableLiveData<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Writing only a value that differs keeps an unchanged edit from emitting again and
        // recomputing saveState.
        if (data.value != s?.toString()) data.value = s?.toString()
    }
}

/** The emergency contacts for the list screen. */
class EmergencyContactListViewModel(application: Application) : AndroidViewModel(application) {
    val contacts: LiveData<List<EmergencyContact>> = EmergencyContactRepository.getInstance(application).contacts
}

/** A contact being added (no contact set) or edited. */
class EmergencyContactEditViewModel(
    private val repository: EmergencyContactRepository,
    private val storage: EmergencyContactStorage,
) : ViewModel() {
    private var contact: EmergencyContact? = null
    private var originalPhoto: Drawable? = null
    private val sent = MutableLiveData(false)

    val name = MutableLiveData("")
    val phoneNumber = MutableLiveData("")
    val photo = MutableLiveData<Drawable?>(null)
    val canDelete = MutableLiveData(false)

    val saveState: LiveData<SaveState> = MediatorLiveData<SaveState>().apply {
        val update = { _: Any? ->
            value = when {
                sent.value == true -> SaveState.Sent
                // The photo counts as changed by identity, not content. A new contact compares
                // against empty strings, so typing A makes it Editing and deleting it again makes
                // it Unchanged.
                name.value != (contact?.name ?: "") || phoneNumber.value != (contact?.phoneNumber ?: "") || photo.value !== originalPhoto -> SaveState.Editing
                else -> SaveState.Unchanged
            }
        }
        addSource(name, update)
        addSource(phoneNumber, update)
        addSource(photo, update)
        addSource(sent, update)
    }

    fun setContact(contact: EmergencyContact?) {
        // The contact is set before the fields so each field change is compared with the new
        // contact and its photo.
        this.contact = contact
        originalPhoto = contact?.let { storage.loadPhoto(it.uid) }
        name.value = contact?.name ?: ""
        phoneNumber.value = contact?.phoneNumber ?: ""
        photo.value = originalPhoto
        canDelete.value = contact != null
    }

    fun save() {
        // A new contact goes in with uid 0; the photo is stored under the uid the repository
        // returns.
        val saved = repository.save(EmergencyContact(contact?.uid ?: 0, name.value.orEmpty(), phoneNumber.value.orEmpty()))
        if (photo.value !== originalPhoto) storage.savePhoto(saved.uid, photo.value)
        // sent is never reset here, so after a save the state stays Sent.
        sent.value = true
    }

    fun delete() {
        val uid = contact?.uid ?: return
        storage.savePhoto(uid, null)
        repository.delete(uid)
    }
}
