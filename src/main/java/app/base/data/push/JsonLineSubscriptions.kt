package app.base.data.push

import org.json.JSONObject

/**
 * The user's line subscriptions as the push server lists them (linefeeds/show): each with its
 * line, its status and the messages sent to it.
 */
class JsonLineSubscriptions(json: JSONObject) {
    class Message(val text: String, val time: String?)

    class LineSubscription(val subscriptionId: String, val lineId: String, val status: String, val messages: List<Message>)

    val subscriptions: List<LineSubscription> = json.optJSONArray("subscriptions")?.let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }.map { item ->
            val messages = item.optJSONArray("messages")
            LineSubscription(
                item.getString("subscriptionId"),
                item.optString("lineId"),
                item.optString("status", "ACTIVE"),
                (0 until (messages?.length() ?: 0)).map { i ->
                    val message = messages!!.getJSONObject(i)
                    Message(message.getString("text"), message.optString("time", null))
                }
            )
        }
    } ?: emptyList()

    fun find(lineId: String): LineSubscription? = subscriptions.firstOrNull { it.lineId == lineId }
}
