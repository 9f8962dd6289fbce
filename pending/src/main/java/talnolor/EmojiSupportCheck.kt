package talnolor

class EmojiSupportCheck {
    val isEmojiSupported: MutableState2<Boolean>
        get() {
            val emojiCache = emojiCache
            // Once a state is cached it is returned every time, so the support check runs only
            // until it first succeeds.
            if (emojiCache.state != null) {
                return emojiCache.state!!
            }
            // Only a configured emoji support gets its state cached; otherwise the fallback is returned
            if (androidx.emoji2.text.d.c()) {
                emojiCache.state = emojiCache.createState()
                return emojiCache.state!!
            }
            return EmojiFallbackState.instance
        }

    companion object {
        val instance: EmojiSupportCheck = EmojiSupportCheck()
        /**
         * Shared by all instances, so the cache holds one state per process.
         */
        val emojiCache = EmojiCache()
    }
}
