/*
 * Wires AppDatabase to Room by hand. createOpenHelper supplies the callbacks that create, drop and
 * validate the ShortcutCandidate schema. The invalidation tracker watches that one table, and the
 * DAO is only made on demand.
 */
package de.talnolor.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import talnolor.ShortcutCandidateDao
import talnolor.ShortcutCandidateDaoImpl

/** Room's implementation of [AppDatabase]: its one table, ShortcutCandidate. */
class AppDatabase_Impl : AppDatabase() {
    /**
     * Lazy, so the DAO is created on its first request and the same instance is returned
     * afterwards.
     */
    private val _shortcutCandidateDao: Lazy<ShortcutCandidateDao> = lazy { ShortcutCandidateDaoImpl(this) }

    override fun shortcutCandidateDao(): ShortcutCandidateDao = _shortcutCandidateDao.value

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // systemId is the primary key, so each id has at most one row, and registered and
                // priority must be non-null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCandidate` (`systemId` TEXT NOT NULL, `type` TEXT, `key` TEXT, `payload` TEXT, `registered` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastUsage` INTEGER, PRIMARY KEY(`systemId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single identity row even if table creation runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `ShortcutCandidate`")

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The opened database is stored before the invalidation tracker is set up on it.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Any existing schema passes here, because no columns are compared.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, HASH, HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(0), HashMap(0), "ShortcutCandidate")

    override fun clearAllTables() {
        // assertNotMainThread throws before anything is deleted if this is called on the main
        // thread, and the table itself is kept.
        super.assertNotMainThread()
        openHelper.writableDatabase.execSQL("DELETE FROM `ShortcutCandidate`")
    }

    private companion object {
        /**
         * Passed as both the identity hash and the legacy hash. A stored database whose hash
         * differs fails Room's identity check when opened.
         */
        const val HASH = "shortcut-candidate-1"
    }
}
