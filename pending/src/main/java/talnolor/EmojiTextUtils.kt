package talnolor

import androidx.emoji2.text.EmojiCompat
import java.text.BreakIterator

/**
 * Create a default [EmojiSpanConfig].
 */
fun createDefault() = EmojiSpanConfig(null)

/**
 * Find the next emoji boundary or character boundary after [startIndex] (exclusive).
 */
fun String.nextCharacterBoundary(startIndex: Int): Int {
    // Only use EmojiCompat once it has loaded successfully
    val emojiCompat = if (EmojiCompat.isConfigured()) {
        // Before loading has succeeded, EmojiCompat is skipped and BreakIterator is used.
        EmojiCompat.get().takeIf { it.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED }
    } else {
        null
    }
    // -1 means no emoji at startIndex, so fall back to a character boundary.
    val emojiEnd = emojiCompat?.getEmojiEnd(this, startIndex)?.takeUnless { it == -1 }
    if (emojiEnd != null) {
        return emojiEnd
    }
    val breakIterator = BreakIterator.getCharacterInstance()
    breakIterator.setText(this)
    // Returns BreakIterator.DONE when startIndex is already the last boundary.
    return breakIterator.following(startIndex)
}

/**
 * Find the previous emoji boundary or character boundary before [startIndex] (exclusive).
 */
fun String.previousCharacterBoundary(startIndex: Int): Int {
    // Only use EmojiCompat once it has loaded successfully
    val emojiCompat = if (EmojiCompat.isConfigured()) {
        EmojiCompat.get().takeIf { it.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED }
    } else {
        null
    }
    // Looks at the character just before startIndex, clamped so index 0 never becomes -1.
    val emojiStart = emojiCompat?.getEmojiStart(this, maxOf(0, startIndex - 1))?.takeUnless { it == -1 }
    if (emojiStart != null) {
        return emojiStart
    }
    val breakIterator = BreakIterator.getCharacterInstance()
    breakIterator.setText(this)
    return breakIterator.preceding(startIndex)
}
