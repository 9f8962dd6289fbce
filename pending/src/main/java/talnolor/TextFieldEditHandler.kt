/*
 * Inserts the given text into a text field and returns true when handled. If an input session is
 * open, the text goes through the edit processor and session; otherwise it is spliced over the
 * selection.
 */
package talnolor

class TextFieldEditHandler(
    private val keepFocus: Boolean,
    private val readOnly: Boolean,
    private val state: TextFieldState,
    private val textProcessor: TextProcessor,
    private val value: TextFieldValue
) : (AnnotatedString) -> Boolean {
    override fun invoke(text: AnnotatedString): Boolean {
        // Acts only when readOnly is true and keepFocus is false; otherwise it reports the text as
        // not handled.
        if (keepFocus || !readOnly) {
            return false
        }

        val session = state.session
        if (session != null) {
            // ensures that the text is added at the cursor, respects and updates the selection
            val changes = listOf(
                FinishComposingTextCommand(),
                CommitTextCommand(text, 1)
            )
            val newValue = state.editProcessor.apply(changes)
            session.update(null, newValue)
            state.onValueChange(newValue)
        } else {
            // replace the current selection with the given text
            val currentSelection = value.selection
            // The selection may be reversed: for example, selection (4,1) on "hello" with "XY"
            // gives start 1, end 4, text "hXYo" and cursor 3.
            val start = minOf(currentSelection.start, currentSelection.end)
            val end = maxOf(currentSelection.start, currentSelection.end)
            val currentText = value.annotatedString.text
            val newText = buildString {
                append(currentText, 0, start)
                append(text)
                append(currentText, end, currentText.length)
            }
            val newCursorPos = start + text.length
            state.onValueChange(TextFieldValue(newText, TextRange(newCursorPos, newCursorPos)))
        }

        return true
    }
}
