package talnolor

/** The requests a map has sent for what it shows. */
class MapRequestQueue {
    val queries = ArrayList<LocationQuery>()

    fun addQuery(query: LocationQuery) = queries.add(query)
}
