/*
 * Maps a HolidayRepositoryImpl to the HolidayRepository type it returns.
 */
package de.rendavia.mticket.peer.manifest;

public interface HolidayModule {

    HolidayRepository holidayRepository(HolidayRepositoryImpl impl);

}
