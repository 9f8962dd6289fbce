/*
 * Builds a Compose screen that filters a list of events by date and by event group.
 * showEventFilter reads the current date, group id, events, loading flag and error from the view
 * model's LiveData and hands plain values to EventFilterContent. EventFilterContent keeps one
 * piece of local UI state: whether the group list is open. DateFilterRow shows the chosen date and
 * group and toggles that state, while EventGroupList lays FilterOption rows over the event list. A
 * chosen date goes through showDatePicker to selectDate, and a chosen group goes out as its id to
 * filterForGroup; choosing all events sends an empty id.
 */
package talnolor

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import de.talnolor.android.R
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.StringUtils

/**
 * Zeigt den Event-Filter mit Datums- und Gruppenauswahl sowie der Event-Liste an.
 */
@Composable
internal fun showEventFilter(
    eventViewModel: EventDetailsViewModel,
    eventResourceProvider: EventResourceProvider,
    activity: ComponentActivity,
    viewNavigation: ViewNavigation
) {
    Surface {
        Box {
            // Each observeAsState subscribes to one LiveData and recomposes when it changes. The
            // value is null until the LiveData holds something, which is why every parameter of
            // EventFilterContent is nullable.
            EventFilterContent(
                provider = eventResourceProvider,
                date = eventViewModel.currentDate.observeAsState().value,
                groupId = eventViewModel.currentGroupId.observeAsState().value,
                events = eventViewModel.filteredEvents.observeAsState().value,
                isLoading = eventViewModel.isLoading.observeAsState().value,
                error = eventViewModel.error.observeAsState().value,
                onEventClick = { event: Event ->
                    showEventDetails(activity, viewNavigation, event)
                },
                onDateSelected = { selectedDate: Timestamp2 ->
                    eventViewModel.selectDate(activity, selectedDate)
                },
                onGroupSelected = { groupId: String ->
                    eventViewModel.filterForGroup(groupId)
                },
            )
        }
    }
}

/**
 * Eine Liste von EventGroups.
 *
 * @param onAllClick Wird ausgeführt, wenn außerhalb der Liste auf den Hintergrund geklickt wird.
 * @param onGroupClick Wird mit der gewählten Gruppe ausgeführt, bzw. mit null für "Alle Ereignisse".
 */
@Composable
fun EventGroupList(
    provider: EventResourceProvider,
    groups: Collection<EventGroup>?,
    selectedGroup: EventGroup?,
    onAllClick: () -> Unit,
    onGroupClick: (group: EventGroup?) -> Unit
) {
    // Nothing is drawn while groups is null. The collection is copied to a List so that
    // forEachIndexed and lastIndex can be used. An empty collection still shows the scrim and the
    // all-events option.
    groups?.toList()?.let { groupList ->
        Box(
            modifier = Modifier
                .background(color = Style.colors.scrim)
                .fillMaxSize()
                .clickable { onAllClick() },
        ) {
            // The scrim Box around this column calls onAllClick when tapped. EventFilterContent
            // uses that call to close the list without changing the selection.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .background(color = Style.colors.background)
            ) {
                // This option stands for no group. It is marked selected when selectedGroup is
                // null, and it reports null to onGroupClick.
                FilterOption(
                    label = stringResource(R.string.haf_all_events),
                    icon = painterResource(id = R.drawable.haf_filter_event_other),
                    description = stringResource(R.string.haf_all_events),
                    selected = selectedGroup == null,
                    onClick = {
                        onGroupClick(null)
                    }
                )
                Divider(startIndent = Style.spacing.dividerIndent)
                // Which row gets the check mark is decided by EventGroup equality (==) against
                // selectedGroup. A group with a null name gets an empty string for both its label
                // and its visible text.
                groupList.forEachIndexed { index, group ->
                    FilterOption(
                        label = stringResource(
                            R.string.haf_descr_events_category,
                            group.name ?: ""
                        ),
                        icon = painterResource(
                            id = provider.getFilterIconResId(
                                group
                            )
                        ),
                        description = group.name ?: "",
                        selected = selectedGroup == group,
                        onClick = {
                            onGroupClick(group)
                        }
                    )
                    // Dividers go only between group rows, not after the last one. With three
                    // groups that gives one divider below the all-events option plus two between
                    // groups.
                    if (index < groupList.lastIndex) {
                        Divider(startIndent = Style.spacing.dividerIndent)
                    }
                }
            }
        }
    }
}

/**
 * Repräsentiert eine Filteroption.
 *
 * @param label Wird als Beschreibung für die Barrierefreiheit vorgelesen.
 * @param description Der angezeigte Text.
 * @param onClick Wird ausgeführt, wenn die Option ausgewählt wird.
 */
@Composable
fun FilterOption(
    label: String,
    icon: Painter,
    description: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // semantics(true) merges the row into a single node, and clearAndSetSemantics then drops the
    // child semantics. The Image entries therefore need no content description.
    Row(
        modifier = Modifier
            .semantics(true) {}
            // Die ganze Zeile wird als Auswahlfeld mit Zustand vorgelesen
            .clearAndSetSemantics {
                role = Role.RadioButton
                contentDescription = label
                // The selected flag maps to On or Off, so a screen reader reports the row like a
                // checked or unchecked radio button.
                toggleableState = if (selected) ToggleableState.On else ToggleableState.Off
            }
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = dimens.containerHorizontalPaddingLarge)
            .defaultMinSize(minHeight = dimens.rowMinHeight),
    ) {
        // The icon, text and check mark share one vertical alignment. The text adds weight(1f), so
        // it takes the remaining width and pushes the check mark to the end of the row.
        val alignModifier = Modifier.align(Alignment.CenterVertically)
        Image(
            modifier = alignModifier,
            painter = icon,
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(dimens.containerHorizontalPaddingLarge))
        Text(
            modifier = alignModifier.weight(1f),
            text = description,
            color = Style.colors.onSurface
        )
        Spacer(modifier = Modifier.width(dimens.containerHorizontalPaddingLarge))
        // The check mark is drawn only for the selected row. Because the text is weighted, the
        // layout of the other rows does not shift.
        if (selected) {
            Image(
                modifier = alignModifier,
                painter = painterResource(id = R.drawable.haf_event_check),
                contentDescription = null,
            )
        }
    }
}

/**
 * Draws a bar with two tappable areas: the date on the left, weighted to fill the width, and the
 * group name with an arrow on the right, sized to its content. expanded only picks the arrow icon;
 * opening the list is left to the caller.
 */
@Composable
fun DateFilterRow(
    date: String,
    group: EventGroup?,
    expanded: Boolean,
    onGroupClick: () -> Unit,
    onDateClick: () -> Unit,
) {
    // Icons here set no tint, so they take this onSurface content color.
    CompositionLocalProvider(
        LocalContentColor provides Style.colors.onSurface
    ) {
        Row(
            modifier = Modifier
                .background(color = Style.colors.primary)
        ) {
            val iconModifier = Modifier.padding(Style.spacing.small)
            val alignModifier = Modifier.align(Alignment.CenterVertically)
            val dateDescription = stringResource(R.string.haf_descr_events_date, date)
            Row(
                modifier = Modifier
                    .weight(1f)
                    .semantics(true) {}
                    // Nur die Beschreibung wird vorgelesen, nicht Icon und Text einzeln
                    .clearAndSetSemantics {
                        contentDescription = dateDescription
                    }
                    .clickable { onDateClick() }
            ) {
                Icon(
                    modifier = iconModifier,
                    painter = painterResource(id = R.drawable.haf_event_filter_date),
                    contentDescription = null,
                )
                SmallText(modifier = alignModifier, text = date)
            }
            // A null group is shown as the all-events string. That same text goes into both the
            // label and the spoken description.
            val groupName = group?.name ?: stringResource(R.string.haf_all_events)
            val groupDescription = stringResource(R.string.haf_descr_events_filter, groupName)
            Row(
                modifier = Modifier
                    .semantics(true) {}
                    .clearAndSetSemantics {
                        contentDescription = groupDescription
                    }
                    .clickable { onGroupClick() }
            ) {
                SmallText(modifier = alignModifier, text = groupName)
                Icon(
                    modifier = iconModifier,
                    painter = painterResource(id = if (expanded) R.drawable.haf_ic_events_collapse_inv else R.drawable.haf_ic_events_expand_inv),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Text in the footnote style, with the caller's modifier or an empty one.
 */
@Composable
fun SmallText(modifier: Modifier = Modifier, text: String) {
    Text(
        modifier = modifier,
        text = text,
        style = Style.textStyles.footnote,
    )
}

@Composable
internal fun EventFilterContent(
    provider: EventResourceProvider,
    date: Timestamp2?,
    groupId: String?,
    events: List<Event>?,
    isLoading: Boolean?,
    error: ErrorMessage?,
    onEventClick: (Event) -> Unit,
    onDateSelected: (Timestamp2) -> Unit,
    onGroupSelected: (String) -> Unit,
) {
    // remember keeps the open or closed state across recompositions, but not across configuration
    // changes, because rememberSaveable is not used.
    var showFilterContent by remember { mutableStateOf(false) }
    // The group list is observed from the resource provider, not from the view model.
    val groups by provider.groups.observeAsState()

    Column {
        val context = LocalContext.current
        // A null date is shown as the today string. Otherwise StringUtils.getNiceDate formats it.
        val dateText = date?.let { StringUtils.getNiceDate(context, it) } ?: stringResource(R.string.haf_date_today)
        // If groups are not loaded yet, or no group has this id, selectedGroup is null and the bar
        // shows all events.
        val selectedGroup = groups?.firstOrNull { it.id == groupId }
        DateFilterRow(
            date = dateText,
            group = selectedGroup,
            expanded = showFilterContent,
            onGroupClick = { showFilterContent = !showFilterContent },
            onDateClick = { showDatePicker(context, date, onDateSelected) },
        )

        // The Box stacks its children in order: spinner or error text, then the event list, then
        // the group overlay, which is drawn last and so sits on top. The minimum height keeps room
        // for the overlay when there are few events.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .defaultMinSize(minHeight = Style.spacing.minContentHeight),
            contentAlignment = Alignment.Center
        ) {
            // isLoading is nullable, so only an explicit true shows the spinner. Error text
            // appears only when not loading.
            if (isLoading == true) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = Style.spacing.small)
                )
            } else {
                error?.let {
                    // RESPONSE_EMPTY is not shown as a formatted error. Instead, the provider's
                    // current group value is read directly: if there are no groups the text is "no
                    // events found", otherwise "no events found due to restrictions".
                    val text = if (it.type != ErrorMessage.RequestErrorType.RESPONSE_EMPTY) {
                        ErrorMessageFormatter.formatErrorForOutput(context, it).toString()
                    } else {
                        if (provider.groups.value.isNullOrEmpty()) {
                            context.getString(R.string.haf_no_event_found)
                        } else {
                            context.getString(R.string.haf_no_event_found_due_to_restrictions)
                        }
                    }
                    Text(
                        text = text
                    )
                }
            }
            // The event list is drawn whenever events is non-null, even while the spinner or an
            // error text is showing beneath it.
            events?.let {
                EventList(
                    events = events,
                    eventResourceProvider = provider,
                    onEventClick = onEventClick
                )
            }
            // onAllClick toggles the flag, which closes the list because it is only reachable
            // while open. A group choice sends the group's id, or an empty string for all events,
            // and then closes the list.
            if (showFilterContent) {
                EventGroupList(
                    provider,
                    groups,
                    selectedGroup,
                    onAllClick = { showFilterContent = !showFilterContent },
                    onGroupClick = { group ->
                        onGroupSelected(group?.id ?: "")
                        showFilterContent = false
                    }
                )
            }
        }

    }
}
