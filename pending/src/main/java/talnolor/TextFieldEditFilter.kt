/*
 * Replaces a text field's whole content with the given text and reports whether it did. A
 * read-only or disabled field is left untouched and false is returned. With an open input session,
 * the edit runs through the state's edit processor, and the resulting value goes both to the
 * session and to onValueChange. Without a session, only onValueChange gets a new value.
 */
package talnolor

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteAllCommand
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldEditFilter(
    val readOnly: Boolean,
    val enabled: Boolean,
    val state: TextFieldState,
    val offsetMapping: OffsetMapping
) : (AnnotatedString) -> Boolean {

    override fun invoke(textInput: AnnotatedString): Boolean {
        if (readOnly || !enabled) {
            return false
        }
        val textFieldState = state
        val inputSession = textFieldState.inputSession
        val onValueChange = textFieldState.onValueChange
        if (inputSession != null) {
            // Replace the whole content with the given text through the edit processor
            val ops = listOf(DeleteAllCommand(), CommitTextCommand(textInput, 1))
            // CommitTextCommand with 1 places the cursor right after the inserted text.
            val newValue = textFieldState.editProcessor.apply(ops)
            inputSession.updateState(null, newValue)
            onValueChange.invoke(newValue)
        } else {
            val str = textInput.text
            val length = str.length
            // With no session the cursor is collapsed at the end, so abc gives TextRange(3, 3).
            onValueChange.invoke(TextFieldValue(str, TextRange(length, length)))
        }
        return true
    }
}
