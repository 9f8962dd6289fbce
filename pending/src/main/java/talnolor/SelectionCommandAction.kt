/*
 * Carries out one text-field key command on a TextFieldSelection, with the branch chosen by the
 * ordinal EnumOrdinals derives from commandType. Most branches move or extend the selection, and
 * some follow this with updateState. Others hand work to fieldState: they submit span lists,
 * commit newline or tab text, toggle the toolbar and handles, or move entries between the
 * undoStack's top and bottom chains before restoring a value. handledFlag is written only when a
 * tab cannot go into a single-line field, and unknown ordinals return without effect.
 */
package talnolor

import kotlin.jvm.internal.Ref

class SelectionCommandAction(
    private val commandType: Int,
    private val fieldState: FieldState,
    private val handledFlag: Ref.BooleanRef
) : Function1<TextFieldSelection, Unit> {
    override fun invoke(selection: TextFieldSelection) {
        // Holds the value an undo or redo step recovers; it stays null when the chain being read
        // is empty, and then nothing is restored.
        var restored: UndoOperation? = null
        // Branches follow the ordinal of the key command
        when (EnumOrdinals.ordinal(commandType)) {
            // With a collapsed selection the fallback moves the caret; otherwise the selection
            // collapses to its left visual edge. For example, range 3..7 becomes 7 in
            // right-to-left text and 3 otherwise.
            0 -> {
                val fallback = CollapseLeftOrLambda;
                selection.pending.composing = null
                if (selection.text.text.length > 0) {
                    if (TextSelectionUtils.isCollapsed(selection.selectionRange)) fallback(selection)
                    else if (selection.isRtl()) {
                        val offset = TextSelectionUtils.max(selection.selectionRange); selection.select(offset, offset)
                    } else {
                        val offset = TextSelectionUtils.min(selection.selectionRange); selection.select(offset, offset)
                    }
                }
            }

            // Mirrors case 0: collapsed selections use the fallback, and others collapse to the
            // smaller offset in right-to-left text and the larger otherwise.
            1 -> {
                val fallback = CollapseRightOrLambda; selection.pending.composing = null; if (selection.text.text.length > 0) {
                    if (TextSelectionUtils.isCollapsed(selection.selectionRange)) fallback(selection) else if (selection.isRtl()) {
                        val offset = TextSelectionUtils.min(selection.selectionRange); selection.select(offset, offset)
                    } else {
                        val offset = TextSelectionUtils.max(selection.selectionRange); selection.select(offset, offset)
                    }
                }
            }

            2 -> selection.collapseSelection()
            3 -> selection.moveUp()
            4 -> selection.moveDown()
            5 -> selection.moveToPreviousWord()
            6 -> selection.moveToNextWord()
            7 -> selection.moveToLineStart()
            8 -> selection.moveToLineEnd()
            9 -> selection.moveToTextStart()
            10 -> selection.moveToTextEnd()
            11 -> selection.selectAll()
            12 -> selection.moveCursorBackward()
            13 -> selection.moveCursorForward()
            14 -> selection.selectPreviousWord()
            15 -> selection.selectNextWord()
            16 -> fieldState.controller.setHandlesVisible(false)
            17 -> fieldState.controller.showToolbar()
            18 -> fieldState.controller.hideToolbar()
            19 -> {
                // Cases 19 to 24 submit spans only when findSpans returns a list; a null result
                // leaves the field unchanged.
                val list = selection.findSpans(ParagraphSpanMapper)
                if (list != null) {
                    fieldState.submitSpans(list)
                }
            }
            20 -> {
                val list = selection.findSpans(WordSpanMapper)
                if (list != null) {
                    fieldState.submitSpans(list)
                }
            }
            21 -> {
                val list = selection.findSpans(LineSpanMapper)
                if (list != null) {
                    fieldState.submitSpans(list)
                }
            }
            22 -> {
                val list = selection.findSpans(SentenceSpanMapper)
                if (list != null) {
                    fieldState.submitSpans(list)
                }
            }
            23 -> {
                val list = selection.findSpans(DeleteSelectedMapper)
                if (list != null) {
                    fieldState.submitSpans(list)
                }
            }
            24 -> {
                val list = selection.findSpans(DeleteRangeSelector)
                if (list != null) {
                    fieldState.submitSpans(list)
                }
            }
            25 -> {
                val text = selection.text;
                // Selects from 0 to the text length; empty text leaves the selection as it is.
                selection.pending.composing = null; if (selection.text.text.length > 0) selection.select(0, text.text.length)
                
            }
            26 -> {

                // From here through case 41, each action is followed by updateState, unlike the
                // matching plain cases above.
                selection.deleteSelection()
                selection.updateState()

            }

            27 -> {
                selection.paste()
                    selection.updateState()
            }
            28 -> {

                selection.moveToTextEnd()
                selection.updateState()
            }

            29 -> {

                selection.selectAll()
                selection.updateState()
            }

            30 -> {

                selection.moveCursorBackward()
                selection.updateState()
            }

            31 -> {

                selection.moveCursorForward()
                selection.updateState()
            }

            32 -> {

                selection.selectPreviousWord()
                selection.updateState()
            }

            33 -> {

                selection.selectNextWord()
                selection.updateState()
            }

            34 -> {

                selection.moveUp()
                selection.updateState()
            }

            35 -> {

                selection.collapseSelection()
                selection.updateState()
            }

            36 -> {

                selection.moveDown()
                selection.updateState()
            }

            37 -> {

                selection.moveToPreviousWord()
                selection.updateState()
            }

            38 -> {

                selection.moveToNextWord()
                selection.updateState()
            }

            39 -> {

                selection.moveToLineStart()
                selection.updateState()
            }

            40 -> {

                selection.moveToLineEnd()
                selection.updateState()
            }

            41 -> {

                selection.moveToTextStart()
                selection.updateState()
            }

            42 -> {

                selection.pending.composing = null
                if (selection.text.text.length > 0) {
                    val offset = TextSelectionUtils.end(selection.selectionRange)
                    selection.select(offset, offset)}}

            43 -> {
                    // Multi-line fields get a newline committed as text; single-line fields fire
                    // the configured IME action instead.
                    if (!fieldState.singleLine) {
                        fieldState.submitSpans(listOf(CommitTextCommand("\n", 1)))
                    } else {
                        fieldState.callbacks.onImeAction(ImeAction(fieldState.imeAction))
                    }


            }

            44 -> {
                // A tab is inserted only in multi-line fields; single-line fields set handledFlag
                // to false, marking the key as not handled.
                if (!fieldState.singleLine) {
                    fieldState.submitSpans(listOf(CommitTextCommand("\t", 1)))
                } else {
                    handledFlag.element = false
                }
            }

            45 -> {
                val range = selection.selectionRange
                val undoStack = fieldState.undoStack
                if (undoStack != null) {
                    // Undo first records the current value, text and range, so that redo can bring
                    // this state back.
                    undoStack.push(UndoOperation.createRecord(selection.value, selection.text, range, 4))
                }
                val stack = fieldState.undoStack
                if (stack != null) {
                    // Undo needs an older entry behind the top one; without it nothing is restored
                    // and the method returns.
                    val top = stack.top
                    if (top != null) {
                        val previous = top.next
                        if (previous != null) {
                            stack.top = previous
                            val value = top.value
                            // size tracks the text length held in the top chain, so a 12-character
                            // entry leaving a size of 40 brings it to 28.
                            stack.size = stack.size - top.value.text.text.length
                            // The moved value goes onto the bottom chain, where case 46 reads it
                            // for redo.
                            stack.bottom = UndoStack.Entry(stack.bottom, value)
                            restored = previous.value
                        }
                    }
                    if (restored == null) return
                    fieldState.onRestore(restored)
                }
            }

            46 -> {
                val stack = fieldState.undoStack
                if (stack != null) {
                    val bottom = stack.bottom
                    if (bottom != null) {
                        // Redo takes the newest bottom entry, pushes its value back on top and
                        // adds its text length to size, which mirrors the undo step.
                        stack.bottom = bottom.next
                        val value = bottom.value
                        stack.top = UndoStack.Entry(stack.top, value)
                        stack.size = stack.size + bottom.value.text.text.length
                        restored = bottom.value
                    }
                    if (restored == null) return
                    fieldState.onRestore(restored)
                }
            }

            else -> return
        }
    }
}
