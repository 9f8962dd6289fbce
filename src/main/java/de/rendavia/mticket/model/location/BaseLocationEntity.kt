package de.rendavia.mticket.model.location

/**
 * Base location information.
 *
 * @property id id of the location
 * @property type type id of the location
 * @property name name of the location
 * @property region optional region of the location
 * @property completeName name with its region
 * @property lat the latitude
 * @property lon the longitude
 * @property time timestamp
 */
public data class BaseLocationEntity internal constructor(
    val id: String,
    val type: Int,
    val name: String,
    val region: String?,
    val completeName: String,
    val lat: Float,
    val lon: Float,
    val time: Long,
)
