/*
 * Moves data from the old mTicket.db SQLite file into the repositories on a background coroutine.
 * migrateDatabase injects its dependencies and opens the file. It runs the legacy schema
 * migrations, then passes the same open database to five table migrations in a fixed order.
 * Finally it deletes the file and resets four shared preferences. If the file is missing or cannot
 * be opened, the run ends without changing anything.
 */
package de.rendavia.mticket.database.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.ticketuser.TicketUserRepository
import de.rendavia.mticket.peer.storage.StorageRepository
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.ticket.TicketRepository
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class SQLiteToRoomMigrationHelper(private val context: Context) {

    /**
     * This path is resolved at construction from DATABASE_NAME, and its existence check decides
     * whether any migration runs at all.
     */
    private val file = context.getDatabasePath(DATABASE_NAME)

    @Inject
    lateinit var legacyMigrations: LegacyMigrations

    @Inject
    lateinit var ticketRepository: TicketRepository

    @Inject
    lateinit var ticketMetaRepository: TicketMetaRepository

    @Inject
    lateinit var storageRepository: StorageRepository

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var ticketUserRepository: TicketUserRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers


    fun migrateDatabase() {
        // This must come first, because every lateinit field, including coDispatchers on the next
        // line, stays unset until this injection.
        MainComponentLocator.getMainComponent(context).inject(this)
        // The method returns to the caller at once, and the work runs in a new scope on the IO
        // dispatcher. Its Job is discarded, so callers cannot wait for it.
        CoroutineScope(coDispatchers.io).launch {
            if (!file.exists()) {
                return@launch
            }

            val db: SQLiteDatabase = try {
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE)
            } catch (e: SQLiteException) {
                Log.e(LOG_TAG, "Error opening database", e)
                return@launch
            }

            // This brings the old schema up to date in place before the table migrations read it,
            // and all of them share this one open connection.
            legacyMigrations.migrate(db)

            SQLiteToTicketUserMigration(db, ticketUserRepository).migrate()
            SQLiteToStorageMigration(db, storageRepository).migrate()
            SQLiteToFavoriteMigration(db, favoriteRepository).migrate()
            SQLiteToTicketMetaMigration(db, ticketMetaRepository).migrate()
            SQLiteToTicketMigration(db, ticketRepository).migrate()

            // This is reached only after all five migrations return. It deletes the file, sets the
            // sync timestamp to -1 and the three hashes to empty strings, and a failure here is
            // only logged.
            try {
                SQLiteDatabase.deleteDatabase(file)
                SharedPrefs.saveLong(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, -1L)
                SharedPrefs.saveString(context, MobileShopPrefKey.MESSAGES_HASH, "")
                SharedPrefs.saveString(context, MobileShopPrefKey.PRODUCT_HASH, "")
                SharedPrefs.saveString(context, MobileShopPrefKey.PRODUCT_PRESETS_HASH, "")
            } catch (t: Throwable) {
                Log.e(LOG_TAG, "Failed to delete old database", t)
            }
        }
    }

    companion object {
        const val LOG_TAG = "ROOM_MIGRATION"
        const val LOG_MSG_TABLE_SKIPPED = "table does not exist -> migration skipped"
        const val LOG_MSG_ROW_SKIPPED = "failed to retrieve data from row -> row skipped"

        private const val DATABASE_NAME = "mTicket.db"
    }
}
