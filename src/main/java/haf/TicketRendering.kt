package haf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.time.Duration
import java.time.Instant
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** What a ticket source offers the ticket screens: its tickets and the actions of their top bar. */
interface TicketUseCases {
    val getTicketUseCase: GetTicketUseCase
    val ticketActionUseCase: TicketActionUseCase
}

interface GetTicketUseCase {
    /** The ticket of [sourceKey] drawn natively; null where the source has none. */
    suspend fun asFlow(sourceKey: String, ticketId: String): Flow<Ticket?>

    /** The ticket of [sourceKey] drawn from its template. */
    fun webViewTicketAsFlow(sourceKey: String, ticketId: String): Flow<WebViewTicket>
}

fun interface TicketActionUseCase {
    suspend fun onTicketAction(context: Context, source: String, ticketId: String, action: String)
}

/** A ticket that can't be shown: its dialog's title and message. */
class TicketException(@StringRes val title: Int, @StringRes val messageRes: Int) : Exception()

/** The JSON of the ticket templates: unknown keys are skipped, "type" tells the kinds apart. */
val ticketJson = Json {
    ignoreUnknownKeys = true
    classDiscriminator = "type"
}

/** A ticket template as the shop sends it (the ticket's "template"). */
@Serializable
data class TicketData(
    @SerialName("template_name") val templateName: String = "",
    val header: TicketHeader = TicketHeader(),
    val layout: TicketLayout,
    val images: Map<String, String> = emptyMap(),
    val footer: String? = null,
)

@Serializable
data class TicketHeader(
    val icon: String? = null,
    val title: String = "",
    val subtitle: String? = null,
    val style: String? = null,
    @SerialName("title_postfix") val titlePostfix: String? = null,
)

/** One column of a section: a text, an image of the template's images, or a gap. */
@Serializable
sealed class ColumnContent {
    @Serializable
    @SerialName("text")
    data class Text(val text: String) : ColumnContent()

    @Serializable
    @SerialName("image")
    data class Image(val image: String) : ColumnContent()

    @Serializable
    @SerialName("hidden")
    data object Hidden : ColumnContent()
}

@Serializable
sealed class TicketLayout {
    /** Seconds that an image of the ticket stays valid at the least. */
    abstract val imageMinValidity: Long
}

@Serializable
@SerialName("grid")
data class GridLayout(
    @SerialName("column_count") val columnCount: Int = 1,
    @SerialName("image_min_validity") override val imageMinValidity: Long = 0,
    val debug: Boolean = false,
    val global: GridSection = GridSection(),
    @SerialName("first_section") val firstSection: GridSection? = null,
    @SerialName("second_section") val secondSection: GridSection? = null,
    @SerialName("third_section") val thirdSection: GridSection? = null,
    @SerialName("last_section") val lastSection: GridSection? = null,
) : TicketLayout() {
    fun withSection(global: GridSection) = copy(global = global)
}

@Serializable
data class GridSection(
    val first: ColumnContent? = null,
    val second: ColumnContent? = null,
    val third: ColumnContent? = null,
    val last: ColumnContent? = null,
)

/** The columns this section leaves unset are taken from [global]. */
fun GridSection.mergeWith(global: GridSection) =
    GridSection(first ?: global.first, second ?: global.second, third ?: global.third, last ?: global.last)

@Serializable
@SerialName("list")
data class ListLayout(
    @SerialName("image_min_validity") override val imageMinValidity: Long = 0,
    val global: ListSection = ListSection(),
    @SerialName("first_section") val firstSection: ListSection? = null,
    @SerialName("second_section") val secondSection: ListSection? = null,
    @SerialName("third_section") val thirdSection: ListSection? = null,
    @SerialName("last_section") val lastSection: ListSection? = null,
) : TicketLayout()

@Serializable
data class ListSection(val rows: List<ColumnContent> = emptyList(), val debug: Boolean = false)

/** A drawn cell of a ticket section; null cells are gaps. */
sealed interface TicketCell {
    data class Text(val text: String) : TicketCell
    class Image(val bitmap: Bitmap) : TicketCell
}

/** Decodes the template's images (Base64 by key). */
class ImageDecoder(private val images: Map<String, String>) {
    fun decode(key: String): Bitmap {
        val bytes = Base64.getMimeDecoder().decode(requireNotNull(images[key]) { "No image $key" })
        return requireNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)) { "Image $key can't be read" }
    }
}

private fun ColumnContent?.decode(imageDecoder: ImageDecoder): TicketCell? = when (this) {
    is ColumnContent.Text -> TicketCell.Text(text)
    is ColumnContent.Image -> TicketCell.Image(imageDecoder.decode(image))
    ColumnContent.Hidden, null -> null
}

/** The section as one row of [columnCount] cells: the first columns, then the last at the end. */
fun GridSection.decodeRow(columnCount: Int, imageDecoder: ImageDecoder): List<TicketCell?> =
    (listOf(first, second, third).take((columnCount - 1).coerceIn(0, 3)) + last).map { it.decode(imageDecoder) }

/** The section's shown columns, one under the other. */
fun GridSection.decodeSection(imageDecoder: ImageDecoder): List<TicketCell?> =
    listOf(first, second, third, last).mapNotNull { it.decode(imageDecoder) }

/** The section's rows; null when it has none to show. */
fun ListSection.decodeGlobalRow(imageDecoder: ImageDecoder): List<TicketCell?>? =
    rows.mapNotNull { it.decode(imageDecoder) }.takeIf { it.isNotEmpty() }

/** A ticket's sections around the template's global one, drawn as rows or as columns. */
sealed class TicketSections {
    abstract val center: List<TicketCell?>
    abstract val first: List<TicketCell?>?
    abstract val second: List<TicketCell?>?
    abstract val third: List<TicketCell?>?
    abstract val last: List<TicketCell?>?

    val all get() = listOfNotNull(first, second, center, third, last)

    data class Rows(
        override val center: List<TicketCell?>,
        override val first: List<TicketCell?>? = null,
        override val second: List<TicketCell?>? = null,
        override val third: List<TicketCell?>? = null,
        override val last: List<TicketCell?>? = null,
    ) : TicketSections()

    data class Columns(
        override val center: List<TicketCell?>,
        override val first: List<TicketCell?>? = null,
        override val second: List<TicketCell?>? = null,
        override val third: List<TicketCell?>? = null,
        override val last: List<TicketCell?>? = null,
    ) : TicketSections()
}

/** Whether a ticket's barcode is secured, and with which motics organisation. */
sealed class TicketSecurity {
    data class Enabled(val moticsId: Int) : TicketSecurity()
    data object Disabled : TicketSecurity()
}

sealed class BarcodeContent {
    class Bytes(val bytes: ByteArray) : BarcodeContent()
}

sealed class BarcodeConfiguration {
    class Configured(
        val content: BarcodeContent,
        val ticketSecurity: TicketSecurity,
        val useTicketSecurityFallback: Boolean,
    ) : BarcodeConfiguration()

    data object None : BarcodeConfiguration()
}

/** An action of the ticket screen's top bar; its id goes back to the source's [TicketActionUseCase]. */
data class ActionItem(val id: String, @DrawableRes val icon: Int, @StringRes val title: Int)

data class TopBarConfig(val title: String, val actions: List<ActionItem>)

/** A ticket drawn from its template. */
class WebViewTicket(
    val ticketId: String,
    val validityStart: Instant,
    val validityEnd: Instant,
    val timeOfPurchase: Instant,
    val imageMinValidity: Duration,
    val sections: TicketSections,
    val footer: String?,
    val header: TicketHeader,
    val background: Bitmap?,
    val barcodeConfiguration: BarcodeConfiguration,
    val debug: Boolean,
    val topBarConfig: TopBarConfig?,
)

/** A ticket that its source draws natively. */
data class Ticket(
    val ticketId: String,
    val header: TicketHeader,
    val sections: TicketSections,
    val footer: String?,
    val validityStart: Instant,
    val validityEnd: Instant,
)

enum class TicketStatus {
    NOT_YET_VALID, VALID, EXPIRED;

    companion object {
        fun at(now: Instant, validityStart: Instant, validityEnd: Instant) = when {
            now.isBefore(validityStart) -> NOT_YET_VALID
            now.isBefore(validityEnd) -> VALID
            else -> EXPIRED
        }
    }
}
