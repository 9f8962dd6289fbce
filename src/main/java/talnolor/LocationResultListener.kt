package talnolor

/** Gets a location chosen or found for a request slot (start 100, target 200, board 600...). */
fun interface LocationResultListener {
    fun onLocation(resultId: Int, location: Location?)
}

/** Gets the location chosen for a request slot. */
interface SelectionListener : LocationResultListener {
    fun onLocationSelected(requestCode: Int, location: Location?)

    override fun onLocation(resultId: Int, location: Location?) = onLocationSelected(resultId, location)
}
