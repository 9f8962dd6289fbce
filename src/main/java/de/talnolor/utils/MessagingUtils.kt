package de.talnolor.utils

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Connection
import talnolor.HafMessage
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import talnolor.Location
import talnolor.Message
import talnolor.MessageStyle
import talnolor.SingleMessagePresenter
import talnolor.TariffProvider

object MessagingUtils {

    /**
     * Builds a content description for a message. This means a complete sentence incl. prefix for the type of the message.
     *
     * @param context     the context for resource retrieval
     * @param messageText the message text without preserving formatting elements
     * @param clickable   whether the message is clickable and therefore additionally the hint for this will be added
     * @return the content text
     */
    @JvmStatic
    fun getMessageContentDescription(
        context: Context,
        style: MessageStyle?,
        messageText: String?,
        clickable: Boolean
    ): CharSequence {
        // The clickable variant also adds the click hint; both resources are formatted with the
        // group description first, then the text.
        val contentRes = if (clickable) R.string.haf_descr_messaging_clickable else R.string.haf_descr_messaging
        var messageGroupDescription: String
        // A null style, or any style other than these three, gets the default group description.
        when (style) {
            MessageStyle.CRITICAL -> {
                messageGroupDescription = context.getString(R.string.haf_descr_messaging_critical)
            }

            MessageStyle.ANNOUNCEMENT -> {
                messageGroupDescription = context.getString(R.string.haf_descr_messaging_announcement)
            }

            MessageStyle.INFO -> {
                messageGroupDescription = context.getString(R.string.haf_descr_messaging_info)
            }

            else -> {
                messageGroupDescription = context.getString(R.string.haf_descr_messaging_default)
            }
        }

        // The result is the CharSequence returned by linkifyHtml, not the plain formatted string.
        return WebContentUtils.linkifyHtml(
            context,
            context.getString(contentRes, messageGroupDescription, messageText),
            true
        )
    }

    /**
     * Builds a content description for a message. This means a complete sentence incl. prefix for the type of the message.
     *
     * @param context the context for resource retrieval
     * @param message the message object containing it's own type
     * @param clickable   whether the message is clickable and therefore additionally the hint for this will be added
     * @return the content description
     */
    @JvmStatic
    fun getMessageContentDescription(
        context: Context,
        message: HafMessage?,
        clickable: Boolean
    ): CharSequence {
        var messageText: String? = null
        var messageType: MessageStyle? = null
        // Only a SingleMessagePresenter supplies text and style. Any other message, or null, falls
        // through with both left null, so the default group description is used.
        if (message is SingleMessagePresenter) {
            messageText = getMessageLongText(message.message)
            messageType = message.message.messageStyle
        }
        return getMessageContentDescription(context, messageType, messageText, clickable)
    }

    /**
     * Simple getter to receive a referenced value.
     *
     * @param message        the message object holding the references
     * @param referencedText the referenced text
     * @return the given referenced text
     */
    @JvmStatic
    fun getReferencedText(message: Message?, referencedText: String?): String? {
        return referencedText
    }

    /**
     * Returns the message text, falling back to the lead if no text is available.
     *
     * @param message the message element to create the text for
     * @return the message text, never null
     */
    @JvmStatic
    fun getMessageLongText(message: Message): String {
        // Text wins over lead, and the result is empty when both are null. For example, text null
        // and lead "Delay" gives "Delay".
        val text = message.text ?: message.lead
        return TalnolorTextUtils.nullToEmpty(text)
    }

    /**
     * Returns the message lead, falling back to the text if no lead is available.
     *
     * @param message the message element to create the short text for
     * @return the short message text, never null
     */
    @JvmStatic
    fun getMessageShortText(message: Message): String {
        // This mirrors getMessageLongText: lead wins over text, and both null gives an empty
        // string.
        val shortText = message.lead ?: message.text
        return TalnolorTextUtils.nullToEmpty(shortText)
    }

    /**
     * Joins the message head and the long message text.
     *
     * @param message the message element to create the full message content text for
     * @return the full message content text
     */
    @JvmStatic
    fun getMessageFullText(message: Message): String {
        // Head and long text are always joined by a single space. For example, head "Strike", text
        // null and lead "Today" gives "Strike Today".
        return String.format(
            "%s %s",
            TalnolorTextUtils.nullToEmpty(message.head),
            TalnolorTextUtils.nullToEmpty(getMessageLongText(message))
        )
    }

    /**
     * Joins the message head and the short message text.
     *
     * @param message the message element to create the teaser text for
     * @return the teaser text
     */
    @JvmStatic
    fun getMessageTeaserText(message: Message): String {
        // Same joining as the full text, but with the lead-first short text.
        return String.format(
            "%s %s",
            TalnolorTextUtils.nullToEmpty(message.head),
            TalnolorTextUtils.nullToEmpty(getMessageShortText(message))
        )
    }

    @JvmStatic
    fun getMessageHeadForIconTag(message: Message?): String? {
        return null
    }

    @JvmStatic
    fun getMessageHeadForTitleTag(message: Message): String? {
        // The title, short and long tags all resolve to the message head.
        return getReferencedText(message, message.head)
    }

    @JvmStatic
    fun getMessageHeadForShortTag(message: Message): String? {
        return getReferencedText(message, message.head)
    }

    @JvmStatic
    fun getMessageHeadForLongTag(message: Message): String? {
        return getReferencedText(message, message.head)
    }

    @JvmStatic
    fun getMessageShortForShortTag(message: Message): String {
        return getMessageShortText(message)
    }

    @JvmStatic
    fun getMessageLongForLongTag(message: Message): String {
        return getMessageLongText(message)
    }

    @JvmStatic
    fun getMessageLongForAttributeTag(message: Message): String {
        return getMessageLongText(message)
    }

    /**
     * Singleton holding a reference to a [TariffProvider] and the registered [LifecycleOwner] as long as it's alive
     */
    class MessagingTariffHandler(
        @JvmField var owner: LifecycleOwner?,
        @JvmField var tariffProvider: TariffProvider?
    ) :
        DefaultLifecycleObserver {
        /**
         * Only the owner this handler is registered with clears it. The handler detaches itself,
         * drops both references, and empties the shared instance so getTariffLink returns null
         * afterwards.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            if (this.owner === owner) {
                owner.lifecycle.removeObserver(this)
                this.owner = null
                tariffProvider = null
                instance = null
            }
        }

        /**
         * Only destruction needs handling; the other lifecycle events leave the handler unchanged.
         */
        override fun onCreate(owner: LifecycleOwner) {}
        override fun onStart(owner: LifecycleOwner) {}
        override fun onResume(owner: LifecycleOwner) {}
        override fun onPause(owner: LifecycleOwner) {}
        override fun onStop(owner: LifecycleOwner) {}

        companion object {
            /**
             * The instance as long as this component is alive
             */
            @JvmField
            var instance: MessagingTariffHandler? = null

            /**
             * Sets up the tariff declaration handler for the given lifecycle owner. A previously registered
             * handler is removed from its lifecycle owner.
             *
             * @param owner           the lifecycle owner for the lifecycle handling
             * @param tariffProvider  the tariff provider for creating tariff link data
             */
            @JvmStatic
            fun init(owner: LifecycleOwner, tariffProvider: TariffProvider) {
                // The previous handler is detached first. Otherwise its owner's later destruction
                // would run its onDestroy and null out the new instance.
                instance?.owner?.lifecycle?.removeObserver(instance!!)
                instance = MessagingTariffHandler(owner, tariffProvider)
                // The observer is added only after the new instance is assigned, so callbacks see
                // the new instance.
                owner.lifecycle.addObserver(instance!!)
            }

            /**
             * Creates a tariff link for the message's external content, or null if no tariff provider is registered
             */
            @JvmStatic
            fun getTariffLink(message: Message, connection: Connection, location: Location): TariffProvider.TariffLink? {
                // Copied to locals because mutable properties cannot be smart-cast. This also
                // means the check and the call use the same object.
                val handler = instance
                if (handler != null) {
                    val tariffProvider = handler.tariffProvider
                    if (tariffProvider!= null) {
                    return tariffProvider.createLink(message.externalContent, connection, location)
                    }
                }
                // Returns null when no handler is registered or its provider has already been
                // cleared.
                return null
            }
        }
    }
}
