/*
 * Persists push channels as rows of the SQLite table channels and, separately, keeps one channel
 * per user as JSON in a preference store. Writes flatten a Channel into columns through
 * fillValues; reads go through query and readChannel, which undo that flattening, so both sides
 * must agree on column names and separators. Each database method opens the helper's writable
 * database and closes it through use when done. The public database methods are synchronized on
 * this object, so they never interleave with each other.
 */
package haf

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import de.talnolor.utils.DatabaseUtils
import talnolor.Channel
import talnolor.PreferenceFactory
import talnolor.PushDatabaseHelper
import talnolor.Channel.ChannelOption
import talnolor.Channel.ChannelType
import talnolor.Channel.SubscriptionType
import kotlinx.serialization.json.Json
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

/**
 * Storage for push channels, there can be multiple channels.
 */
object ChannelStorage {

    /**
     * Inserts the row, or replaces the existing row when it clashes on a unique constraint.
     */
    @Synchronized
    fun save(context: Context, channel: Channel) {
        val database = getDatabase(context)
        database.use {
            val values = ContentValues()
            fillValues(values, channel)
            database.insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Subscription types are joined by commas, so [A, B] becomes "A,B". Each option is
     * JSON-encoded, then URL-encoded so an '&' inside the JSON can't be taken for the separator,
     * and the pieces are joined by '&'. readChannel splits on these same characters.
     */
    private fun fillValues(values: ContentValues, channel: Channel) {
        values.clear()
        values.put("id", channel.id)
        values.put("name", channel.name)
        values.put("address", channel.address)
        values.put("active", channel.active)
        values.put("type", channel.type.name)
        var subscriptionTypes = ""
        for (subscriptionType in channel.subscriptionTypes) {
            subscriptionTypes = subscriptionTypes + (if (subscriptionTypes.isEmpty()) "" else ",") + subscriptionType.name
        }
        values.put("subscription_types", subscriptionTypes)
        values.put("language", channel.language)
        var options = ""
        for (option in channel.options) {
            var value = Json.encodeToString(ChannelOption.serializer(), option)
            try {
                value = URLEncoder.encode(value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                // keep the option unencoded
            }
            options = options + (if (options.isEmpty()) "" else "&") + value
        }
        values.put("options", options)
    }

    /**
     * Reads from the per-user preference store that storeForUser fills, not from the database; a
     * null userId or a missing entry yields null.
     */
    fun loadChannel(userId: String?): Channel? {
        val channelJson = userId?.let { PreferenceFactory.getStore("PushChannelStorage")[it] }
        return channelJson?.let { Json.decodeFromString(Channel.serializer(), it) }
    }

    @Synchronized
    fun getAllChannels(context: Context): ArrayList<Channel> {
        return query(context, "SELECT * FROM channels;")
    }

    @Synchronized
    fun getChannelsByIds(context: Context, channelIDs: List<String>): ArrayList<Channel> {
        // Builds a quoted SQL list and doubles single quotes, so an id like a'b becomes 'a''b' and
        // stays one literal.
        var channelIds = ""
        for (channelID in channelIDs) {
            if (channelIds.isNotEmpty()) {
                channelIds += ","
            }
            channelIds += "'${channelID.replace("'", "''")}'"
        }
        return query(context, "SELECT * FROM channels WHERE id IN ($channelIds);")
    }

    private fun query(context: Context, query: String): ArrayList<Channel> {
        val channels = ArrayList<Channel>()
        val database = getDatabase(context)
        database.use {
            val cursor = it.rawQuery(query, null)
            cursor.use {
                // moveToFirst returns false on an empty result, which leaves the list empty.
                if (it.moveToFirst()) {
                    do {
                        channels.add(readChannel(it))
                    } while (it.moveToNext())
                }
            }
        }
        return channels
    }

    @SuppressLint("Range")
    private fun readChannel(cursor: Cursor): Channel {
        val id = cursor.getString(cursor.getColumnIndex("id"))
        val name = cursor.getString(cursor.getColumnIndex("name"))
        val address = cursor.getString(cursor.getColumnIndex("address"))
        // The fallback defaults passed here are true for active, empty text for both list columns
        // and null for language.
        val active = DatabaseUtils.getBooleanOrFallback(cursor, "active", true)
        // valueOf throws if the stored name isn't a ChannelType constant; each subscription name
        // below is handled the same way.
        val type = ChannelType.valueOf(cursor.getString(cursor.getColumnIndex("type")))
        val subscriptionTypes = ArrayList<SubscriptionType>()
        val subscriptionString = DatabaseUtils.getStringOrFallback(cursor, "subscription_types", "")
        if (subscriptionString.isNotEmpty()) {
            for (subscription in subscriptionString.split(",")) {
                subscriptionTypes.add(SubscriptionType.valueOf(subscription))
            }
        }
        val language = DatabaseUtils.getStringOrFallback(cursor, "language", null)
        val options = ArrayList<ChannelOption>()
        val optionsString = DatabaseUtils.getStringOrFallback(cursor, "options", "")
        if (optionsString.isNotEmpty()) {
            // Each piece is URL-decoded before JSON parsing, mirroring fillValues; a piece that
            // fails to parse as JSON propagates its exception.
            for (option in optionsString.split("&")) {
                try {
                    val decodedOption = URLDecoder.decode(option, "UTF-8")
                    options.add(Json.decodeFromString(ChannelOption.serializer(), decodedOption))
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException("Decoding ChannelOption failed!", e)
                }
            }
        }
        return Channel(id, name, address, active, type, subscriptionTypes, language, options)
    }

    /**
     * Deletes rows whose id is missing from the list first, then upserts each channel, so the
     * table ends up holding these channels by id. One ContentValues is reused because fillValues
     * clears it each time.
     */
    @Synchronized
    fun saveAll(context: Context, channels: List<Channel>) {
        val database = getDatabase(context)
        database.use {
            deleteNotIn(it, channels)
            val values = ContentValues()
            for (channel in channels) {
                fillValues(values, channel)
                it.insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    private fun deleteNotIn(database: SQLiteDatabase, channels: List<Channel>) {
        var channelIds = ""
        for (channel in channels) {
            if (channelIds.isNotEmpty()) {
                channelIds += ","
            }
            channelIds += "'${channel.id.replace("'", "''")}'"
        }
        // Yields, for example, DELETE FROM channels WHERE id NOT IN ('a','b'); Locale.US keeps the
        // formatting independent of the device locale.
        val deleteQuery = "DELETE FROM %1\$s WHERE %2\$s NOT IN (%3\$s)".format(
            Locale.US,
            "channels",
            "id",
            channelIds
        )
        database.execSQL(deleteQuery)
    }

    private fun getDatabase(context: Context): SQLiteDatabase {
        // Creates the shared helper lazily from the application context, so the helper doesn't
        // hold on to an Activity.
        if (PushDatabaseHelper.instance == null) {
            PushDatabaseHelper.instance = PushDatabaseHelper(context.applicationContext)
        }
        return PushDatabaseHelper.instance!!.writableDatabase
    }

    /**
     * Counterpart of loadChannel: stores the whole channel as JSON under the user id without
     * touching the database, and isn't synchronized.
     */
    fun storeForUser(userId: String, channel: Channel) {
        val store = PreferenceFactory.getStore("PushChannelStorage")
        val json = Json.encodeToString(Channel.serializer(), channel)
        store.put(userId, json)
    }
}
