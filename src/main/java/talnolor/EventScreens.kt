/*
 * Draws the events of the chosen day as clickable rows, asks for a day with the platform date
 * picker, and opens an event's details. showEventDetails hands the event over through the
 * activity-scoped EventDetailsViewModel, which EventDetailsFragment reads in onCreateView. The
 * event must therefore be set on that view model before the fragment is shown. The date picker's
 * result goes back through a callback.
 */
package talnolor

import android.app.DatePickerDialog
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.ViewModelProvider
import de.talnolor.utils.EventResourceProvider
import java.time.LocalDate
import java.util.Calendar

/**
 * The events of the chosen day, one row each (icon, name, time and place); a row opens the event.
 */
@Composable
fun EventList(events: List<Event>, eventResourceProvider: EventResourceProvider, onEventClick: (Event) -> Unit) {
    val context = LocalContext.current
    // All rows sit in one scrolling column, so every event is composed at once rather than lazily.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        events.forEach { event ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onEventClick(event) }
                    .padding(horizontal = dimens.containerHorizontalPaddingLarge, vertical = Style.spacing.small)
                    .defaultMinSize(minHeight = dimens.rowMinHeight),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // painterResource loads the icon, so the provider must return a drawable resource
                // id for every event.
                Image(painter = painterResource(id = eventResourceProvider.getIconResId(event)), contentDescription = null)
                Spacer(modifier = Modifier.width(dimens.containerHorizontalPaddingLarge))
                // The weight lets the texts take whatever width the icon and spacer leave in the
                // row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = event.name, color = Style.colors.onSurface)
                    // The second line joins the time range and the place name, e.g. "18:00 – 22:00
                    // · Main Square".
                    SmallText(text = eventTimeText(context, event) + " · " + event.location.name)
                }
            }
            // A divider follows every row, including the last one.
            Divider(startIndent = Style.spacing.dividerIndent)
        }
    }
}

/** Asks for a day, starting from the given one (today without one). */
fun showDatePicker(context: Context, date: Timestamp2?, onDateSelected: (Timestamp2) -> Unit) {
    // Without a given date, the dialog opens on the current day.
    val day = date ?: Timestamp2()
    // The picker's months are zero-based, so the month is shifted by one for LocalDate. The day is
    // then passed on as an epoch-day count with 0, e.g. 2 March 1970 gives 60.
    DatePickerDialog(
        context,
        { _, year, month, dayOfMonth -> onDateSelected(Timestamp2(LocalDate.of(year, month + 1, dayOfMonth).toEpochDay().toInt(), 0)) },
        day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH],
    ).show()
}

/** Opens the details of an event. */
fun showEventDetails(activity: ComponentActivity, viewNavigation: ViewNavigation, event: Event) {
    // This must happen before the fragment is shown, because EventDetailsFragment reads the event
    // when it builds its view.
    ViewModelProvider(activity)[EventDetailsViewModel::class.java].event = event
    viewNavigation.showFragment(EventDetailsFragment(), 7)
}
