/*
 * Upgrades the schema from version 6 to 7 by rebuilding the location and top_seller tables,
 * because SQLite's ALTER TABLE cannot redefine existing columns. Each rebuild creates a _new_
 * table, copies every row, drops the old table and renames the copy.
 */
package de.rendavia.mticket.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import haf.SqlExecutor;

final class MobileShopRoomDatabase_AutoMigration_6_7_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_6_7_Impl() {
        super(6, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // The copy must run before the drop or the rows would be lost. The final rename restores
        // the table name the schema expects.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `_new_location` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `region` TEXT, `complete_name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))", "INSERT INTO `_new_location` (`id`,`type`,`name`,`region`,`complete_name`,`lat`,`lon`,`time`) SELECT `id`,`type`,`name`,`region`,`complete_name`,`lat`,`lon`,`time` FROM `location`", "DROP TABLE `location`", "ALTER TABLE `_new_location` RENAME TO `location`");
        // The rebuilt top_seller drops NOT NULL from description. Ids are copied explicitly, so
        // existing rows keep their keys.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `_new_top_seller` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `product_identifier` TEXT NOT NULL, `description` TEXT, `parameter` TEXT NOT NULL, `parameter_hash` TEXT NOT NULL, `weight` TEXT NOT NULL, `next_action_type` TEXT NOT NULL, `next_action` TEXT NOT NULL)", "INSERT INTO `_new_top_seller` (`id`,`name`,`product_identifier`,`description`,`parameter`,`parameter_hash`,`weight`,`next_action_type`,`next_action`) SELECT `id`,`name`,`product_identifier`,`description`,`parameter`,`parameter_hash`,`weight`,`next_action_type`,`next_action` FROM `top_seller`", "DROP TABLE `top_seller`", "ALTER TABLE `_new_top_seller` RENAME TO `top_seller`");
    }
}
