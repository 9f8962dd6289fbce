/*
 * Room migration from version 11 to 12 that rebuilds resource and log_message by copy-and-swap.
 * Once both tables are in place, it calls ElevenToTwelveMigrationSpec's onPostMigrate. resource
 * ends up keyed by identifier alone, while log_message keeps an autoincrement message_id and four
 * NOT NULL text columns.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.database.migration.specs.ElevenToTwelveMigrationSpec;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.AutoMigrationSpec;
import haf.SqlExecutor;

final class MobileShopRoomDatabase_AutoMigration_11_12_Impl extends Migration {
    /**
     * Built together with the migration object and used only after both rebuilds have run.
     */
    private final AutoMigrationSpec migrationSpec = new ElevenToTwelveMigrationSpec();

    public MobileShopRoomDatabase_AutoMigration_11_12_Impl() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Version 3 keyed resources by backend and identifier; rows that share an identifier under
        // several backends become one row, as the resource DAO's inserts replace too.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `_new_resource` (`identifier` TEXT NOT NULL, `hash` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `size` INTEGER NOT NULL, `url` TEXT NOT NULL, `resource_hash` TEXT NOT NULL, PRIMARY KEY(`identifier`))",
                "INSERT OR REPLACE INTO `_new_resource` (`identifier`,`hash`,`mime_type`,`size`,`url`,`resource_hash`) SELECT `identifier`,`hash`,`mime_type`,`size`,`url`,`resource_hash` FROM `resource`",
                "DROP TABLE `resource`",
                "ALTER TABLE `_new_resource` RENAME TO `resource`");
        // Plain INSERT, unlike the resource copy: message_id values are copied unchanged, and a
        // row with NULL in any NOT NULL column aborts the migration.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `_new_log_message` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_code` TEXT NOT NULL, `message` TEXT NOT NULL, `date` TEXT NOT NULL, `params` TEXT NOT NULL)",
                "INSERT INTO `_new_log_message` (`message_id`,`message_code`,`message`,`date`,`params`) SELECT `message_id`,`message_code`,`message`,`date`,`params` FROM `log_message`",
                "DROP TABLE `log_message`",
                "ALTER TABLE `_new_log_message` RENAME TO `log_message`");
        migrationSpec.onPostMigrate(db);
    }
}
