/*
 * Checks the shop's Room database in two ways. First, rows written through the product and
 * ticket-meta DAOs must read back unchanged. Second, files rolled back to schema 12 or 11 must be
 * migrated to version 14 on the next open. Each test opens the database through open(); the
 * migration tests close it, edit the file with plain SQLiteDatabase, then reopen it. The builder
 * falls back to destructive migration, so a row that survives the reopen shows that a real
 * migration path ran rather than a wipe of the tables.
 */
package de.rendavia.mticket.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import de.rendavia.mticket.model.product.BaseProductEntity
import de.rendavia.mticket.peer.ticket.TicketMetaEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobileShopRoomDatabaseTest {
    // built the way DatabaseModule.provideRoomDatabase builds it
    private fun open() = Room.databaseBuilder(
        RuntimeEnvironment.getApplication(), MobileShopRoomDatabase::class.java, "mobileShopRoom.db"
    ).allowMainThreadQueries().fallbackToDestructiveMigration().build()

    /**
     * The database is opened when the test instance is built. The migration tests reassign it to
     * the reopened database, so close shuts the one in use.
     */
    private var database = open()

    @After
    fun close() = database.close()

    /**
     * Only the identifier, the name and saleDateTo vary, and every other column is fixed. Two
     * calls with the same arguments therefore give equal entities, which the asserts rely on.
     */
    private fun product(id: String, name: String, saleDateTo: Long?) = BaseProductEntity(
        id, name, name, "description", null, null, saleDateTo, false, false, null, null, true, null,
        true, null, false, 0, "2.90", "EUR", "[]", "{}", false, false, false
    )

    @Test
    fun productsReplacedAndTicketMetaStoredAreReadBack() = runBlocking {
        val products = database.productDao()
        products.replaceList(listOf(product("{\"id\":1}", "Single", null)))
        // replaceList swaps the table's whole contents, so after this call only id 2 remains. The
        // next two asserts check exactly that.
        products.replaceList(listOf(product("{\"id\":2}", "Day ticket", 1_700_000_000_000L)))

        // getAll returns a flow, and first() takes its current list.
        val stored = products.getAll().first()
        assertEquals(listOf(product("{\"id\":2}", "Day ticket", 1_700_000_000_000L)), stored)
        assertNull(products.getByProductIdentifier("{\"id\":1}"))

        val meta = TicketMetaEntity(
            "m1", "p1", "Day ticket", null, true, "C0DE", 1000L, 2000L, 2000L, 2000L, null, 900L,
            "app", "[]", "2.90", "0.19", "EUR", null, "{}", null, null, true, false, false, false, false
        )
        database.ticketMetaDao().insert(meta)
        assertEquals(meta, database.ticketMetaDao().getTicketByPurchaseId("p1"))
    }

    @Test
    fun databaseOfVersion12IsMigratedKeepingItsRows() = runBlocking {
        database.productDao().insertList(listOf(product("{\"id\":3}", "Week ticket", null)))
        // The file path is read before closing, because the file is then edited directly.
        val path = database.openHelper.writableDatabase.path!!
        database.close()
        // take the file back to version 12: before the ticket security and contingent columns
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            dropColumnsAddedAfterVersion12(it)
            // The user version tells Room which version the file has, so the next open runs its
            // migrations from 12 on.
            it.version = 12
        }

        database = open()

        // The row from before the rollback is still there, so a migration kept it instead of the
        // destructive fallback dropping it.
        assertEquals(product("{\"id\":3}", "Week ticket", null), database.productDao().getByProductIdentifier("{\"id\":3}"))
        assertEquals(14, database.openHelper.readableDatabase.version)
    }

    @Test
    fun databaseOfVersion11WithOneResourceOfTwoBackendsIsMigrated() {
        val path = database.openHelper.writableDatabase.path!!
        database.close()
        // take the file back to version 11: resources keyed by backend and identifier
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            dropColumnsAddedAfterVersion12(it)
            it.execSQL("DROP TABLE resource")
            // The old table is keyed by backend and identifier together, which allows one
            // identifier under several backends.
            it.execSQL("CREATE TABLE resource (identifier TEXT NOT NULL, backend TEXT NOT NULL, hash TEXT NOT NULL, mime_type TEXT NOT NULL, size INTEGER NOT NULL, url TEXT NOT NULL, resource_hash TEXT NOT NULL, PRIMARY KEY(backend, identifier))")
            // Two rows share the identifier logo, under backends a and b.
            it.execSQL("INSERT INTO resource VALUES ('logo', 'a', 'h1', 'image/png', 1, 'http://a/logo', 'r'), ('logo', 'b', 'h2', 'image/png', 1, 'http://b/logo', 'r')")
            it.version = 11
        }

        database = open()

        assertEquals(14, database.openHelper.readableDatabase.version)
        database.openHelper.readableDatabase.query("SELECT identifier FROM resource").use {
            // After the migration only one row for the shared identifier is left.
            assertEquals(1, it.count)
        }
    }

    /**
     * Both rollbacks use this helper; it drops the product and ticket_meta columns that the schema
     * after version 12 has.
     */
    private fun dropColumnsAddedAfterVersion12(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE product DROP COLUMN contingentRequestRequired")
        db.execSQL("ALTER TABLE product DROP COLUMN ticketSecurityEnabled")
        db.execSQL("ALTER TABLE product DROP COLUMN ticketSecurityFallback")
        db.execSQL("ALTER TABLE ticket_meta DROP COLUMN ticket_security_enabled")
        db.execSQL("ALTER TABLE ticket_meta DROP COLUMN ticket_security_fallback")
    }
}
