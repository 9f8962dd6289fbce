/*
 * Builds HolidayRepositoryImpl instances from a HolidayDao provider and a ZoneId provider, either
 * through get on a created factory or directly through newInstance.
 */
package de.rendavia.mticket.peer.manifest;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.time.ZoneId;

public final class HolidayRepositoryImpl_Factory implements Factory<HolidayRepositoryImpl> {
    private final Provider<HolidayDao> holidayDaoProvider;
    /**
     * Kept as a provider and never resolved inside this factory.
     */
    private final Provider<ZoneId> timeZoneProvider;

    public HolidayRepositoryImpl_Factory(Provider<HolidayDao> holidayDao, Provider<ZoneId> timeZone) {
        this.holidayDaoProvider = holidayDao;
        this.timeZoneProvider = timeZone;
    }

    @Override
    public HolidayRepositoryImpl get() {
        // The DAO is resolved on each get, while the ZoneId provider is passed through unresolved.
        return newInstance(this.holidayDaoProvider.get(), this.timeZoneProvider);
    }

    public static HolidayRepositoryImpl_Factory create(Provider<HolidayDao> holidayDao, Provider<ZoneId> timeZone) {
        return new HolidayRepositoryImpl_Factory(holidayDao, timeZone);
    }

    public static HolidayRepositoryImpl newInstance(HolidayDao holidayDao, Provider<ZoneId> timeZone) {
        return new HolidayRepositoryImpl(holidayDao, timeZone);
    }
}
