/*
 * Dagger module that supplies the Room database and, from it, each DAO the app injects. Every DAO
 * provider takes MobileShopRoomDatabase as a parameter, so Dagger resolves provideRoomDatabase
 * first and then asks the database for the matching DAO. DatabaseProvider is obtained separately
 * through its own getInstance. No method here carries a scope annotation, so Dagger calls a
 * provider again for each injection site.
 */
package de.rendavia.mticket.database

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import de.rendavia.mticket.buyticket.credit.CreditInfoDao
import de.rendavia.mticket.buyticket.favorite.FavoriteDao
import de.rendavia.mticket.buyticket.semester.SemesterDao
import de.rendavia.mticket.dao.LocationDao
import de.rendavia.mticket.messages.MessageDao
import de.rendavia.mticket.model.product.BaseProductDao
import de.rendavia.mticket.model.ticketuser.TicketUserDao
import de.rendavia.mticket.peer.LogMessageDao
import de.rendavia.mticket.peer.invocation.InvocationDao
import de.rendavia.mticket.peer.manifest.HolidayDao
import de.rendavia.mticket.peer.manifest.HtaccessDao
import de.rendavia.mticket.peer.product.ProductPresetDao
import de.rendavia.mticket.peer.product.TopSellerDao
import de.rendavia.mticket.peer.resource.ResourceDao
import de.rendavia.mticket.peer.storage.StorageDao
import de.rendavia.mticket.peer.tconnect.TConnectServerDao
import de.rendavia.mticket.peer.ticket.TicketDao
import de.rendavia.mticket.peer.ticket.TicketMetaDao
import de.rendavia.mticket.peer.trip.TripDao

@Module
class DatabaseModule {

    @Provides
    fun provideDatabaseProvider(context: Context): DatabaseProvider {
        return DatabaseProvider.getInstance(context)
    }

    /**
     * Room keeps the database in a file named mobileShopRoom.db in the app's database directory.
     * allowMainThreadQueries stops Room from throwing IllegalStateException when a DAO is used on
     * the main thread. fallbackToDestructiveMigration drops and recreates all tables when the
     * schema version changes without a matching migration, so stored rows are lost in that case.
     */
    @Provides
    fun provideRoomDatabase(context: Context): MobileShopRoomDatabase {
        return Room.databaseBuilder(context, MobileShopRoomDatabase::class.java, "mobileShopRoom.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    }

    /**
     * Each provider below only forwards to the database's accessor for the same DAO type, so a DAO
     * works against whichever database instance provideRoomDatabase returned for that injection.
     */
    @Provides
    fun productDao(database: MobileShopRoomDatabase): BaseProductDao {
        return database.productDao()
    }

    @Provides
    fun ticketDao(database: MobileShopRoomDatabase): TicketDao {
        return database.ticketDao()
    }

    @Provides
    fun metaDao(database: MobileShopRoomDatabase): TicketMetaDao {
        return database.ticketMetaDao()
    }

    @Provides
    fun htaccesDao(database: MobileShopRoomDatabase): HtaccessDao {
        return database.htaccessDao()
    }

    @Provides
    fun holidayDao(database: MobileShopRoomDatabase): HolidayDao {
        return database.holidayDao()
    }

    @Provides
    fun resourceDao(database: MobileShopRoomDatabase): ResourceDao {
        return database.resourceDao()
    }

    @Provides
    fun favoriteDao(database: MobileShopRoomDatabase): FavoriteDao {
        return database.favoriteDao()
    }

    @Provides
    fun creditInfoDao(database: MobileShopRoomDatabase): CreditInfoDao {
        return database.creditInfoDao()
    }

    @Provides
    fun semesterDao(database: MobileShopRoomDatabase): SemesterDao {
        return database.semesterDao()
    }

    @Provides
    fun topSellerDao(database: MobileShopRoomDatabase): TopSellerDao {
        return database.topSellerDao()
    }

    @Provides
    fun productPresetDao(database: MobileShopRoomDatabase): ProductPresetDao {
        return database.productPresetDao()
    }

    /**
     * The provider name and the accessor name differ in casing, tconnectDao against tConnectDao.
     * Dagger matches bindings by return type, so only TConnectServerDao matters.
     */
    @Provides
    fun tconnectDao(database: MobileShopRoomDatabase): TConnectServerDao {
        return database.tConnectDao()
    }

    @Provides
    fun storageDao(database: MobileShopRoomDatabase): StorageDao {
        return database.storageDao()
    }

    @Provides
    fun messageDao(database: MobileShopRoomDatabase): MessageDao {
        return database.messageDao()
    }

    @Provides
    fun tripDao(database: MobileShopRoomDatabase): TripDao {
        return database.tripDao()
    }

    @Provides
    fun logMessageDao(database: MobileShopRoomDatabase): LogMessageDao {
        return database.logMessageDao()
    }

    @Provides
    fun locationDao(database: MobileShopRoomDatabase): LocationDao {
        return database.locationDao()
    }

    @Provides
    fun invocationDao(database: MobileShopRoomDatabase): InvocationDao {
        return database.invocationDao()
    }

    @Provides
    fun ticketUserDao(database: MobileShopRoomDatabase): TicketUserDao {
        return database.ticketUserDao()
    }
}
