/*
 * Maps a LocationRepositoryImpl argument to the LocationRepository interface type.
 */
package de.rendavia.mticket.fragment.location;

public interface LocationModule {
    public LocationRepository locationRepository(LocationRepositoryImpl locationRepositoryImpl);
}
