package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssImage
import de.talnolor.utils.TalnolorTextUtils
import java.io.FileOutputStream
import java.io.IOException

/**
 * Piece of HciUtils: the news channels of a server info answer, and the barrier-free option of a
 * trip request. Its members move back into HciUtils when the server info,
 * news and trip request parts are brought in.
 */
object HciUtils2 {

    @JvmStatic
    fun saveRssChannels(response: HciResponse, context: Context) {
        // Without RSS data neither the store nor the file is touched.
        val rssData = response.rssData ?: return
        val list = rssData.channels.mapIndexed { index, hk ->
            val c1 = response.common

            RssChannel(
                TalnolorTextUtils.nullToEmpty(hk.name),
                TalnolorTextUtils.nullToEmpty(hk.title),
                TalnolorTextUtils.nullToEmpty(c1?.texts.getItemAt(hk.descriptionIndex)?.text),
                null,
                hk.url,
                hk.id,
                null,
                0L,
                index + 1,
                RssImage(null, TalnolorTextUtils.nullToEmpty(c1?.texts.getItemAt(hk.imageIndex)?.text), null)
            )
        }
        // The in-memory list is replaced before the write, so it holds the new channels even when
        // the file write fails.
        RssStore.channels = list
        // String literals are interned, so this lock is shared with every block in the process
        // that synchronizes on the same literal.
        synchronized("rss_channels.json") {
            val file = RssStore.RssChannelsFile(list)
            try {
                val json = JsonFormat.Default
                val stream: FileOutputStream =
                    context.applicationContext.openFileOutput("rss_channels.json", 0)
                json.encodeToStream(Serializers.wrap(RssStore.RssChannelsFile.serializer()), file, stream)
            } catch (e: Exception) {
                // I/O and serialization failures are swallowed, leaving the previous file or a
                // partial one; any other exception propagates.
                if (e !is IOException && e !is SerializationError) {
                    throw e
                }
            }
        }
    }

    @JvmStatic
    fun isBarrierFree(rp: RequestParams, me: MeHolder?): Boolean {
        // A null me gives false. Any value other than "notBarrierfree" counts as barrier-free.
        val s: String? =
            me?.run {
                (if (useAlternative) rp.getParameter("baim", false)
                else
                    rp.getParameter("baim", true)) as String?
            }
        return s != null && s != "notBarrierfree"
    }
}
