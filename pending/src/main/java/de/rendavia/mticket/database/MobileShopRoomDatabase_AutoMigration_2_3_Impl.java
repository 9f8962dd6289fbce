package de.rendavia.mticket.database;

import haf.MigrationDatabase;
import haf.SchemaMigration;

/**
 * Moves the schema from version 2 to 3 by adding three tables; no existing rows are read or
 * changed.
 */
final class MobileShopRoomDatabase_AutoMigration_2_3_Impl extends SchemaMigration {
    public MobileShopRoomDatabase_AutoMigration_2_3_Impl() {
        super(2, 3);
    }

    @Override
    public void migrate(MigrationDatabase db) {
        // The key is the pair of backend and identifier, so the same identifier can be stored once
        // per backend.
        db.execSql("CREATE TABLE IF NOT EXISTS `resource` (`identifier` TEXT NOT NULL, `backend` TEXT NOT NULL, `hash` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `size` INTEGER NOT NULL, `url` TEXT NOT NULL, `resource_hash` TEXT NOT NULL, PRIMARY KEY(`backend`, `identifier`))");
        db.execSql("CREATE TABLE IF NOT EXISTS `semester` (`semester_id` INTEGER NOT NULL, `semester_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`semester_id`))");
        db.execSql("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `from` INTEGER, `to` INTEGER, `type` TEXT NOT NULL, `interval` TEXT NOT NULL, `title` TEXT, `content` TEXT NOT NULL, `actions` TEXT, `historyLastShownTimestamp` INTEGER, `historyLastShownSessionId` TEXT, `historyLastCancelTimestamp` INTEGER, `historyLastCancelSessionId` TEXT, `historyNeverShowAgain` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    }
}
