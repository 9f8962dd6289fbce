package talnolor

import androidx.lifecycle.LiveData

/** The departures a board request of a station's details loaded. */
internal object DepartureTableMapper : (StationTableHelper) -> LiveData<StationTable?> {
    override fun invoke(helper: StationTableHelper): LiveData<StationTable?> = helper.table
}

/** The arrivals a board request of a station's details loaded. */
internal object ArrivalTableMapper : (StationTableHelper) -> LiveData<StationTable?> {
    override fun invoke(helper: StationTableHelper): LiveData<StationTable?> = helper.table
}
