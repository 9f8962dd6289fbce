package talnolor

import android.content.Context

/**
 * The message setups of the app's lists by list key ("NavigateJourney"...). No list has a setup
 * of its own here: each shows every message as a short line.
 */
class MessageRepository private constructor() {
    private val shortLines = object : Context2 {
        override fun getIcon(key: String?): MessageTag = MessageTag(MessageTag.Type.SHORT)
    }

    fun getMessage(key: String): Context2? = shortLines

    fun getMessages(key: String?): Context2? = shortLines

    companion object {
        private val instance = MessageRepository()

        @JvmStatic
        fun getInstance(context: Context?): MessageRepository = instance
    }
}
