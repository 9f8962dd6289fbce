package de.rendavia.mticket.database;

import haf.MigrationDatabase;
import haf.SchemaMigration;

final class MobileShopRoomDatabase_AutoMigration_8_9_Impl extends SchemaMigration {
    public MobileShopRoomDatabase_AutoMigration_8_9_Impl() {
        super(8, 9);
    }

    @Override
    public void migrate(MigrationDatabase db) {
        // Adding a NOT NULL column to a table that may hold rows needs a default; existing
        // products get 0.
        db.execSql("ALTER TABLE `product` ADD COLUMN `storableAsFavorite` INTEGER NOT NULL DEFAULT 0");
    }
}
