package talnolor

/** The area a booking service (taxi, bikes...) serves, drawn as a layer of its own. */
class ServiceAreaLayer(val id: String, override val maxZoomlevel: Int? = null) : MapLayer {
    override fun layerId(): String = id
}
