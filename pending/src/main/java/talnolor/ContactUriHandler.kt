/*
 * Looks up a picked contact URI, then fills the provider's view model with the contact's name and
 * an icon, clears the description and adds the contact's address as a favorite location. The row
 * id comes from a first query on the URI. ContactReader then reads the full contact by that id,
 * and both cursors are closed before the view model is changed.
 */
package talnolor

import androidx.core.content.ContextCompat

import android.database.Cursor
import android.net.Uri

import de.talnolor.common.R
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.utils.DatabaseUtils
import de.talnolor.utils.GraphicUtils

import java.util.regex.Pattern

class ContactUriHandler(val provider: BaseKidsFavoriteDelegate) : (Uri) -> Unit {

    override fun invoke(contactUri: Uri) {
        val context = provider.context
        val contactReader = ContactReader(context)
        var cursor: Cursor? = null
        // A thrown exception, a null cursor or an empty result all give a null id, which skips
        // every later step.
        val contactId: Long? = try {
            cursor = context.contentResolver.query(contactUri, null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                DatabaseUtils.getLongOrFallback(cursor, "_id", null)
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        } finally {
            cursor?.close()
        }
        val contact = contactId?.let { id ->
            contactReader.query("contact_id=$id")?.let { contactCursor ->
                val result = if (contactCursor.moveToFirst()) contactReader.read(contactCursor, true, true) else null
                contactCursor.close()
                result
            }
        }
        if (contact != null) {
            val vm = provider.viewModel
            val name = contact.name
            vm.setName(name)
            // A photo is cut by the mask drawable; without a photo, initials made from the name
            // are shown.
            val icon = contact.photo?.let { bitmap ->
                val mask = ContextCompat.getDrawable(provider.context, R.drawable.haf_emoji_mask)
                KidsIcon(bitmap = GraphicUtils.mask(bitmap, mask))
            } ?: run {
                val initials = SmartLocationResourceProvider.Companion.makeInitials(name)
                KidsIcon(initials = initials)
            }
            vm.setIcon(icon)
            vm.setDescription(null)
            // Runs of line breaks become one comma separator, so "Main St 1\r\nBerlin" becomes
            // "Main St 1, Berlin"; a blank address adds no favorite.
            contact.address?.let { address ->
                Pattern.compile("[\\n\\r]+").matcher(address).replaceAll(", ")
                    .takeIf { it.isNotEmpty() }
                    ?.let { text ->
                        val item = Location(name = text)
                        // onSaved fires before the item is added to favorites.
                        provider.onSaved?.invoke()
                        provider.favorites.add(item)
                    }
            }
        }
    }
}
