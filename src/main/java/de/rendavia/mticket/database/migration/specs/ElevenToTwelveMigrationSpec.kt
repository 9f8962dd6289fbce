package de.rendavia.mticket.database.migration.specs

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.AutoMigrationSpec

/**
 * Migration Spec for migration of version 11 to version 12.
 */
class ElevenToTwelveMigrationSpec : AutoMigrationSpec {

    /**
     * Nothing to do after the migration.
     */
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }
}
