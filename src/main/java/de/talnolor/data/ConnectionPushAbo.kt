package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.TalnolorConnectionRequestParamsSerializer
import talnolor.TripRequest

/**
 * Push for one connection: its changes are sent until it has been travelled, or every selected
 * weekday when the connection repeats. [checksum] tells it apart on its day, [checksumAnyDay] on any.
 */
@Serializable
class ConnectionPushAbo(
    var connection: Connection,
    @Serializable(TalnolorConnectionRequestParamsSerializer::class) var reqParams: TripRequest?,
) : PushAbo() {
    override var id: String = ""
    var checksum: String? = connection.getChecksum()
    var checksumAnyDay: String? = connection.getChecksumAnyDay()
    var isNavigationAbo: Boolean = false

    override fun createCopy(): PushAbo = ConnectionPushAbo(connection, reqParams?.let { TripRequest(it) }).also { copyInto(it) }

    override fun copyInto(other: PushAbo) {
        other as ConnectionPushAbo
        other.checksum = checksum
        other.checksumAnyDay = checksumAnyDay
        other.isNavigationAbo = isNavigationAbo
        super.copyInto(other)
    }

    override fun equals(other: Any?): Boolean = other is ConnectionPushAbo && other.checksum == checksum

    override fun hashCode(): Int = checksum.hashCode()
}
