/*
 * Room database type with one abstract accessor per DAO, nineteen in all, covering products,
 * tickets, ticket meta data, resources, locations, messages, trips and more. Room supplies the
 * subclass that implements each accessor. DatabaseModule_TripDaoFactory passes an instance of this
 * type to DatabaseModule.tripDao. The Migration classes in this package each move the schema
 * forward between the two version numbers in their names.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.buyticket.credit.CreditInfoDao;
import de.rendavia.mticket.buyticket.favorite.FavoriteDao;
import de.rendavia.mticket.buyticket.semester.SemesterDao;
import de.rendavia.mticket.dao.LocationDao;
import de.rendavia.mticket.messages.MessageDao;
import de.rendavia.mticket.model.product.BaseProductDao;
import de.rendavia.mticket.model.ticketuser.TicketUserDao;
import de.rendavia.mticket.peer.LogMessageDao;
import de.rendavia.mticket.peer.invocation.InvocationDao;
import de.rendavia.mticket.peer.manifest.HolidayDao;
import de.rendavia.mticket.peer.manifest.HtaccessDao;
import de.rendavia.mticket.peer.product.ProductPresetDao;
import de.rendavia.mticket.peer.product.TopSellerDao;
import de.rendavia.mticket.peer.resource.ResourceDao;
import de.rendavia.mticket.peer.storage.StorageDao;
import de.rendavia.mticket.peer.tconnect.TConnectServerDao;
import de.rendavia.mticket.peer.ticket.TicketDao;
import de.rendavia.mticket.peer.ticket.TicketMetaDao;
import de.rendavia.mticket.peer.trip.TripDao;

import androidx.room.RoomDatabase;

public abstract class MobileShopRoomDatabase extends RoomDatabase {
    /**
     * Accessors take no parameters, as Room requires, and each DAO works on the same database
     * instance it was taken from.
     */
    public abstract BaseProductDao productDao();

    public abstract TicketDao ticketDao();

    public abstract ResourceDao resourceDao();

    public abstract HtaccessDao htaccessDao();

    public abstract TicketUserDao ticketUserDao();

    public abstract ProductPresetDao productPresetDao();

    public abstract LocationDao locationDao();

    public abstract HolidayDao holidayDao();

    public abstract TConnectServerDao tConnectDao();

    public abstract LogMessageDao logMessageDao();

    public abstract StorageDao storageDao();

    public abstract TopSellerDao topSellerDao();

    public abstract FavoriteDao favoriteDao();

    public abstract SemesterDao semesterDao();

    public abstract CreditInfoDao creditInfoDao();

    public abstract MessageDao messageDao();

    public abstract InvocationDao invocationDao();

    public abstract TicketMetaDao ticketMetaDao();

    public abstract TripDao tripDao();
}
