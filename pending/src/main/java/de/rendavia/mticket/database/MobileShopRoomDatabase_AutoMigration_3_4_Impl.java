package de.rendavia.mticket.database;

import haf.MigrationDatabase;
import haf.SchemaMigration;

final class MobileShopRoomDatabase_AutoMigration_3_4_Impl extends SchemaMigration {
    public MobileShopRoomDatabase_AutoMigration_3_4_Impl() {
        super(3, 4);
    }

    @Override
    public void migrate(MigrationDatabase db) {
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        db.execSql("CREATE TABLE IF NOT EXISTS `ticket_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `icon` INTEGER NOT NULL)");
    }
}
