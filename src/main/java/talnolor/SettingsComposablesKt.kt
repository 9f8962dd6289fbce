/*
 * Provides stateless Compose pieces for settings screens that turn current values and callbacks
 * into rows of controls. Callers own all state: choices come back only through the lambdas, and
 * the UI changes only when the caller recomposes with new values. Button rows share the width
 * equally among their items, and the content wrapper renders the same content twice under two
 * labels.
 */
package talnolor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlin.enums.EnumEntries

@Composable
fun SwitchRow(
    title: String,
    checked: Boolean,
    action: (Boolean) -> Unit
) {
    Surface(

    ) {
        Row(
            Modifier
                .clickable(role = Role.Checkbox) {
                    // A tap anywhere on the row reports the inverted value, so with checked = true
                    // the action receives false. The row never flips its own state.
                    action(!checked)
                },
        ) {
            Text(title, modifier = Modifier.align(Alignment.CenterVertically))
            // The switch reports its new value directly, so both the row tap and the switch send
            // the same boolean to action.
            Switch(checked, onCheckedChange = { action(it) })
        }
    }

}

@Composable
fun <T : Enum<T>> EnumButtons(
    entries: EnumEntries<T>,
    setter: (T) -> Unit
) {
    // The space between the buttons is 4.dp
    Row (
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // this will go through each element in the enum
        for (entry in entries) {
            // With three entries, the two 4.dp gaps take 8.dp, and each button gets a third of the
            // remaining width.
            Button(
                onClick = { setter(entry) },
                // each button takes up equal space in the parent layout(Row)
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(2.dp, 2.dp)
            ) {
                // The label is the constant's declared name exactly as written, with no
                // formatting.
                Text(entry.name)
            }
        }
    }
}

@Composable
fun ActionButtons(
    list : List<Pair<String, () -> Unit>>,
) {
    Row (
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // List order sets the left-to-right button order, and an empty list gives an empty row.
        for (action in list) {
            Button(
                onClick = { action.second() },
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(2.dp, 2.dp)
            ) {
                Text(action.first)
            }
        }
    }

}

@Composable
fun ContentSurface(content: @Composable () -> Unit) {
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        Surface() {
            Column (Modifier.fillMaxWidth().padding(3.dp)) {
                Text("Canvas")
                // The content is composed once here and again below. Each copy sits at its own
                // place in the composition, so any remembered state inside it is kept separately
                // per copy.
                content() }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Surface {
            Column {
                Text(text = "Surface")
                content()
            }

        }

    }
}
