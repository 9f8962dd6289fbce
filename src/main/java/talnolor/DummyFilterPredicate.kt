/*
 * Yields true only when the data's location is not of dummy type.
 */
package talnolor

internal object DummyFilterPredicate : (StationTableData) -> Boolean {
    override fun invoke(data: StationTableData): Boolean {
        return data.location.type != LocationType.DUMMY
    }
}
