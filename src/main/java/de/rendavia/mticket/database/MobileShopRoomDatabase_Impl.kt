/*
 * Defines the Room database that stores the app's locations, products, tickets, messages and
 * related records in 19 SQLite tables at schema version 14, and hands out one DAO per table.
 * createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper factory. On a
 * fresh file that delegate creates every table and stamps the identity hash. On an older file Room
 * runs the auto migrations from getAutoMigrations, then checks every table against the expected
 * column layout in onValidateSchema. The DAO objects, the invalidation tracker and clearAllTables
 * all work on this same database instance, so they share its connection and transactions.
 */
package de.rendavia.mticket.database

import androidx.room.InvalidationTracker
import de.rendavia.mticket.buyticket.credit.CreditInfoDao
import de.rendavia.mticket.buyticket.credit.CreditInfoDao_Impl
import de.rendavia.mticket.buyticket.favorite.FavoriteDao
import de.rendavia.mticket.buyticket.favorite.FavoriteDao_Impl
import de.rendavia.mticket.buyticket.semester.SemesterDao
import de.rendavia.mticket.buyticket.semester.SemesterDao_Impl
import de.rendavia.mticket.dao.LocationDao
import de.rendavia.mticket.dao.LocationDao_Impl
import de.rendavia.mticket.messages.MessageDao
import de.rendavia.mticket.messages.MessageDao_Impl
import de.rendavia.mticket.model.product.BaseProductDao
import de.rendavia.mticket.model.product.BaseProductDao_Impl
import de.rendavia.mticket.model.ticketuser.TicketUserDao
import de.rendavia.mticket.model.ticketuser.TicketUserDao_Impl
import de.rendavia.mticket.peer.LogMessageDao
import de.rendavia.mticket.peer.LogMessageDao_Impl
import de.rendavia.mticket.peer.invocation.InvocationDao
import de.rendavia.mticket.peer.invocation.InvocationDao_Impl
import de.rendavia.mticket.peer.manifest.HolidayDao
import de.rendavia.mticket.peer.manifest.HolidayDao_Impl
import de.rendavia.mticket.peer.manifest.HtaccessDao
import de.rendavia.mticket.peer.manifest.HtaccessDao_Impl
import de.rendavia.mticket.peer.product.ProductPresetDao
import de.rendavia.mticket.peer.product.ProductPresetDao_Impl
import de.rendavia.mticket.peer.product.TopSellerDao
import de.rendavia.mticket.peer.product.TopSellerDao_Impl
import de.rendavia.mticket.peer.resource.ResourceDao
import de.rendavia.mticket.peer.resource.ResourceDao_Impl
import de.rendavia.mticket.peer.storage.StorageDao
import de.rendavia.mticket.peer.storage.StorageDao_Impl
import de.rendavia.mticket.peer.tconnect.TConnectServerDao
import de.rendavia.mticket.peer.tconnect.TConnectServerDao_Impl
import de.rendavia.mticket.peer.ticket.TicketDao
import de.rendavia.mticket.peer.ticket.TicketDao_Impl
import de.rendavia.mticket.peer.ticket.TicketMetaDao
import de.rendavia.mticket.peer.ticket.TicketMetaDao_Impl
import de.rendavia.mticket.peer.trip.TripDao
import de.rendavia.mticket.peer.trip.TripDao_Impl

import androidx.room.util.dropFtsSyncTriggers
import androidx.room.DatabaseConfiguration
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.RoomOpenHelper
import haf.SchemaMismatchMessage
import haf.SqlExecutor
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.room.util.TableInfo
import haf.TableInfoHelper

@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName"
)
/**
 * Database with 19 tables at schema version 14. Each table appears in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, and has one DAO.
 * Adding or removing a table means changing all of these together.
 */
public class MobileShopRoomDatabase_Impl : MobileShopRoomDatabase() {
    /**
     * Each DAO is built on its first request and then cached for the life of this database object.
     * Kotlin's lazy defaults to synchronized initialisation, so two threads asking at once still
     * receive the same instance. Every DAO receives this database, which gives it the shared open
     * helper, transactions and invalidation tracker. The other DAO fields below follow the same
     * pattern.
     */
    private val _locationDao: Lazy<LocationDao> = lazy {
        LocationDao_Impl(this)
    }

    private val _invocationDao: Lazy<InvocationDao> = lazy {
        InvocationDao_Impl(this)
    }

    private val _creditInfoDao: Lazy<CreditInfoDao> = lazy {
        CreditInfoDao_Impl(this)
    }

    private val _htaccessDao: Lazy<HtaccessDao> = lazy {
        HtaccessDao_Impl(this)
    }

    private val _productPresetDao: Lazy<ProductPresetDao> = lazy {
        ProductPresetDao_Impl(this)
    }

    private val _resourceDao: Lazy<ResourceDao> = lazy {
        ResourceDao_Impl(this)
    }

    private val _tConnectServerDao: Lazy<TConnectServerDao> = lazy {
        TConnectServerDao_Impl(this)
    }

    private val _semesterDao: Lazy<SemesterDao> = lazy {
        SemesterDao_Impl(this)
    }

    private val _logMessageDao: Lazy<LogMessageDao> = lazy {
        LogMessageDao_Impl(this)
    }

    private val _storageDao: Lazy<StorageDao> = lazy {
        StorageDao_Impl(this)
    }

    private val _messageDao: Lazy<MessageDao> = lazy {
        MessageDao_Impl(this)
    }

    private val _ticketUserDao: Lazy<TicketUserDao> = lazy {
        TicketUserDao_Impl(this)
    }

    private val _holidayDao: Lazy<HolidayDao> = lazy {
        HolidayDao_Impl(this)
    }

    private val _favoriteDao: Lazy<FavoriteDao> = lazy {
        FavoriteDao_Impl(this)
    }

    private val _topSellerDao: Lazy<TopSellerDao> = lazy {
        TopSellerDao_Impl(this)
    }

    private val _baseProductDao: Lazy<BaseProductDao> = lazy {
        BaseProductDao_Impl(this)
    }

    private val _tripDao: Lazy<TripDao> = lazy {
        TripDao_Impl(this)
    }

    private val _ticketMetaDao: Lazy<TicketMetaDao> = lazy {
        TicketMetaDao_Impl(this)
    }

    private val _ticketDao: Lazy<TicketDao> = lazy {
        TicketDao_Impl(this)
    }

    /**
     * Called by Room while the database object is built. It returns the helper that opens the file
     * and triggers creation, migration and validation on the first real connection. The delegate
     * defined here holds every schema-specific step, and the helper decides which of them to run.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 14 must equal the target of the last auto migration (13 to 14) in
        // getAutoMigrations. A schema change means raising this number, adding the next migration
        // step, and updating createAllTables, onValidateSchema and the hashes passed after this
        // callback, all together. The first of those hashes must stay identical to the one written
        // into room_master_table in createAllTables.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
                RoomOpenHelper.Delegate(14) {
            // Runs when the file has no tables yet, and after dropAllTables when Room falls back
            // to destructive recreation. IF NOT EXISTS lets a repeated run leave existing tables
            // alone. The column lists must match onValidateSchema column for column, or the
            // validation that follows reports a mismatch for the table that differs.
            override fun createAllTables(connection: SupportSQLiteDatabase) {
                // The location table is keyed by its text id. The invocation table is keyed by
                // time alone, so two records with the same time value share one key and cannot
                // both be stored. The htaccess table is keyed by the three columns port, protocol
                // and host together.
                SqlExecutor.execAll(connection, "CREATE TABLE IF NOT EXISTS `location` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `region` TEXT, `complete_name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `invocation` (`time` INTEGER NOT NULL, `kind` INTEGER NOT NULL, `method` TEXT NOT NULL, `args` TEXT NOT NULL, `result` TEXT NOT NULL, `exception` TEXT, PRIMARY KEY(`time`))",
                        "CREATE TABLE IF NOT EXISTS `credit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_identifier` TEXT, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `credit_text` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `htaccess` (`protocol` TEXT NOT NULL, `port` INTEGER NOT NULL, `host` TEXT NOT NULL, `realm` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`port`, `protocol`, `host`))")
                // The tables are passed in batches of four statements; the grouping has no effect
                // on the schema. Only the final batch also creates room_master_table.
                SqlExecutor.execAll(connection, "CREATE TABLE IF NOT EXISTS `product_presets` (`identifier` TEXT NOT NULL, `cart_product` TEXT NOT NULL, PRIMARY KEY(`identifier`))",
                        "CREATE TABLE IF NOT EXISTS `resource` (`identifier` TEXT NOT NULL, `hash` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `size` INTEGER NOT NULL, `url` TEXT NOT NULL, `resource_hash` TEXT NOT NULL, PRIMARY KEY(`identifier`))",
                        "CREATE TABLE IF NOT EXISTS `tconnect_server` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `authUri` TEXT NOT NULL, `doneUri` TEXT NOT NULL, `registrationDoneUri` TEXT, `requestCodeParam` TEXT, `requestErrorParam` TEXT, `requestErrorDescriptionParam` TEXT, `logoIdentifier` TEXT, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `semester` (`semester_id` INTEGER NOT NULL, `semester_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`semester_id`))")
                // The log_message and ticket_user tables use AUTOINCREMENT, so SQLite records
                // their highest issued id in sqlite_sequence. In the messages table, `from`, `to`
                // and `interval` are quoted because from and to are SQL keywords.
                SqlExecutor.execAll(connection, "CREATE TABLE IF NOT EXISTS `log_message` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_code` TEXT NOT NULL, `message` TEXT NOT NULL, `date` TEXT NOT NULL, `params` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `customer_storage` (`name` TEXT NOT NULL, `json_map` TEXT NOT NULL, PRIMARY KEY(`name`))",
                        "CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `from` INTEGER, `to` INTEGER, `type` TEXT NOT NULL, `interval` TEXT NOT NULL, `title` TEXT, `content` TEXT NOT NULL, `actions` TEXT, `historyLastShownTimestamp` INTEGER, `historyLastShownSessionId` TEXT, `historyLastCancelTimestamp` INTEGER, `historyLastCancelSessionId` TEXT, `historyNeverShowAgain` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `ticket_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `icon` INTEGER NOT NULL)")
                // In the product table, four columns carry DEFAULT clauses, which also let SQLite
                // fill them on inserts that leave them out. The default text written here (0 or
                // false) must read the same as the default strings checked in onValidateSchema.
                SqlExecutor.execAll(connection, "CREATE TABLE IF NOT EXISTS `holidays` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `product_identifier` TEXT NOT NULL, `product_ref` TEXT, `product_path` TEXT, `favorite_field_summary` TEXT, `next_action_type` TEXT, `next_action` TEXT)",
                        "CREATE TABLE IF NOT EXISTS `top_seller` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `product_identifier` TEXT NOT NULL, `description` TEXT, `parameter` TEXT NOT NULL, `parameter_hash` TEXT NOT NULL, `weight` TEXT NOT NULL, `next_action_type` TEXT NOT NULL, `next_action` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `product` (`product_identifier` TEXT NOT NULL, `ticketName` TEXT NOT NULL, `ticketMatchingName` TEXT NOT NULL, `ticketDescription` TEXT NOT NULL, `ticketDescriptionHtml` TEXT, `saleDateFrom` INTEGER, `saleDateTo` INTEGER, `anonymous` INTEGER NOT NULL, `unsaleable` INTEGER NOT NULL, `instantValidityHint` TEXT, `divergentPriceHint` TEXT, `purchasableViaTimetable` INTEGER NOT NULL, `externalId` TEXT, `storableAsFavorite` INTEGER NOT NULL DEFAULT 0, `processChangeRelation` TEXT, `needsAuthentication` INTEGER NOT NULL, `semesterType` INTEGER NOT NULL, `startingPrice` TEXT, `currency` TEXT NOT NULL, `blocks` TEXT NOT NULL, `nextAction` TEXT NOT NULL, `ticketSecurityEnabled` INTEGER NOT NULL DEFAULT false, `ticketSecurityFallback` INTEGER NOT NULL DEFAULT false, `contingentRequestRequired` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`product_identifier`))")
                // room_master_table is created last. It is not an entity table, so dropAllTables
                // and clearAllTables leave it out.
                SqlExecutor.execAll(connection, "CREATE TABLE IF NOT EXISTS `trip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `valid_from` INTEGER, `valid_to` INTEGER, `validity_text` TEXT, `tickets` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `ticket_meta` (`meta_id` TEXT NOT NULL, `purchase_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `anonymous` INTEGER NOT NULL, `customer_code` TEXT NOT NULL, `validity_begin` INTEGER NOT NULL, `validity_end` INTEGER NOT NULL, `display_validity_end` INTEGER NOT NULL, `display_ticket_template_end` INTEGER NOT NULL, `valid_date_time` TEXT, `purchase_timestamp` INTEGER NOT NULL, `distribution_method` TEXT NOT NULL, `next_actions` TEXT NOT NULL, `price` TEXT, `vat` TEXT, `currency` TEXT, `device_identifier` TEXT, `activation` TEXT NOT NULL, `return_trip_validity_begin` INTEGER, `return_trip_validity_end` INTEGER, `has_template` INTEGER NOT NULL, `loading` INTEGER NOT NULL, `download_error` INTEGER NOT NULL, `ticket_security_enabled` INTEGER NOT NULL DEFAULT 0, `ticket_security_fallback` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`meta_id`))",
                        "CREATE TABLE IF NOT EXISTS `ticket` (`ticket_id` TEXT NOT NULL, `purchase_id` TEXT NOT NULL, `meta` TEXT NOT NULL, `meta_signature` TEXT, `template` TEXT, `template_signature` TEXT, `certificate` TEXT, `aztec_content` TEXT, PRIMARY KEY(`ticket_id`))",
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single row under id 42, however often this runs. The
                // hash value must match the first hash passed to RoomOpenHelper below, because
                // that is what Room compares on each open.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a3f9547bf6b5ad1c6acfb95bcbf7384')")
            }

            // Used when Room recreates the schema instead of migrating. It removes all 19 entity
            // tables and their data. room_master_table survives, and the createAllTables that
            // follows overwrites its row.
            override fun dropAllTables(connection: SupportSQLiteDatabase) {
                SqlExecutor.execAll(connection, "DROP TABLE IF EXISTS `location`", "DROP TABLE IF EXISTS `invocation`",
                        "DROP TABLE IF EXISTS `credit`", "DROP TABLE IF EXISTS `htaccess`")
                SqlExecutor.execAll(connection, "DROP TABLE IF EXISTS `product_presets`", "DROP TABLE IF EXISTS `resource`",
                        "DROP TABLE IF EXISTS `tconnect_server`", "DROP TABLE IF EXISTS `semester`")
                SqlExecutor.execAll(connection, "DROP TABLE IF EXISTS `log_message`", "DROP TABLE IF EXISTS `customer_storage`",
                        "DROP TABLE IF EXISTS `messages`", "DROP TABLE IF EXISTS `ticket_user`")
                SqlExecutor.execAll(connection, "DROP TABLE IF EXISTS `holidays`", "DROP TABLE IF EXISTS `favorite`",
                        "DROP TABLE IF EXISTS `top_seller`", "DROP TABLE IF EXISTS `product`")
                // The last three drops are executed one by one on the connection instead of
                // through the batch helper. The effect is the same as with the batches above.
                connection.execSQL("DROP TABLE IF EXISTS `trip`")
                connection.execSQL("DROP TABLE IF EXISTS `ticket_meta`")
                connection.execSQL("DROP TABLE IF EXISTS `ticket`")
            }

            // Runs once, right after createAllTables builds a new file. mCallbacks is null when no
            // callbacks were registered on the builder. Otherwise each callback's onCreate runs in
            // the order the callbacks were added.
            override fun onCreate(connection: SupportSQLiteDatabase) {
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onCreate(connection)
                    }
                }
            }

            override fun onOpen(connection: SupportSQLiteDatabase) {
                // The connection is stored before anything else, so the invalidation tracker and
                // the callbacks below can use this database's connection as soon as they run.
                mDatabase = connection
                // This sets up table change tracking for the 19 tables named in
                // createInvalidationTracker. It runs before the user callbacks, so any writes they
                // make are already tracked.
                internalInitInvalidationTracker(connection)
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onOpen(connection)
                    }
                }
            }

            // Removes Room's FTS sync triggers before migration steps alter tables. The schema
            // here contains no virtual tables, so there is nothing to restore in onPostMigrate.
            override fun onPreMigrate(connection: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(connection)
            }

            // Nothing to do after migrating; onValidateSchema runs next and checks the result.
            override fun onPostMigrate(connection: SupportSQLiteDatabase) {
            }

            // Column arguments: name, type, not null, primary key position, default value, origin.
            // The helper stores the last column and returns the (empty) foreign key set.
            override fun onValidateSchema(connection: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The initial capacity equals the location table's column count: seven puts here
                // plus the time column that the helper adds.
                val _columnsLocation: MutableMap<String, TableInfo.Column> = HashMap(8)
                // A primary key position of 1 marks id as the only key column. The trailing 1
                // tells TableInfo that this expectation comes from the entity, not from the
                // database.
                _columnsLocation.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsLocation.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
                _columnsLocation.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsLocation.put("region", TableInfo.Column("region", "TEXT", false, 0, null, 1))
                _columnsLocation.put("complete_name", TableInfo.Column("complete_name", "TEXT", true, 0, null, 1))
                _columnsLocation.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, 1))
                _columnsLocation.put("lon", TableInfo.Column("lon", "REAL", true, 0, null, 1))
                // The last column of every table is added through this helper, and its return
                // value becomes the table's foreign key set. The same steps repeat for each of the
                // 19 tables.
                val _foreignKeysLocation = TableInfoHelper.putColumnAndNewSet(_columnsLocation, "time", TableInfo.Column("time", "INTEGER", true, 0, null, 1), 0)
                // No table declares an index, so each expected index set is empty. An index added
                // later to the file without a matching entry here makes the comparison fail.
                val _indicesLocation: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoLocation: TableInfo = TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation)
                val _existingLocation: TableInfo = TableInfo.read(connection, "location")
                // A missing, extra or differently typed column, a changed NOT NULL flag, a changed
                // key position or a changed default makes the two differ. Example: a file whose
                // location table lacks `time` has seven columns against the eight expected, so
                // validation stops here.
                if (!_infoLocation.equals(_existingLocation)) {
                    // Returning false ends validation at the first mismatching table, so later
                    // tables are not checked. Room then aborts the open with this text, which
                    // names the table and its entity class followed by the expected and found
                    // layouts.
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("location(de.rendavia.mticket.model.location.BaseLocationEntity).\n Expected:\n", _infoLocation,
                            "\n Found:\n", _existingLocation))
                }
                val _columnsInvocation: MutableMap<String, TableInfo.Column> = HashMap(6)
                // time is the whole primary key of invocation, as in the CREATE statement.
                _columnsInvocation.put("time", TableInfo.Column("time", "INTEGER", true, 1, null, 1))
                _columnsInvocation.put("kind", TableInfo.Column("kind", "INTEGER", true, 0, null, 1))
                _columnsInvocation.put("method", TableInfo.Column("method", "TEXT", true, 0, null, 1))
                _columnsInvocation.put("args", TableInfo.Column("args", "TEXT", true, 0, null, 1))
                _columnsInvocation.put("result", TableInfo.Column("result", "TEXT", true, 0, null, 1))
                val _foreignKeysInvocation = TableInfoHelper.putColumnAndNewSet(_columnsInvocation, "exception", TableInfo.Column("exception", "TEXT", false, 0, null, 1), 0)
                val _indicesInvocation: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoInvocation: TableInfo = TableInfo("invocation", _columnsInvocation, _foreignKeysInvocation, _indicesInvocation)
                val _existingInvocation: TableInfo = TableInfo.read(connection, "invocation")
                if (!_infoInvocation.equals(_existingInvocation)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("invocation(de.rendavia.mticket.peer.invocation.InvocationEventEntity).\n Expected:\n",
                            _infoInvocation, "\n Found:\n", _existingInvocation))
                }
                val _columnsCredit: MutableMap<String, TableInfo.Column> = HashMap(5)
                // For an INTEGER PRIMARY KEY AUTOINCREMENT column the expected key position is 1,
                // like any single-column key. AUTOINCREMENT itself is not part of the comparison.
                _columnsCredit.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                // product_identifier is the only nullable column in credit. false here must stay
                // in step with the missing NOT NULL in the CREATE statement.
                _columnsCredit.put("product_identifier", TableInfo.Column("product_identifier", "TEXT", false, 0, null, 1))
                _columnsCredit.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsCredit.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
                val _foreignKeysCredit = TableInfoHelper.putColumnAndNewSet(_columnsCredit, "credit_text", TableInfo.Column("credit_text", "TEXT", true, 0, null, 1), 0)
                val _indicesCredit: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoCredit: TableInfo = TableInfo("credit", _columnsCredit, _foreignKeysCredit, _indicesCredit)
                val _existingCredit: TableInfo = TableInfo.read(connection, "credit")
                if (!_infoCredit.equals(_existingCredit)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("credit(de.rendavia.mticket.model.credit.CreditInfoEntity).\n Expected:\n", _infoCredit,
                            "\n Found:\n", _existingCredit))
                }
                val _columnsHtaccess: MutableMap<String, TableInfo.Column> = HashMap(6)
                // Key positions follow the order of PRIMARY KEY(`port`, `protocol`, `host`), not
                // the order of the columns: port is 1, protocol is 2 and host is 3. Reordering
                // that clause means changing these numbers.
                _columnsHtaccess.put("protocol", TableInfo.Column("protocol", "TEXT", true, 2, null, 1))
                _columnsHtaccess.put("port", TableInfo.Column("port", "INTEGER", true, 1, null, 1))
                _columnsHtaccess.put("host", TableInfo.Column("host", "TEXT", true, 3, null, 1))
                _columnsHtaccess.put("realm", TableInfo.Column("realm", "TEXT", true, 0, null, 1))
                _columnsHtaccess.put("username", TableInfo.Column("username", "TEXT", true, 0, null, 1))
                val _foreignKeysHtaccess = TableInfoHelper.putColumnAndNewSet(_columnsHtaccess, "password", TableInfo.Column("password", "TEXT", true, 0, null, 1), 0)
                val _indicesHtaccess: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoHtaccess: TableInfo = TableInfo("htaccess", _columnsHtaccess, _foreignKeysHtaccess, _indicesHtaccess)
                val _existingHtaccess: TableInfo = TableInfo.read(connection, "htaccess")
                if (!_infoHtaccess.equals(_existingHtaccess)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("htaccess(de.rendavia.mticket.model.manifest.SimpleHtaccessEntity).\n Expected:\n",
                            _infoHtaccess, "\n Found:\n", _existingHtaccess))
                }
                // Capacity 2: identifier is put here and cart_product is added by the helper.
                val _columnsProductPresets: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsProductPresets.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null, 1))
                val _foreignKeysProductPresets = TableInfoHelper.putColumnAndNewSet(_columnsProductPresets, "cart_product", TableInfo.Column("cart_product", "TEXT", true, 0, null, 1), 0)
                val _indicesProductPresets: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoProductPresets: TableInfo = TableInfo("product_presets", _columnsProductPresets, _foreignKeysProductPresets, _indicesProductPresets)
                val _existingProductPresets: TableInfo = TableInfo.read(connection, "product_presets")
                if (!_infoProductPresets.equals(_existingProductPresets)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("product_presets(de.rendavia.mticket.peer.product.ProductPresetEntity).\n Expected:\n",
                            _infoProductPresets, "\n Found:\n", _existingProductPresets))
                }
                val _columnsResource: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsResource.put("identifier", TableInfo.Column("identifier", "TEXT", true, 1, null, 1))
                _columnsResource.put("hash", TableInfo.Column("hash", "TEXT", true, 0, null, 1))
                _columnsResource.put("mime_type", TableInfo.Column("mime_type", "TEXT", true, 0, null, 1))
                _columnsResource.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, 1))
                _columnsResource.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                val _foreignKeysResource = TableInfoHelper.putColumnAndNewSet(_columnsResource, "resource_hash", TableInfo.Column("resource_hash", "TEXT", true, 0, null, 1), 0)
                val _indicesResource: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoResource: TableInfo = TableInfo("resource", _columnsResource, _foreignKeysResource, _indicesResource)
                val _existingResource: TableInfo = TableInfo.read(connection, "resource")
                if (!_infoResource.equals(_existingResource)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("resource(de.rendavia.mticket.peer.resource.ResourceEntity).\n Expected:\n", _infoResource,
                            "\n Found:\n", _existingResource))
                }
                // Five of the nine tconnect_server columns are nullable: registrationDoneUri, the
                // three request parameter names and logoIdentifier. Each false below has to match
                // a column declared without NOT NULL.
                val _columnsTconnectServer: MutableMap<String, TableInfo.Column> = HashMap(9)
                _columnsTconnectServer.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsTconnectServer.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                _columnsTconnectServer.put("authUri", TableInfo.Column("authUri", "TEXT", true, 0, null, 1))
                _columnsTconnectServer.put("doneUri", TableInfo.Column("doneUri", "TEXT", true, 0, null, 1))
                _columnsTconnectServer.put("registrationDoneUri", TableInfo.Column("registrationDoneUri", "TEXT", false, 0, null, 1))
                _columnsTconnectServer.put("requestCodeParam", TableInfo.Column("requestCodeParam", "TEXT", false, 0, null, 1))
                _columnsTconnectServer.put("requestErrorParam", TableInfo.Column("requestErrorParam", "TEXT", false, 0, null, 1))
                _columnsTconnectServer.put("requestErrorDescriptionParam", TableInfo.Column("requestErrorDescriptionParam", "TEXT", false, 0, null, 1))
                val _foreignKeysTconnectServer = TableInfoHelper.putColumnAndNewSet(_columnsTconnectServer, "logoIdentifier", TableInfo.Column("logoIdentifier", "TEXT", false, 0, null, 1), 0)
                val _indicesTconnectServer: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTconnectServer: TableInfo = TableInfo("tconnect_server", _columnsTconnectServer, _foreignKeysTconnectServer, _indicesTconnectServer)
                val _existingTconnectServer: TableInfo = TableInfo.read(connection, "tconnect_server")
                if (!_infoTconnectServer.equals(_existingTconnectServer)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("tconnect_server(de.rendavia.mticket.model.tconnect.TConnectServerEntity).\n Expected:\n",
                            _infoTconnectServer, "\n Found:\n", _existingTconnectServer))
                }
                val _columnsSemester: MutableMap<String, TableInfo.Column> = HashMap(5)
                _columnsSemester.put("semester_id", TableInfo.Column("semester_id", "INTEGER", true, 1, null, 1))
                _columnsSemester.put("semester_type", TableInfo.Column("semester_type", "INTEGER", true, 0, null, 1))
                _columnsSemester.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsSemester.put("begin", TableInfo.Column("begin", "INTEGER", true, 0, null, 1))
                val _foreignKeysSemester = TableInfoHelper.putColumnAndNewSet(_columnsSemester, "end", TableInfo.Column("end", "INTEGER", true, 0, null, 1), 0)
                val _indicesSemester: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoSemester: TableInfo = TableInfo("semester", _columnsSemester, _foreignKeysSemester, _indicesSemester)
                val _existingSemester: TableInfo = TableInfo.read(connection, "semester")
                if (!_infoSemester.equals(_existingSemester)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("semester(de.rendavia.mticket.model.semester.SemesterEntity).\n Expected:\n", _infoSemester,
                            "\n Found:\n", _existingSemester))
                }
                val _columnsLogMessage: MutableMap<String, TableInfo.Column> = HashMap(5)
                _columnsLogMessage.put("message_id", TableInfo.Column("message_id", "INTEGER", true, 1, null, 1))
                _columnsLogMessage.put("message_code", TableInfo.Column("message_code", "TEXT", true, 0, null, 1))
                _columnsLogMessage.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
                _columnsLogMessage.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
                val _foreignKeysLogMessage = TableInfoHelper.putColumnAndNewSet(_columnsLogMessage, "params", TableInfo.Column("params", "TEXT", true, 0, null, 1), 0)
                val _indicesLogMessage: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoLogMessage: TableInfo = TableInfo("log_message", _columnsLogMessage, _foreignKeysLogMessage, _indicesLogMessage)
                val _existingLogMessage: TableInfo = TableInfo.read(connection, "log_message")
                if (!_infoLogMessage.equals(_existingLogMessage)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("log_message(de.rendavia.mticket.model.log.LogMessageEntity).\n Expected:\n", _infoLogMessage,
                            "\n Found:\n", _existingLogMessage))
                }
                val _columnsCustomerStorage: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsCustomerStorage.put("name", TableInfo.Column("name", "TEXT", true, 1, null, 1))
                val _foreignKeysCustomerStorage = TableInfoHelper.putColumnAndNewSet(_columnsCustomerStorage, "json_map", TableInfo.Column("json_map", "TEXT", true, 0, null, 1), 0)
                val _indicesCustomerStorage: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoCustomerStorage: TableInfo = TableInfo("customer_storage", _columnsCustomerStorage, _foreignKeysCustomerStorage, _indicesCustomerStorage)
                val _existingCustomerStorage: TableInfo = TableInfo.read(connection, "customer_storage")
                if (!_infoCustomerStorage.equals(_existingCustomerStorage)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("customer_storage(de.rendavia.mticket.peer.storage.StorageEntity).\n Expected:\n",
                            _infoCustomerStorage, "\n Found:\n", _existingCustomerStorage))
                }
                // Thirteen columns. The map keys are the unquoted names, while the CREATE
                // statement quotes from, to and interval.
                val _columnsMessages: MutableMap<String, TableInfo.Column> = HashMap(13)
                _columnsMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                // from and to are nullable INTEGER columns; the CREATE statement quotes their
                // names.
                _columnsMessages.put("from", TableInfo.Column("from", "INTEGER", false, 0, null, 1))
                _columnsMessages.put("to", TableInfo.Column("to", "INTEGER", false, 0, null, 1))
                _columnsMessages.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsMessages.put("interval", TableInfo.Column("interval", "TEXT", true, 0, null, 1))
                _columnsMessages.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                _columnsMessages.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
                _columnsMessages.put("actions", TableInfo.Column("actions", "TEXT", false, 0, null, 1))
                _columnsMessages.put("historyLastShownTimestamp", TableInfo.Column("historyLastShownTimestamp", "INTEGER", false, 0, null, 1))
                _columnsMessages.put("historyLastShownSessionId", TableInfo.Column("historyLastShownSessionId", "TEXT", false, 0, null, 1))
                _columnsMessages.put("historyLastCancelTimestamp", TableInfo.Column("historyLastCancelTimestamp", "INTEGER", false, 0, null, 1))
                _columnsMessages.put("historyLastCancelSessionId", TableInfo.Column("historyLastCancelSessionId", "TEXT", false, 0, null, 1))
                // historyNeverShowAgain is the only history column declared NOT NULL, so it is
                // validated with true while the four other history columns use false.
                val _foreignKeysMessages = TableInfoHelper.putColumnAndNewSet(_columnsMessages, "historyNeverShowAgain", TableInfo.Column("historyNeverShowAgain", "INTEGER", true, 0, null, 1), 0)
                val _indicesMessages: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages)
                val _existingMessages: TableInfo = TableInfo.read(connection, "messages")
                if (!_infoMessages.equals(_existingMessages)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("messages(de.rendavia.mticket.messages.MessageEntity).\n Expected:\n", _infoMessages,
                            "\n Found:\n", _existingMessages))
                }
                val _columnsTicketUser: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsTicketUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsTicketUser.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
                val _foreignKeysTicketUser = TableInfoHelper.putColumnAndNewSet(_columnsTicketUser, "icon", TableInfo.Column("icon", "INTEGER", true, 0, null, 1), 0)
                val _indicesTicketUser: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTicketUser: TableInfo = TableInfo("ticket_user", _columnsTicketUser, _foreignKeysTicketUser, _indicesTicketUser)
                val _existingTicketUser: TableInfo = TableInfo.read(connection, "ticket_user")
                if (!_infoTicketUser.equals(_existingTicketUser)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("ticket_user(de.rendavia.mticket.model.ticketuser.TicketUserEntity).\n Expected:\n",
                            _infoTicketUser, "\n Found:\n", _existingTicketUser))
                }
                // The holidays table has just an autoincrement id and a timestamp, so the map
                // holds two entries.
                val _columnsHolidays: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsHolidays.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                val _foreignKeysHolidays = TableInfoHelper.putColumnAndNewSet(_columnsHolidays, "timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1), 0)
                val _indicesHolidays: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoHolidays: TableInfo = TableInfo("holidays", _columnsHolidays, _foreignKeysHolidays, _indicesHolidays)
                val _existingHolidays: TableInfo = TableInfo.read(connection, "holidays")
                if (!_infoHolidays.equals(_existingHolidays)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("holidays(de.rendavia.mticket.model.manifest.HolidayEntity).\n Expected:\n", _infoHolidays,
                            "\n Found:\n", _existingHolidays))
                }
                val _columnsFavorite: MutableMap<String, TableInfo.Column> = HashMap(8)
                _columnsFavorite.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsFavorite.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsFavorite.put("product_identifier", TableInfo.Column("product_identifier", "TEXT", true, 0, null, 1))
                _columnsFavorite.put("product_ref", TableInfo.Column("product_ref", "TEXT", false, 0, null, 1))
                _columnsFavorite.put("product_path", TableInfo.Column("product_path", "TEXT", false, 0, null, 1))
                _columnsFavorite.put("favorite_field_summary", TableInfo.Column("favorite_field_summary", "TEXT", false, 0, null, 1))
                _columnsFavorite.put("next_action_type", TableInfo.Column("next_action_type", "TEXT", false, 0, null, 1))
                val _foreignKeysFavorite = TableInfoHelper.putColumnAndNewSet(_columnsFavorite, "next_action", TableInfo.Column("next_action", "TEXT", false, 0, null, 1), 0)
                val _indicesFavorite: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoFavorite: TableInfo = TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite)
                val _existingFavorite: TableInfo = TableInfo.read(connection, "favorite")
                if (!_infoFavorite.equals(_existingFavorite)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("favorite(de.rendavia.mticket.buyticket.favorite.BaseFavoriteEntity).\n Expected:\n",
                            _infoFavorite, "\n Found:\n", _existingFavorite))
                }
                // Unlike favorite, top_seller requires next_action_type and next_action to be
                // non-null, although both tables share those column names.
                val _columnsTopSeller: MutableMap<String, TableInfo.Column> = HashMap(9)
                _columnsTopSeller.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsTopSeller.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsTopSeller.put("product_identifier", TableInfo.Column("product_identifier", "TEXT", true, 0, null, 1))
                _columnsTopSeller.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                _columnsTopSeller.put("parameter", TableInfo.Column("parameter", "TEXT", true, 0, null, 1))
                _columnsTopSeller.put("parameter_hash", TableInfo.Column("parameter_hash", "TEXT", true, 0, null, 1))
                _columnsTopSeller.put("weight", TableInfo.Column("weight", "TEXT", true, 0, null, 1))
                _columnsTopSeller.put("next_action_type", TableInfo.Column("next_action_type", "TEXT", true, 0, null, 1))
                val _foreignKeysTopSeller = TableInfoHelper.putColumnAndNewSet(_columnsTopSeller, "next_action", TableInfo.Column("next_action", "TEXT", true, 0, null, 1), 0)
                val _indicesTopSeller: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTopSeller: TableInfo = TableInfo("top_seller", _columnsTopSeller, _foreignKeysTopSeller, _indicesTopSeller)
                val _existingTopSeller: TableInfo = TableInfo.read(connection, "top_seller")
                if (!_infoTopSeller.equals(_existingTopSeller)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("top_seller(de.rendavia.mticket.model.product.BaseTopSellerEntity).\n Expected:\n",
                            _infoTopSeller, "\n Found:\n", _existingTopSeller))
                }
                // The capacity of 24 equals the column count: 23 puts here plus
                // contingentRequestRequired, which the helper adds.
                val _columnsProduct: MutableMap<String, TableInfo.Column> = HashMap(24)
                _columnsProduct.put("product_identifier", TableInfo.Column("product_identifier", "TEXT", true, 1, null, 1))
                _columnsProduct.put("ticketName", TableInfo.Column("ticketName", "TEXT", true, 0, null, 1))
                _columnsProduct.put("ticketMatchingName", TableInfo.Column("ticketMatchingName", "TEXT", true, 0, null, 1))
                _columnsProduct.put("ticketDescription", TableInfo.Column("ticketDescription", "TEXT", true, 0, null, 1))
                _columnsProduct.put("ticketDescriptionHtml", TableInfo.Column("ticketDescriptionHtml", "TEXT", false, 0, null, 1))
                _columnsProduct.put("saleDateFrom", TableInfo.Column("saleDateFrom", "INTEGER", false, 0, null, 1))
                _columnsProduct.put("saleDateTo", TableInfo.Column("saleDateTo", "INTEGER", false, 0, null, 1))
                _columnsProduct.put("anonymous", TableInfo.Column("anonymous", "INTEGER", true, 0, null, 1))
                _columnsProduct.put("unsaleable", TableInfo.Column("unsaleable", "INTEGER", true, 0, null, 1))
                _columnsProduct.put("instantValidityHint", TableInfo.Column("instantValidityHint", "TEXT", false, 0, null, 1))
                _columnsProduct.put("divergentPriceHint", TableInfo.Column("divergentPriceHint", "TEXT", false, 0, null, 1))
                _columnsProduct.put("purchasableViaTimetable", TableInfo.Column("purchasableViaTimetable", "INTEGER", true, 0, null, 1))
                _columnsProduct.put("externalId", TableInfo.Column("externalId", "TEXT", false, 0, null, 1))
                // A default string is compared with the DEFAULT text that the file declares for
                // that column, so "0" here matches DEFAULT 0 in the CREATE statement.
                _columnsProduct.put("storableAsFavorite", TableInfo.Column("storableAsFavorite", "INTEGER", true, 0, "0", 1))
                _columnsProduct.put("processChangeRelation", TableInfo.Column("processChangeRelation", "TEXT", false, 0, null, 1))
                _columnsProduct.put("needsAuthentication", TableInfo.Column("needsAuthentication", "INTEGER", true, 0, null, 1))
                _columnsProduct.put("semesterType", TableInfo.Column("semesterType", "INTEGER", true, 0, null, 1))
                _columnsProduct.put("startingPrice", TableInfo.Column("startingPrice", "TEXT", false, 0, null, 1))
                _columnsProduct.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, 1))
                _columnsProduct.put("blocks", TableInfo.Column("blocks", "TEXT", true, 0, null, 1))
                _columnsProduct.put("nextAction", TableInfo.Column("nextAction", "TEXT", true, 0, null, 1))
                // This default is the literal text false, matching DEFAULT false in the product
                // CREATE statement. Changing either side to 0 without the other makes validation
                // fail for this table.
                _columnsProduct.put("ticketSecurityEnabled", TableInfo.Column("ticketSecurityEnabled", "INTEGER", true, 0, "false", 1))
                _columnsProduct.put("ticketSecurityFallback", TableInfo.Column("ticketSecurityFallback", "INTEGER", true, 0, "false", 1))
                // contingentRequestRequired is the 24th column, which fills the capacity reserved
                // above, and it also has a default of 0.
                val _foreignKeysProduct = TableInfoHelper.putColumnAndNewSet(_columnsProduct, "contingentRequestRequired",
                        TableInfo.Column("contingentRequestRequired", "INTEGER", true, 0, "0", 1), 0)
                val _indicesProduct: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoProduct: TableInfo = TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct)
                val _existingProduct: TableInfo = TableInfo.read(connection, "product")
                if (!_infoProduct.equals(_existingProduct)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("product(de.rendavia.mticket.model.product.BaseProductEntity).\n Expected:\n", _infoProduct,
                            "\n Found:\n", _existingProduct))
                }
                val _columnsTrip: MutableMap<String, TableInfo.Column> = HashMap(7)
                _columnsTrip.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsTrip.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsTrip.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                _columnsTrip.put("valid_from", TableInfo.Column("valid_from", "INTEGER", false, 0, null, 1))
                _columnsTrip.put("valid_to", TableInfo.Column("valid_to", "INTEGER", false, 0, null, 1))
                _columnsTrip.put("validity_text", TableInfo.Column("validity_text", "TEXT", false, 0, null, 1))
                val _foreignKeysTrip = TableInfoHelper.putColumnAndNewSet(_columnsTrip, "tickets", TableInfo.Column("tickets", "TEXT", true, 0, null, 1), 0)
                val _indicesTrip: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTrip: TableInfo = TableInfo("trip", _columnsTrip, _foreignKeysTrip, _indicesTrip)
                val _existingTrip: TableInfo = TableInfo.read(connection, "trip")
                if (!_infoTrip.equals(_existingTrip)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("trip(de.rendavia.mticket.peer.trip.TripEntity).\n Expected:\n", _infoTrip, "\n Found:\n",
                            _existingTrip))
                }
                // Capacity 26 matches the ticket_meta column count: 25 puts here plus
                // ticket_security_fallback, which the helper adds.
                val _columnsTicketMeta: MutableMap<String, TableInfo.Column> = HashMap(26)
                _columnsTicketMeta.put("meta_id", TableInfo.Column("meta_id", "TEXT", true, 1, null, 1))
                _columnsTicketMeta.put("purchase_id", TableInfo.Column("purchase_id", "TEXT", true, 0, null, 1))
                _columnsTicketMeta.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
                _columnsTicketMeta.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                _columnsTicketMeta.put("anonymous", TableInfo.Column("anonymous", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("customer_code", TableInfo.Column("customer_code", "TEXT", true, 0, null, 1))
                _columnsTicketMeta.put("validity_begin", TableInfo.Column("validity_begin", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("validity_end", TableInfo.Column("validity_end", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("display_validity_end", TableInfo.Column("display_validity_end", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("display_ticket_template_end", TableInfo.Column("display_ticket_template_end", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("valid_date_time", TableInfo.Column("valid_date_time", "TEXT", false, 0, null, 1))
                _columnsTicketMeta.put("purchase_timestamp", TableInfo.Column("purchase_timestamp", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("distribution_method", TableInfo.Column("distribution_method", "TEXT", true, 0, null, 1))
                _columnsTicketMeta.put("next_actions", TableInfo.Column("next_actions", "TEXT", true, 0, null, 1))
                _columnsTicketMeta.put("price", TableInfo.Column("price", "TEXT", false, 0, null, 1))
                _columnsTicketMeta.put("vat", TableInfo.Column("vat", "TEXT", false, 0, null, 1))
                _columnsTicketMeta.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null, 1))
                _columnsTicketMeta.put("device_identifier", TableInfo.Column("device_identifier", "TEXT", false, 0, null, 1))
                _columnsTicketMeta.put("activation", TableInfo.Column("activation", "TEXT", true, 0, null, 1))
                _columnsTicketMeta.put("return_trip_validity_begin", TableInfo.Column("return_trip_validity_begin", "INTEGER", false, 0, null, 1))
                _columnsTicketMeta.put("return_trip_validity_end", TableInfo.Column("return_trip_validity_end", "INTEGER", false, 0, null, 1))
                _columnsTicketMeta.put("has_template", TableInfo.Column("has_template", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("loading", TableInfo.Column("loading", "INTEGER", true, 0, null, 1))
                _columnsTicketMeta.put("download_error", TableInfo.Column("download_error", "INTEGER", true, 0, null, 1))
                // The two ticket security columns of ticket_meta use the default 0, unlike the
                // product columns with similar names, which use false.
                _columnsTicketMeta.put("ticket_security_enabled", TableInfo.Column("ticket_security_enabled", "INTEGER", true, 0, "0", 1))
                val _foreignKeysTicketMeta = TableInfoHelper.putColumnAndNewSet(_columnsTicketMeta, "ticket_security_fallback",
                        TableInfo.Column("ticket_security_fallback", "INTEGER", true, 0, "0", 1), 0)
                val _indicesTicketMeta: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTicketMeta: TableInfo = TableInfo("ticket_meta", _columnsTicketMeta, _foreignKeysTicketMeta, _indicesTicketMeta)
                val _existingTicketMeta: TableInfo = TableInfo.read(connection, "ticket_meta")
                if (!_infoTicketMeta.equals(_existingTicketMeta)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("ticket_meta(de.rendavia.mticket.peer.ticket.TicketMetaEntity).\n Expected:\n", _infoTicketMeta,
                            "\n Found:\n", _existingTicketMeta))
                }
                // Eight columns, keyed by ticket_id. meta is the only required column besides the
                // ids, and the signatures, template, certificate and aztec_content may all be
                // null.
                val _columnsTicket: MutableMap<String, TableInfo.Column> = HashMap(8)
                _columnsTicket.put("ticket_id", TableInfo.Column("ticket_id", "TEXT", true, 1, null, 1))
                _columnsTicket.put("purchase_id", TableInfo.Column("purchase_id", "TEXT", true, 0, null, 1))
                _columnsTicket.put("meta", TableInfo.Column("meta", "TEXT", true, 0, null, 1))
                _columnsTicket.put("meta_signature", TableInfo.Column("meta_signature", "TEXT", false, 0, null, 1))
                _columnsTicket.put("template", TableInfo.Column("template", "TEXT", false, 0, null, 1))
                _columnsTicket.put("template_signature", TableInfo.Column("template_signature", "TEXT", false, 0, null, 1))
                _columnsTicket.put("certificate", TableInfo.Column("certificate", "TEXT", false, 0, null, 1))
                val _foreignKeysTicket = TableInfoHelper.putColumnAndNewSet(_columnsTicket, "aztec_content", TableInfo.Column("aztec_content", "TEXT", false, 0, null, 1), 0)
                val _indicesTicket: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTicket: TableInfo = TableInfo("ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket)
                val _existingTicket: TableInfo = TableInfo.read(connection, "ticket")
                if (!_infoTicket.equals(_existingTicket)) {
                    return RoomOpenHelper.ValidationResult(false,
                            SchemaMismatchMessage.build("ticket(de.rendavia.mticket.model.ticket.BaseTicketEntity).\n Expected:\n", _infoTicket,
                            "\n Found:\n", _existingTicket))
                }
                // Reached only when all 19 tables matched their expected layout.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "8a3f9547bf6b5ad1c6acfb95bcbf7384", "d179e1540a4aafa450fdaa6d14d7db59")
        // The file name and the delegate callback are the only settings placed in the SQLite
        // helper configuration. Other options come from the DatabaseConfiguration that Room passes
        // in.
        val _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        // A null name makes the SQLite helper open an in-memory database instead of a file.
        _sqliteConfigBuilder.name(config.name)
        _sqliteConfigBuilder.callback(_openCallback)
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = _sqliteConfigBuilder.build()
        // The factory from the configuration chooses the concrete helper implementation. This
        // database only supplies the configuration it is built from.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * The two empty maps state that no table has shadow tables and that no views exist. The 19
     * names must match the CREATE statements exactly, because observers and invalidation work by
     * table name.
     */
    public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
            this,
            HashMap<String, String>(0),
            HashMap<String, Set<String>>(0),
            "location",
            "invocation",
            "credit",
            "htaccess",
            "product_presets",
            "resource",
            "tconnect_server",
            "semester",
            "log_message",
            "customer_storage",
            "messages",
            "ticket_user",
            "holidays",
            "favorite",
            "top_seller",
            "product",
            "trip",
            "ticket_meta",
            "ticket")

    /**
     * Deletes every row in all 19 tables as one unit but keeps the schema and room_master_table.
     * The delete statements can run in any order because no table declares a foreign key.
     */
    public override fun clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main thread queries.
        super.assertNotMainThread()
        // Opening the writable database here may itself trigger creation or migration, if no
        // connection has been opened before.
        val _db = super.openHelper.writableDatabase
        try {
            // The transaction runs through the database object, so Room's own transaction
            // bookkeeping sees it.
            super.beginTransaction()
            // DELETE leaves sqlite_sequence untouched, so the AUTOINCREMENT tables keep counting.
            // For example, if credit last issued id 5, the first row inserted after clearing gets
            // id 6.
            _db.execSQL("DELETE FROM `location`")
            _db.execSQL("DELETE FROM `invocation`")
            _db.execSQL("DELETE FROM `credit`")
            _db.execSQL("DELETE FROM `htaccess`")
            _db.execSQL("DELETE FROM `product_presets`")
            _db.execSQL("DELETE FROM `resource`")
            _db.execSQL("DELETE FROM `tconnect_server`")
            _db.execSQL("DELETE FROM `semester`")
            _db.execSQL("DELETE FROM `log_message`")
            _db.execSQL("DELETE FROM `customer_storage`")
            _db.execSQL("DELETE FROM `messages`")
            _db.execSQL("DELETE FROM `ticket_user`")
            _db.execSQL("DELETE FROM `holidays`")
            _db.execSQL("DELETE FROM `favorite`")
            _db.execSQL("DELETE FROM `top_seller`")
            _db.execSQL("DELETE FROM `product`")
            _db.execSQL("DELETE FROM `trip`")
            _db.execSQL("DELETE FROM `ticket_meta`")
            _db.execSQL("DELETE FROM `ticket`")
            // Reached only if all 19 deletes succeeded. If any of them throws, this is skipped and
            // endTransaction rolls back every delete made so far.
            super.setTransactionSuccessful()
        } finally {
            // This runs on both success and failure, so the transaction opened above is always
            // closed before the file maintenance below.
            super.endTransaction()
            // Flush the WAL and compact the file once no transaction is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction. If the caller already had an outer
            // transaction open, this check skips compaction; the checkpoint above still ran.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * The steps form an unbroken chain from version 1 to 14, so a file at any version from 1 to 13
     * can reach 14 step by step. autoMigrationSpecs is not read, because no step needs a spec.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // Each step here goes up exactly one version. Room chains them by their start and end
        // versions, so the order of the adds does not decide which steps run.
        val migrations : MutableList<Migration> = mutableListOf()
        migrations.add(MobileShopRoomDatabase_AutoMigration_1_2_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_2_3_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_3_4_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_4_5_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_5_6_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_6_7_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_7_8_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_8_9_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_9_10_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_10_11_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_11_12_Impl())
        migrations.add(MobileShopRoomDatabase_AutoMigration_12_13_Impl())
        // This step's end version, 14, must equal the version passed to RoomOpenHelper.Delegate
        // above. A new schema version needs a matching 14 to 15 step appended after it.
        migrations.add(MobileShopRoomDatabase_AutoMigration_13_14_Impl())
        return migrations
    }

    /**
     * Empty because none of the auto migrations takes a AutoMigrationSpec, so callers need not supply
     * one.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room checks this
     * map against the converters given to the builder, so a converter that a DAO needs but the
     * builder lacks is reported when the database is built. There are 19 entries, one per DAO.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap.put(LocationDao::class.java, LocationDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(InvocationDao::class.java, InvocationDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(CreditInfoDao::class.java, CreditInfoDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ProductPresetDao::class.java,
                ProductPresetDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(HtaccessDao::class.java, HtaccessDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ResourceDao::class.java, ResourceDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TConnectServerDao::class.java,
                TConnectServerDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SemesterDao::class.java, SemesterDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(LogMessageDao::class.java, LogMessageDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(MessageDao::class.java, MessageDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TicketUserDao::class.java, TicketUserDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(HolidayDao::class.java, HolidayDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(StorageDao::class.java, StorageDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FavoriteDao::class.java, FavoriteDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TopSellerDao::class.java, TopSellerDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BaseProductDao::class.java, BaseProductDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TripDao::class.java, TripDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TicketMetaDao::class.java, TicketMetaDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TicketDao::class.java, TicketDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Each accessor returns the cached instance from its lazy field, so repeated calls return the
     * same DAO.
     */
    public override fun locationDao(): LocationDao = _locationDao.value

    public override fun invocationDao(): InvocationDao = _invocationDao.value

    public override fun creditInfoDao(): CreditInfoDao = _creditInfoDao.value

    public override fun htaccessDao(): HtaccessDao = _htaccessDao.value

    public override fun productPresetDao(): ProductPresetDao = _productPresetDao.value

    public override fun resourceDao(): ResourceDao = _resourceDao.value

    /**
     * tConnectDao returns the TConnectServerDao built on the tconnect_server table.
     */
    public override fun tConnectDao(): TConnectServerDao = _tConnectServerDao.value

    public override fun semesterDao(): SemesterDao = _semesterDao.value

    public override fun logMessageDao(): LogMessageDao = _logMessageDao.value

    public override fun storageDao(): StorageDao = _storageDao.value

    public override fun messageDao(): MessageDao = _messageDao.value

    public override fun ticketUserDao(): TicketUserDao = _ticketUserDao.value

    public override fun holidayDao(): HolidayDao = _holidayDao.value

    public override fun favoriteDao(): FavoriteDao = _favoriteDao.value

    public override fun topSellerDao(): TopSellerDao = _topSellerDao.value

    /**
     * productDao returns the BaseProductDao for the product table.
     */
    public override fun productDao(): BaseProductDao = _baseProductDao.value

    public override fun tripDao(): TripDao = _tripDao.value

    public override fun ticketMetaDao(): TicketMetaDao = _ticketMetaDao.value

    /**
     * ticketDao covers the ticket table. Ticket metadata is kept in ticket_meta and reached
     * through ticketMetaDao instead.
     */
    public override fun ticketDao(): TicketDao = _ticketDao.value
}
