/*
 * Stores ticket users through a DAO as a JSON-encoded map plus a has-icon flag, and keeps each
 * avatar as a PNG file named after the user's id in an avatars folder under the given directory.
 * Reads turn entities back into models and load the bitmap from disk only when the flag is set.
 * Writes upsert the entity first, then save the bitmap under the id the DAO returns. Deletes
 * remove the row, the user's favorites and the avatar file, in that order. folderGuard creates the
 * avatar folder before every file access.
 */
package de.rendavia.mticket.model.ticketuser

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TicketUserRepositoryImpl(
        private val fileDir: File,
        private val ticketUserDao: TicketUserDao,
        private val favoriteRepository: FavoriteRepository
) : TicketUserRepository {

    private val classTag = TicketUserRepositoryImpl::class.java.simpleName
    private val avatarPath = "avatars" + File.separator
    /**
     * A type token is needed so Gson can rebuild a HashMap<String, String> despite generic type
     * erasure.
     */
    private val hashMapTypeToken = object : TypeToken<HashMap<String, String>>() {}.type

    override suspend fun delete(user: TicketUser) {
        ticketUserDao.delete(user.id)
        favoriteRepository.deleteFavoriteWithTicketUserId(user.id)
        deleteImageFromStorage(user.id)
    }

    override suspend fun get(id: Long): TicketUser? {
        val entity = ticketUserDao.get(id)

        return entity?.toModel()
    }

    override fun getAll(): Flow<List<TicketUser>> {
        return ticketUserDao.getAll().map { entities -> entities.map { entity -> entity.toModel() } }
    }

    override suspend fun getByData(data: HashMap<String, String>): TicketUser? {
        val jsonHashMap = GsonUtils.getGson().toJson(data)
        // For example, {"a":"1"} becomes "a":"1", so the DAO receives only the key-value pairs
        // without the object braces.
        val dataString = jsonHashMap.substring(1, jsonHashMap.length - 1) //remove the two outer curly braces {}
        val entity = ticketUserDao.getByData(dataString)

        return entity?.toModel()
    }

    override suspend fun insertOrUpdate(user: TicketUser) {
        val entity = user.toEntity()
        val newId = ticketUserDao.upsert(entity)

        // The file name uses the id returned by upsert rather than user.id, and a null icon writes
        // no file.
        saveBitmapToStorage(newId, user.decodedIcon)
    }

    private fun TicketUserEntity.toModel(): TicketUser {
        // If Gson returns null, the model gets an empty map instead.
        val data = GsonUtils.getGson().fromJson<Map<String, String>>(data, hashMapTypeToken) ?: emptyMap()
        // If the flag is set but the file is missing, loadBitmapFromStorage logs the error and the
        // user gets a null bitmap.
        val bitmap = if (hasIcon) loadBitmapFromStorage(id) else null

        return TicketUser(id, data, bitmap)
    }

    private fun TicketUser.toEntity(): TicketUserEntity {
        val dataJson = GsonUtils.getGson().toJson(data)
        val hasIcon = decodedIcon != null

        return TicketUserEntity(id, dataJson, hasIcon)
    }

    private fun deleteImageFromStorage(id: Long) {
        folderGuard()

        // list() returns null when the folder cannot be read, and in that case nothing is deleted.
        val imageFiles: Array<String>? = File(getAvatarDirectory()).list()

        if (imageFiles != null) {
            val name = "Avatar$id.png"
            val imageExists = imageFiles.contains(name)

            if (imageExists) {
                val file = File(getAvatarDirectory() + name)
                file.delete()
            }
        }
    }

    private fun folderGuard() {
        val file = File(getAvatarDirectory())

        if (!file.exists()) {
            file.mkdirs()
        }
    }

    private fun getAvatarDirectory() = fileDir.absolutePath + File.separator + avatarPath

    private fun loadBitmapFromStorage(userId: Long): Bitmap? {
        folderGuard()

        return try {
            // try to load an image
            val input = FileInputStream(getAvatarDirectory() + "Avatar$userId.png")
            // decodeStream returns null if the file's contents cannot be decoded as an image.
            BitmapFactory.decodeStream(input)
        } catch (e: FileNotFoundException) {
            LogCat.stackTrace(classTag, e)
            null
        }
    }

    /**
     * Returns true only when a bitmap was given and writing it finished without throwing. The
     * callers in this class ignore the result.
     */
    private fun saveBitmapToStorage(userId: Long, avatarBitmap: Bitmap?): Boolean {
        var success = false
        folderGuard()

        if (avatarBitmap != null) {
            try {
                FileOutputStream(getAvatarDirectory() + "Avatar$userId.png").use { stream ->
                    avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                }
                success = true
            } catch (t: Throwable) {
                LogCat.stackTrace(classTag, t)
            }

        }

        return success
    }

}
