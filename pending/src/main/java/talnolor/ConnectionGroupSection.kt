/*
 * Merges several connection states into one section: a deduplicated, sorted entry list, one
 * section header per state, and a footer of states and headers. The states sit in a TreeMap
 * ordered by a comparator built from the configuration's request ids. rebuild derives every list
 * from that map and the current query. The copy constructor copies only the configuration, the
 * query and the map, so restrictTo and withQuery must call rebuild on the copy.
 */
package talnolor

import talnolor.Connection2
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.utils.SpecificOrderingComparator
import java.util.TreeMap

class ConnectionGroupSection : ConnectionResultBase, SectionContainer {

    val items = mutableListOf<ConnectionGroupEntry>()
    /**
     * Maps a connection checksum to the key of the state that first supplied it; findGroupKey
     * answers from here.
     */
    val groupKeysByItemKey = HashMap<String, String>()
    val _sections = arrayListOf<SectionEntry>()
    val footer = FooterSection()
    val groupConfiguration: ConnectionGroupConfiguration
    val sortedStates: TreeMap<String, Connection>

    constructor(
        context: TripRequest, groupConfiguration: ConnectionGroupConfiguration,
        connectionStates: Map<String, Connection>,
    ) : super(context) {
        this.groupConfiguration = groupConfiguration
        this.sortedStates = TreeMap(
            SpecificOrderingComparator(
                groupConfiguration.requestIds
            )
        )
        sortedStates.putAll(connectionStates)
        rebuild()
    }

    constructor(toCopy: ConnectionGroupSection) : super(toCopy) {
        groupConfiguration = toCopy.groupConfiguration
        query = toCopy.query
        // A TreeMap built from a sorted map keeps that map's comparator, so the copy walks the
        // states in the same order.
        sortedStates = TreeMap(toCopy.sortedStates)
    }

    override fun findGroupKey(item: Connection2): String? {
        return groupKeysByItemKey[item.checksum]
    }

    override fun getItem(index: Int): Connection2 {
        return items[index].connection
    }

    override fun getSections(): List<SectionEntry> {
        return _sections
    }

    override fun canScrollEarlier(): Boolean = earlierScrollable && groupConfiguration.isScrollable

    /**
     * Restricts every state. A null result drops the state and a different instance replaces it;
     * both count as a change. Returns null when no state survives, this when every state returned
     * itself, and otherwise a rebuilt copy. The HashMap loses the order, but putAll into the
     * copy's TreeMap sorts the states again. Example: with three states where one returns null,
     * the result is a copy with two.
     */
    override fun restrictTo(restrictionTarget: Connection2): Connection? {
        val updatedSortedStates = HashMap<String, Connection>()
        var changed = false
        for ((key, connectionState) in sortedStates) {
            connectionState.restrictTo(restrictionTarget)
                ?.run {
                    if (this !== connectionState) {
                        changed = true
                    }
                    updatedSortedStates[key] = this
                } ?: run { changed = true }
        }
        return if (updatedSortedStates.isEmpty()) {
            null
        } else if (!changed) {
            // also fine - just return itself
            this
        } else {
            ConnectionGroupSection(this).also { copied ->
                copied.sortedStates.clear()
                copied.sortedStates.putAll(updatedSortedStates)
                copied.rebuild()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getFooter(): SectionEntry = footer

    override fun canScrollLater(): Boolean = laterScrollable && groupConfiguration.isScrollable

    /**
     * The same query object returns this. Any other value, null included, gives a rebuilt copy,
     * and rebuild may then replace a null query with a default.
     */
    override fun withQuery(userQuery: UserQuery?): Connection {
        if (query === userQuery)
            return this

        return ConnectionGroupSection(this).apply {
            query = userQuery
            // recalculate the whole instance in order to recalculate the list of visible items
            // from the sections according to the new query.
            rebuild()
        }
    }

    /**
     * Clears the derived collections and both scroll flags, then walks the states in map order. An
     * incomplete state clears the complete flag even without a group result. Only states with a
     * group result add entries, scroll flags, a timestamp, events, footer items and a header.
     */
    fun rebuild() {
        items.clear()
        groupKeysByItemKey.clear()
        _sections.clear()
        events.clear()
        footer.entries = ArrayList()
        laterScrollable = false
        earlierScrollable = false

        sortedStates.keys
            .forEach { stateKey ->

                val state = sortedStates[stateKey] ?: return@forEach

                if (!state.isComplete()) {
                    complete = false
                }

                val groupResult = state.getGroupResult() ?: return@forEach

                if (query == null) {
                    // Only the first state with a group result picks the default query; later
                    // states reuse it.
                    query = groupResult.getDefaultQuery(groupConfiguration.id)
                }

                val section = groupResult.getEntries(query, groupConfiguration.id)

                // Example: if states A and B, in that order, both contain checksum X, X is listed
                // once and findGroupKey returns A's key.
                section.forEach { item ->
                    val key = item.connection.checksum
                    if (!groupKeysByItemKey.containsKey(key)) {
                        items.add(item)
                        groupKeysByItemKey[key] = stateKey
                    }
                }

                if (state.canScrollLater()) {
                    laterScrollable = true
                }
                if (state.canScrollEarlier()) {
                    earlierScrollable = true
                }

                // keep the latest timestamp of all states
                if (timestamp != null) {
                    // Keeps the later timestamp. A null timestamp is skipped once one is stored,
                    // but it is taken when none is stored yet.
                    state.getTimestamp()?.run {
                        if (timestamp!!.value < value) {
                            timestamp = state.getTimestamp()
                        }
                    }
                } else {
                    timestamp = state.getTimestamp()
                }

                footer.entries.add(state)
                section.forEach(ConnectionGroupEntryConsumer(this))
                events.addAll(state.getEvents())

                val sectionHeader = groupResult.getHeader(
                    groupConfiguration.id
                )
                footer.entries.add(
                    sectionHeader
                )
                _sections.add(sectionHeader)
            }

        // The list is sorted once after merging, so the item order follows
        // ConnectionGroupEntryComparator, not the state order.
        items.sortWith(ConnectionGroupEntryComparator())
    }

    override fun supportsMerge(): Boolean {
        // only sections with one connectiongroup currently support merging
        return if (groupConfiguration.requestIds.size == 1) {
            super.supportsMerge()
        } else {
            false
        }
    }

    /**
     * rebuild assigns a fresh entries list instead of clearing the old one, so a list obtained
     * earlier from getSections keeps its old contents.
     */
    class FooterSection : SectionContainer {
        var entries: ArrayList<SectionEntry> = ArrayList()

        override fun getSections(): List<SectionEntry> {
            return entries
        }

        override fun getEvents() = emptyList<Event2>()
    }
}
