package talnolor

/**
 * An [EditCommand] that ends an ongoing composition by clearing the composition range of the buffer.
 */
class FinishComposingTextCommand : EditCommand {
    override fun applyTo(buffer: EditingBuffer) {
        // -1 at both ends means no composition; the text is left as it is.
        buffer.compositionStart = -1
        buffer.compositionEnd = -1
    }

    /**
     * Instances hold no state, so any two are equal and share one hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is FinishComposingTextCommand
    }

    override fun hashCode(): Int {
        return FinishComposingTextCommand::class.hashCode()
    }

    override fun toString(): String {
        return "FinishComposingTextCommand()"
    }
}
