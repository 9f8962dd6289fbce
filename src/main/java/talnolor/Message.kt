package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the type name above. Absent fields decode to the defaults shown, and score,
 * messageStyle and type use the JSON keys sort, messageStyleType and messageType.
 */
@Serializable
@SerialName("de.talnolor.model.Message")
data class Message(
    /**
     * Die Überschrift der Meldung
     */
    val head: String? = null,
    /**
     * Der einleitende Text zum Meldungstext
     */
    val lead: String? = null,
    /**
     * Der Meldungstext
     */
    val text: String? = null,
    /**
     * Name des zu verwendenden InfoMessage-Icon2 im Iconset
     */
    val iconName: String? = null,
    /**
     * Unique identifier for the message.
     */
    val id: String? = null,
    /**
     * optional priority
     */
    val priority: Int = -1,
    val color: Color? = null,
    val isVolatile: Boolean = false,
    val startStopIndex: Int = -1,
    val endStopIndex: Int = -1,
    /**
     * Additional tags which can be used to describe the message.
     */
    val tags: Set<String> = emptySet(),
    /**
     * Prio value for sorting message in a list.
     */
    @SerialName("sort")
    val score: Int = 0,
    @SerialName("messageStyleType")
    val messageStyle: MessageStyle = MessageStyle.UNKNOWN,
    val externalContent: LocationAddress? = null,
    val isExternalContentOnly: Boolean = false,
    /**
     * Optional image attachment for the message.
     */
    val image: Icon2? = null,
    @SerialName("messageType")
    val type: MessageType = MessageType.UNDEFINED
) {

    /**
     * Defaults match the constructor defaults, so build() with nothing set gives the same values
     * as Message().
     */
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    class MessageBuilder {

        var head: String? = null
        var lead: String? = null
        var text: String? = null
        var iconName: String? = null
        var id: String? = null
        var color: Color? = null
        var isVolatile = false
        var score = 0
        var externalContent: LocationAddress? = null
        var isExternalContentOnly = false
        var image: Icon2? = null
        var priority = -1

        var startStopIndex = -1
        var endStopIndex = -1

        /**
         * Fixed set: add tags to it rather than replacing it.
         */
        val tags = mutableSetOf<String>()

        var messageStyle: MessageStyle = MessageStyle.UNKNOWN
        var type: MessageType = MessageType.UNDEFINED

        /**
         * Arguments are positional in constructor order, so reordering the constructor parameters
         * means updating this call.
         */
        fun build() = Message(head, lead, text, iconName, id, priority, color, isVolatile,
                startStopIndex, endStopIndex, tags, score, messageStyle, externalContent,
                isExternalContentOnly, image, type)

    }

}
