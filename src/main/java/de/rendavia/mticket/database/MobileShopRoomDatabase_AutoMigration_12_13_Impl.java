/*
 * Room migration from version 12 to 13 that adds two flag columns to product and two to
 * ticket_meta; existing ticket_meta rows get 0 in both.
 */
package de.rendavia.mticket.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import haf.SqlExecutor;

final class MobileShopRoomDatabase_AutoMigration_12_13_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_12_13_Impl() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, which is
        // why each new column carries one.
        SqlExecutor.execAll(db, "ALTER TABLE `product` ADD COLUMN `ticketSecurityEnabled` INTEGER NOT NULL DEFAULT false",
                "ALTER TABLE `product` ADD COLUMN `ticketSecurityFallback` INTEGER NOT NULL DEFAULT false",
                "ALTER TABLE `ticket_meta` ADD COLUMN `ticket_security_enabled` INTEGER NOT NULL DEFAULT 0",
                "ALTER TABLE `ticket_meta` ADD COLUMN `ticket_security_fallback` INTEGER NOT NULL DEFAULT 0");
    }
}
