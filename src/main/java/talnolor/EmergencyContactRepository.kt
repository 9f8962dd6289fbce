package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** A person to call in an emergency; [uid] is positive once stored. */
data class EmergencyContact(val uid: Int, val name: String, val phoneNumber: String)

/** The emergency contacts, stored on the device (preferences "emergency_contacts"). */
class EmergencyContactRepository private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("emergency_contacts", Context.MODE_PRIVATE)
    private val _contacts = MutableLiveData(load())

    /** The stored contacts, in the order they were added. */
    val contacts: LiveData<List<EmergencyContact>> = _contacts

    private fun load(): List<EmergencyContact> {
        val array = JSONArray(preferences.getString("contacts", "[]"))
        return (0 until array.length()).map { array.getJSONObject(it) }
            .map { EmergencyContact(it.getInt("uid"), it.getString("name"), it.getString("phoneNumber")) }
    }

    private fun store(list: List<EmergencyContact>) {
        val array = JSONArray()
        list.forEach { array.put(JSONObject().put("uid", it.uid).put("name", it.name).put("phoneNumber", it.phoneNumber)) }
        preferences.edit().putString("contacts", array.toString()).apply()
        _contacts.value = list
    }

    /** Stores the contact in place of the one with its uid; a new contact (uid not positive) gets the next uid. Gives the stored contact. */
    fun save(contact: EmergencyContact): EmergencyContact {
        val list = _contacts.value.orEmpty()
        val saved = if (contact.uid > 0) contact else contact.copy(uid = (list.maxOfOrNull { it.uid } ?: 0) + 1)
        store(if (list.any { it.uid == saved.uid }) list.map { if (it.uid == saved.uid) saved else it } else list + saved)
        return saved
    }

    fun delete(uid: Int) = store(_contacts.value.orEmpty().filter { it.uid != uid })

    companion object {
        private var instance: EmergencyContactRepository? = null
        private var instanceContext: Context? = null

        /** The contacts of the given context's application. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EmergencyContactRepository {
            val app = context.applicationContext
            if (instanceContext !== app) {
                instance = EmergencyContactRepository(app)
                instanceContext = app
            }
            return instance!!
        }
    }
}

/** The contacts' photos, one image file each in the app's files. */
class EmergencyContactStorage(val context: Context) {
    private fun file(uid: Int) = File(context.filesDir, "emergency_contact_$uid.png")

    fun loadPhoto(uid: Int): Drawable? =
        file(uid).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }?.let { BitmapDrawable(context.resources, it) }

    /** Stores the photo of the contact, or removes it when [photo] is null. */
    fun savePhoto(uid: Int, photo: Drawable?) {
        val bitmap = (photo as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            file(uid).delete()
        } else {
            file(uid).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
