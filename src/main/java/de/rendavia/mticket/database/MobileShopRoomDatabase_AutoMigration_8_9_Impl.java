/*
 * Upgrades the schema from version 8 to 9 by adding storableAsFavorite to product; every existing
 * row receives 0.
 */
package de.rendavia.mticket.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

final class MobileShopRoomDatabase_AutoMigration_8_9_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_8_9_Impl() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite rejects adding a NOT NULL column without a default, so DEFAULT 0 is required
        // here.
        db.execSQL("ALTER TABLE `product` ADD COLUMN `storableAsFavorite` INTEGER NOT NULL DEFAULT 0");
    }
}
