/*
 * Builds checkbox rows for push subscription settings and turns the set monitor flags into text.
 * Flag options come from two parallel string-array resources, one of labels and one of
 * comma-separated flags, read by readFlagOptions. monitorFlagArrays picks the resource pair for
 * the subscription type, and describeMonitorFlags uses it to build text. Checkbox changes are only
 * reported through the given callbacks, and nothing is stored here.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.material.SnackbarUtils
import java.util.Locale

object PushFlagsUi {
    fun populateFlagCheckboxes(
        context: Context,
        container: ViewGroup,
        headerRes: Int,
        selectorsRes: Int,
        activeFlags: List<String>,
        onChanged: (List<String>, Boolean) -> Unit
    ) {
        val inflater = LayoutInflater.from(context)
        val flagOptions = readFlagOptions(context, headerRes, selectorsRes)
        // the joined text is not used
        activeFlags.joinToString()

        flagOptions.forEach { option ->
            val checkbox = inflater.inflate(
                R.layout.haf_view_push_checkbox_item,
                container,
                false
            ) as CheckBox
            checkbox.text = option.label
            // An option is checked only if every one of its flags is active: flags [A, B] with
            // active [A, B, C] is checked, but with active [A] it is not.
            checkbox.isChecked = activeFlags.containsAll(option.flags)
            // The listener is attached after the initial state is set, so setting that state does
            // not call onChanged.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                onChanged(option.flags, isChecked)
            }
            container.addView(checkbox)
        }
    }

    fun populateWeekdayCheckboxes(
        context: Context,
        container: ViewGroup,
        initialSelection: BooleanArray,
        weekdayCount: IntArray?,
        onChanged: (Int, Boolean) -> Unit
    ) {
        val weekdayNames = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        val inflater = LayoutInflater.from(context)

        // There is one entry per weekday, and index 0 maps to the first name in the weekday string
        // array.
        require(initialSelection.size == 7)

        initialSelection.indices.forEach { index ->
            val checkbox = inflater.inflate(
                R.layout.haf_view_push_checkbox_item,
                container,
                false
            ) as CheckBox
            checkbox.isChecked = initialSelection[index]
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                onChanged(index, isChecked)
            }
            // Counts are shown only when they are provided and the PUSH_NO_WEEKDAY_BRACKETS
            // setting is off.
            val counts = if (weekdayCount != null &&
                !RequestOptionsConfig.instance.getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)
            ) weekdayCount else null
            var label = weekdayNames[index]
            if (counts != null) {
                label += " (" + counts[index] + ")"
            }
            checkbox.text = label
            // With counts [3, 0, ...], the first box shows its name plus " (3)" and the second box
            // is disabled. Without counts, every box stays enabled.
            checkbox.isEnabled = counts == null || counts[index] > 0
            container.addView(checkbox)
        }
    }

    fun readFlagOptions(context: Context, headerRes: Int, selectorsRes: Int): ArrayList<FlagOption> {
        // A resource id of 0 yields an empty array, so a headerRes of 0 gives no options.
        val headers = if (headerRes != 0) context.resources.getStringArray(headerRes) else emptyArray()
        val selectors = if (selectorsRes != 0) context.resources.getStringArray(selectorsRes) else emptyArray()

        val result = ArrayList<FlagOption>(headers.size)
        for (i in headers.indices) {
            val textFlag = selectors[i]
            // Flags are upper-cased with the root locale and split on commas, so "a,b" becomes [A,
            // B].
            result.add(
                FlagOption(
                    headers[i],
                    textFlag?.uppercase(Locale.ROOT)?.split(Regex(",")) ?: emptyList()
                )
            )
        }
        return result
    }

    class FlagOption(val label: String?, value: List<String>) {
        val flags: List<String> = value
    }

    fun monitorFlagArrays(context: Context, abo: PushAbo): List<FlagOption> {
        val headerRes: Int
        val selectorRes: Int
        // Subscription types other than journey, connection and interval get no options.
        when (abo) {
            is JourneyPushAbo -> {
                headerRes = R.array.haf_push_monitorflags_text_journey_array
                selectorRes = R.array.haf_push_monitorflags_flags_journey_array
            }
            is ConnectionPushAbo -> {
                headerRes = R.array.haf_push_monitorflags_text_connection_array
                selectorRes = R.array.haf_push_monitorflags_flags_connection_array
            }
            is IntervalPushAbo -> {
                headerRes = R.array.haf_push_monitorflags_text_interval_array
                selectorRes = R.array.haf_push_monitorflags_flags_interval_array
            }
            else -> return emptyList()
        }
        return readFlagOptions(context, headerRes, selectorRes)
    }

    fun describeMonitorFlags(context: Context, abo: PushAbo): String {
        val builder = StringBuilder()
        monitorFlagArrays(context, abo).forEach { option ->
            val flags = ByteArrayTools.toString(option.flags.toTypedArray(), ",")
            if (abo.areAllMonitorFlagsSet(flags)) {
                // Labels of matching options are joined with ", ": matches A and B give "A, B",
                // and no match gives an empty string.
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append(option.label)
            }
        }
        return builder.toString()
    }

    fun showPermissionSnackbar(view: View?) {
        if (view == null) return
        // A null view returns early, and a null snackbar from createSnackbar means nothing is
        // shown.
        SnackbarUtils.createSnackbar(
            view,
            R.string.haf_permission_notification_snackbar,
            Snackbar.LENGTH_LONG
        )?.apply {
            setAction(R.string.haf_permission_notification_settings, PermissionSettingsClickListener2())
            show()
        }
    }
}
