/*
 * Upgrades the schema from version 9 to 10 by rebuilding ticket_meta so that price, vat and
 * currency become nullable; every other column keeps its type and constraints. The rebuild is one
 * SqlExecutor.execAll call of four ordered statements: create _new_ticket_meta, copy all rows,
 * drop the old table, rename the copy.
 */
package de.rendavia.mticket.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import haf.SqlExecutor;

final class MobileShopRoomDatabase_AutoMigration_9_10_Impl extends Migration {
    public MobileShopRoomDatabase_AutoMigration_9_10_Impl() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // The INSERT and SELECT column lists match one to one, so each value lands in the
        // same-named column. A column added to the new table but left out of both lists would
        // receive NULL, or fail if it were NOT NULL. Existing rows already meet the looser schema,
        // so the copy cannot break a constraint.
        SqlExecutor.execAll(db, "CREATE TABLE IF NOT EXISTS `_new_ticket_meta` (`meta_id` TEXT NOT NULL, `purchase_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `anonymous` INTEGER NOT NULL, `customer_code` TEXT NOT NULL, `validity_begin` INTEGER NOT NULL, `validity_end` INTEGER NOT NULL, `display_validity_end` INTEGER NOT NULL, `display_ticket_template_end` INTEGER NOT NULL, `valid_date_time` TEXT, `purchase_timestamp` INTEGER NOT NULL, `distribution_method` TEXT NOT NULL, `next_actions` TEXT NOT NULL, `price` TEXT, `vat` TEXT, `currency` TEXT, `device_identifier` TEXT, `activation` TEXT NOT NULL, `return_trip_validity_begin` INTEGER, `return_trip_validity_end` INTEGER, `has_template` INTEGER NOT NULL, `loading` INTEGER NOT NULL, `download_error` INTEGER NOT NULL, PRIMARY KEY(`meta_id`))", "INSERT INTO `_new_ticket_meta` (`meta_id`,`purchase_id`,`title`,`description`,`anonymous`,`customer_code`,`validity_begin`,`validity_end`,`display_validity_end`,`display_ticket_template_end`,`valid_date_time`,`purchase_timestamp`,`distribution_method`,`next_actions`,`price`,`vat`,`currency`,`device_identifier`,`activation`,`return_trip_validity_begin`,`return_trip_validity_end`,`has_template`,`loading`,`download_error`) SELECT `meta_id`,`purchase_id`,`title`,`description`,`anonymous`,`customer_code`,`validity_begin`,`validity_end`,`display_validity_end`,`display_ticket_template_end`,`valid_date_time`,`purchase_timestamp`,`distribution_method`,`next_actions`,`price`,`vat`,`currency`,`device_identifier`,`activation`,`return_trip_validity_begin`,`return_trip_validity_end`,`has_template`,`loading`,`download_error` FROM `ticket_meta`", "DROP TABLE `ticket_meta`", "ALTER TABLE `_new_ticket_meta` RENAME TO `ticket_meta`");
    }
}
