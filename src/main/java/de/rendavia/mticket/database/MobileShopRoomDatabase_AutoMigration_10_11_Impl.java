/*
 * Room migration from version 10 to 11 that rebuilds tconnect_server, keeping these nine columns
 * and their rows but declaring logoIdentifier without NOT NULL. SQLite's ALTER TABLE cannot change
 * a column constraint in place.
 */
package de.rendavia.mticket.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import haf.SqlExecutor;

final class MobileShopRoomDatabase_AutoMigration_10_11_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_10_11_Impl() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // The four statements form a copy-and-swap: create the new table, copy every row with the
        // columns named on both sides, drop the old table, then rename the copy to the old name.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `_new_tconnect_server` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `authUri` TEXT NOT NULL, `doneUri` TEXT NOT NULL, `registrationDoneUri` TEXT, `requestCodeParam` TEXT, `requestErrorParam` TEXT, `requestErrorDescriptionParam` TEXT, `logoIdentifier` TEXT, PRIMARY KEY(`id`))",
                "INSERT INTO `_new_tconnect_server` (`id`,`label`,`authUri`,`doneUri`,`registrationDoneUri`,`requestCodeParam`,`requestErrorParam`,`requestErrorDescriptionParam`,`logoIdentifier`) SELECT `id`,`label`,`authUri`,`doneUri`,`registrationDoneUri`,`requestCodeParam`,`requestErrorParam`,`requestErrorDescriptionParam`,`logoIdentifier` FROM `tconnect_server`",
                "DROP TABLE `tconnect_server`",
                "ALTER TABLE `_new_tconnect_server` RENAME TO `tconnect_server`");
    }
}
