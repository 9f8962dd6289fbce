package talnolor

import java.util.LinkedHashMap
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.data.request.connection.groups.RequestConfiguration

/**
 * Piece of HciUtils: the connection groups of a server info answer. Its members move back into
 * HciUtils when the server info part is brought in.
 */
object HciUtils2 {

    @JvmStatic
    fun toConnectionGroupConfiguration(
        t1: HciConnectionGroup,
        result: HciResponse,
        iconList: List<IconItem>,
        aggregatedRequests: LinkedHashMap<String, RequestConfiguration>
    ): ConnectionGroupConfiguration {
        val icon = iconList.getItemAt(t1.iconIndex)?.key
        val requestIds = t1.requests.map { o1 ->
            val requestId = o1.requestId
            // The first configuration seen for a request id wins. The shared map collects ids
            // across the whole recursive tree in insertion order.
            if (!aggregatedRequests.containsKey(requestId)) {
                aggregatedRequests[requestId] = RequestConfiguration(requestId, o1.enabled)
            }
            requestId
        }
        val mode = ConnectionSortMode(toSortType(t1.scoringType))
        val sortModes = t1.sortModes.map { x ->
            val c2 = result.common
            val key = if (c2 != null) c2.icons.getItemAt(x.iconIndex)?.key else null
            ConnectionSortMode(toSortType(x.scoringType), x.label, key)
        }
        // Children are converted after the parent's requests are registered, so parent ids come
        // first in the map.
        val children = t1.children.map { toConnectionGroupConfiguration(it, result, iconList, aggregatedRequests) }
        return ConnectionGroupConfiguration(
            t1.id, t1.name, icon, false, t1.isDefault, requestIds, mode, sortModes,
            t1.sortOrder ?: 0, children, null
        )
    }
}
