/*
 * Contract for a stored location history: bulk insert, read back the stored list, and delete one
 * entry.
 */
package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.model.location.BaseLocation;

import java.util.List;

public interface LocationPeerWrapper {
    void insertAll(List<? extends BaseLocation> locationHistory);

    List<BaseLocation> queryHistory();

    void delete(BaseLocation deletedLocation);
}
