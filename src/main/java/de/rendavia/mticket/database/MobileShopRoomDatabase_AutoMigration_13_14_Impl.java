/*
 * Room migration from schema version 13 to 14 that adds the non-null integer column
 * contingentRequestRequired to the product table.
 */
package de.rendavia.mticket.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

final class MobileShopRoomDatabase_AutoMigration_13_14_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_13_14_Impl() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Existing products get 0 until the next product sync replaces them.
        db.execSQL("ALTER TABLE `product` ADD COLUMN `contingentRequestRequired` INTEGER NOT NULL DEFAULT 0");
    }
}
