/*
 * Room migration from version 1 to 2 that creates htaccess, product_presets and tconnect_server
 * where they are absent. It then rebuilds credit by copy-and-swap so that its columns match the
 * new definition.
 */
package de.rendavia.mticket.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import haf.SqlExecutor;

final class MobileShopRoomDatabase_AutoMigration_1_2_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_1_2_Impl() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves any table already present untouched, even if its columns differ;
        // htaccess is keyed by port, protocol and host together.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `htaccess` (`protocol` TEXT NOT NULL, `port` INTEGER NOT NULL, `host` TEXT NOT NULL, `realm` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`port`, `protocol`, `host`))",
                "CREATE TABLE IF NOT EXISTS `product_presets` (`identifier` TEXT NOT NULL, `cart_product` TEXT NOT NULL, PRIMARY KEY(`identifier`))",
                "CREATE TABLE IF NOT EXISTS `tconnect_server` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `authUri` TEXT NOT NULL, `doneUri` TEXT NOT NULL, `registrationDoneUri` TEXT, `requestCodeParam` TEXT, `requestErrorParam` TEXT, `requestErrorDescriptionParam` TEXT, `logoIdentifier` TEXT NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE IF NOT EXISTS `_new_credit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_identifier` TEXT, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `credit_text` TEXT NOT NULL)");
        // Copied ids are kept, and SQLite raises credit's sqlite_sequence entry to the largest
        // one, so new rows continue above it. A NULL name, description or credit_text aborts the
        // copy.
        db.execSQL("INSERT INTO `_new_credit` (`id`,`product_identifier`,`name`,`description`,`credit_text`) SELECT `id`,`product_identifier`,`name`,`description`,`credit_text` FROM `credit`");
        db.execSQL("DROP TABLE `credit`");
        db.execSQL("ALTER TABLE `_new_credit` RENAME TO `credit`");
    }
}
