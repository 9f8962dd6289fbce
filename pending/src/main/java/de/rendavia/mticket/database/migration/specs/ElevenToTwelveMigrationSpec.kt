package de.rendavia.mticket.database.migration.specs

import haf.MigrationDatabase
import haf.MigrationSpec

/**
 * Migration Spec for migration of version 11 to version 12.
 */
class ElevenToTwelveMigrationSpec : MigrationSpec {

    /**
     * Nothing to do after the migration.
     */
    override fun onPostMigrate(db: MigrationDatabase) {
    }
}
