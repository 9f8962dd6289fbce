/*
 * Builds a Room MobileShopRoomDatabase on the Robolectric application and stores one login entry
 * through HtaccessRepositoryImpl. The raw row read from the DAO must not hold the plain password,
 * while a lookup by matching URL returns it in plain text. A URL with a different scheme finds
 * nothing.
 */
package de.rendavia.mticket.model.manifest

import androidx.room.Room
import de.rendavia.mticket.database.MobileShopRoomDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HtaccessRepositoryTest {
    /**
     * Main-thread queries are allowed because the test calls the DAO and the blocking lookup
     * directly on its own thread, which Robolectric runs as the main thread.
     */
    private val database = Room.databaseBuilder(
        RuntimeEnvironment.getApplication(), MobileShopRoomDatabase::class.java, "mobileShopRoom.db"
    ).allowMainThreadQueries().build()

    /**
     * Closes the database after each test.
     */
    @After
    fun close() = database.close()

    @Test
    fun manifestLoginIsStoredEncryptedAndFoundForItsUrl() = runBlocking {
        val repository = HtaccessRepositoryImpl(database.htaccessDao())
        // an entry of the manifest's htaccess item: login for the host, protocol https on port 443
        repository.insertAll(listOf(SimpleHtaccessStorageEntry("shop", "Shop", "tickets.example", "secret", "https", "443")))

        val stored = database.htaccessDao().getAll().first().single()
        // Read straight from the DAO, the stored password differs from the one passed in.
        assertNotEquals("secret", stored.password)

        val found = repository.getAllWithMatchingURLBlocking(URL("https://tickets.example/index.php/mobileService/product"))
        // Through the repository, the matching entry comes back with its password in plain text.
        assertEquals(listOf("shop" to "secret"), found.map { it.username to it.password })
        // The entry is for https, so an http URL to the same host matches nothing.
        assertTrue(repository.getAllWithMatchingURLBlocking(URL("http://tickets.example/")).isEmpty())
    }
}
