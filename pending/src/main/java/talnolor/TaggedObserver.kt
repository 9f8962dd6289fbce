/*
 * An Observer whose behavior is chosen by tag, with any1 and any2 cast to what that tag expects.
 * Tag 0 sets the observed text on a ServiceDetailsState entry keyed by a ConnectionFilter.Option,
 * then refreshes the state. Any other tag treats the value as one connection group's
 * ConnectionResult. It updates the builder's main and footer items, then builds a new child list
 * for that group's header. The list holds loading and result rows, an upper scroll button, a
 * message, a summary, connection groups with their rows and a lower scroll button, in that order.
 */
package talnolor

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.UiUtils

import java.util.ArrayList

class TaggedObserver<T>(val tag: Int, val any1: Any?, val any2: Any?) : Observer<T> {
    override fun onChanged(t: T) {
        when (tag) {
            0 -> {
                val state = any1 as ServiceDetailsState
                val entry = any2 as ConnectionFilter.Option
                (state.entries[entry] as ServiceDetailsState.Entry).text = t as CharSequence
                state.refresh()
            }
            else -> {
                val builder = any1 as ConnectionListBuilder
                val connectionGroupId = any2 as String
                val result = t as ConnectionResult

                // Only the first item with this group id is used; with no match the whole result
                // is ignored, including the main and footer updates.
                val headerItem = builder.items.firstOrNull { (it as ConnectionListBuilder.HeaderItem).connectionGroupId == connectionGroupId } as? ItemListAdapter.ListItemBase
                if (headerItem != null) {
                    val isMainItem = headerItem == builder.mainItem
                    // showHybrid needs both a hybrid connection and HYBRID request mode; a null
                    // connection gives false here and a null summary.
                    builder.mainItem?.let { mainItem ->
                        mainItem.showHybrid = result.connection?.isHybrid() == true &&
                                MainConfig.instance.getRequestMode() == MainConfig.RequestMode.HYBRID
                        mainItem.summary = result.connection?.summary()
                        if (isMainItem) {
                            mainItem.connection = result.connection
                        }
                        builder.update(mainItem)
                    }
                    builder.footerItem?.let { footerItem ->
                        footerItem.summary = result.connection?.summary()
                        if (isMainItem) {
                            footerItem.connection = result.connection
                        }
                        // Only set to true here, so a later result without a connection leaves
                        // hasResult as it was.
                        if (result.connection != null) {
                            footerItem.hasResult = true
                        }
                        builder.update(footerItem)
                    }
                    headerItem.setItems(ArrayList<ItemListAdapter.ListItemBase>().apply {
                        // A null message adds nothing. With a missing or empty connection list the
                        // message becomes a MessageItem in the list. Otherwise it is shown as a
                        // toast only when the header allows error toasts and consume() returns
                        // non-null. consume() is called only when showErrorToast is true.
                        fun addError(error: CharSequence?, connection: ConnectionList?) {
                            if (error == null) return
                            when (connection == null || HafaslibUtils.isEmpty(connection)) {
                                true -> this += ConnectionListBuilder.MessageItem(error, connectionGroupId)
                                false -> if (headerItem.showErrorToast && result.error?.consume() != null) UiUtils.showToast(builder.context, error)
                            }
                        }

                        // The main item carries the connection itself, so only other groups list a
                        // loading header and a ResultItem under their header.
                        if (!isMainItem) {
                            if (result.loading) this += ConnectionListBuilder.HeaderItem(4, connectionGroupId)
                            result.connection?.let { this += ConnectionListBuilder.ResultItem(it, connectionGroupId) }
                        }
                        // With this flag, true by default, the earlier button is never placed
                        // above the list. Instead, when both directions can scroll, the lower
                        // button uses 11 rather than 10.
                        val scrollButtonsOnlyBelow = MainConfig.instance.getBoolean("OVERVIEW_SCROLLBUTTONS_ONLY_BELOW_LIST", true)
                        val canScrollEarlier = !builder.hideScrollButtons && result.connection?.canScrollEarlier() == true
                        val canScrollLater = !builder.hideScrollButtons && result.connection?.canScrollLater() == true
                        if (!scrollButtonsOnlyBelow && canScrollEarlier) {
                            this += ConnectionListBuilder.ScrollButtonItem(6, connectionGroupId, !result.loading)
                        }

                        // A formatted peeked error wins. Otherwise only a COMPLETE status with no
                        // or empty connections gives text: the view model's summary text when the
                        // HCI version is above 1.72, else the no-connection string. Every other
                        // case gives null.
                        val error = result.error?.peek()
                        val connection = result.connection
                        val message = error?.let { ErrorMessageFormatter.formatErrorForOutput(builder.context, it) }
                                ?: when (result.status) {
                                    ConnectionResult.ResultStatus.COMPLETE ->
                                        when (connection == null || HafaslibUtils.isEmpty(connection)) {
                                            true -> when (AppUtils.getHciVersionCode() > 1.72) {
                                                true -> builder.viewModel.connectionSummary.value?.text
                                                false -> builder.context.getString(R.string.haf_no_connection)
                                            }
                                            false -> null
                                        }
                                    else -> null
                                }
                        addError(message, connection)
                        if (connection != null) {
                            val source = ConnectionsSource(HafaslibUtils.connections(connection), result.status)

                            // check source
                            var checkSource = headerItem as? ConnectionListBuilder.ConnectionSourceItem
                            // The header is updated only if it is a ConnectionSourceItem whose
                            // source differs from the new one.
                            if (checkSource?.source == source) {
                                checkSource = null
                            }
                            checkSource?.apply {
                                this.source = source
                                builder.update(this)
                            }

                            val requestTime = connection.requestParams?.time ?: Timestamp2(0)
                            if (!HafaslibUtils.isEmpty(connection)) {
                                val dayStart = requestTime.dayIndex()
                                val departFlag = connection.requestParams.departFlag
                                // True when any section starts on the request day. Departing
                                // requests judge this by departure date alone; otherwise it is
                                // departure date plus arrival time of day, and a null section
                                // counts as false. The SummaryItem is added only when no section
                                // matches, e.g. a request on day 10 with every section on day 11.
                                val isDayOffset = (0 until connection.sectionCount()).any { idx: Int ->
                                    connection[idx]?.run {
                                        (if (departFlag) DateTimeUtils2.dayTimestamp(departureDate).dayIndex()
                                        else DateTimeUtils2.dateTimeTimestamp(departureDate, arrival.timeOfDay()).dayIndex()) == dayStart
                                    } ?: false
                                }
                                if (!isDayOffset) this += ConnectionListBuilder.SummaryItem(connectionGroupId, requestTime)
                            }

                            val requestParams = connection.requestParams
                            val hasArrivals = connection.timeMode == TimeMode.TIME_ARRIVAL || connection.timeMode == TimeMode.TIME_AUTO && !connection.requestParams.departFlag
                            var recent: ConnectionListBuilder.ConnectionGroupItem? = null
                            var count = 0
                            var isMasterConnection = false
                            // Consecutive connections with equal groupKey share one
                            // ConnectionGroupItem, and later members get a SpacerItem instead. A
                            // group's count is written when the next group starts and again after
                            // the loop. Keys A, A, B give GroupA, Row, Spacer, Row, GroupB, Row,
                            // with counts 2 and 1.
                            HafaslibUtils.connections(connection).forEachIndexed { connectionIndex, currentConnection ->
                                val lastConnection = recent?.let { it.groupKey(it.connection) == it.groupKey(currentConnection) } ?: false
                                if (!lastConnection) {
                                    recent?.count = count
                                    this += ConnectionListBuilder.ConnectionGroupItem(connectionGroupId, currentConnection, hasArrivals)
                                            .also { recent = it }
                                    count = 0
                                } else {
                                    this += ConnectionListBuilder.SpacerItem()
                                }
                                count++
                                if (connectionIndex == 0 && currentConnection.id == "MASTERCON-0") {
                                    isMasterConnection = true
                                }
                                // Together with the MASTERCON-0 check on the first connection,
                                // this reset leaves the master flag on rows 0 and 1 only.
                                if (connectionIndex == 2) {
                                    isMasterConnection = false
                                }
                                val useDetailedTransports = requestParams.sotRequest || requestParams.noteText != null
                                this += ConnectionListBuilder.ConnectionRowItem(connectionGroupId, currentConnection, requestParams, useDetailedTransports, isMasterConnection, source.reachPos, builder.connectionComparator)
                            }
                            recent?.count = count
                        }
                        if (canScrollLater) {
                            this += ConnectionListBuilder.ScrollButtonItem(if (scrollButtonsOnlyBelow && canScrollEarlier) 11 else 10, connectionGroupId, !result.loading)
                        }
                    })
                }
            }
        }
    }
}
