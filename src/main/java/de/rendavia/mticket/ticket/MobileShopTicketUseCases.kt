/*
 * Adapts mobile shop tickets, each stored as a ticket record plus a separate metadata record, into
 * the display models of the ticket use-case interface. The web-view flow combines both
 * repositories' flows for one id. It decodes the ticket's JSON template into sections, header,
 * footer and background, then adds validity times, a barcode configuration and an optional top bar
 * built from the metadata and the active backend's features. The top bar's action ids are the same
 * constants the action use case dispatches on, so a tapped action comes back here to start a
 * receipt or rebuy screen.
 */
package de.rendavia.mticket.ticket

import android.app.Activity
import android.content.Context
import android.content.Intent
import de.rendavia.mticket.TickeosIntentBuilder
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.ticket.TicketRepository
import de.tickeos.mobile.android.R
import haf.ActionItem
import haf.BarcodeConfiguration
import haf.BarcodeContent
import haf.ColumnContent
import haf.GetTicketUseCase
import haf.GridLayout
import haf.ImageDecoder
import haf.ListLayout
import haf.Ticket
import haf.TicketActionUseCase
import haf.TicketData
import haf.TicketException
import haf.TicketHeader
import haf.TicketSecurity
import haf.TicketSections
import haf.TicketUseCases
import haf.TopBarConfig
import haf.WebViewTicket
import haf.decodeGlobalRow
import haf.decodeRow
import haf.decodeSection
import haf.mergeWith
import haf.ticketJson
import java.time.Duration
import java.time.Instant
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Ticket use cases for mobile shop tickets, loading the tickets from the ticket repositories.
 */
class MobileShopTicketUseCases(
    private val ticketRepository: TicketRepository,
    private val ticketMetaRepository: TicketMetaRepository,
    private val context: Context
) : TicketUseCases {

    /**
     * Action ids shared by the top bar items built in createTopBarConfig and by the dispatch in
     * onTicketAction, so a value changed here keeps both sides in step.
     */
    companion object {
        const val ACTION_RECEIPT = "mobileShop-ticket-receipt"
        const val ACTION_BUY_AGAIN = "mobileShop-ticket-buy-again"
    }

    /**
     * Only webViewTicketAsFlow yields tickets; asFlow emits a single null and completes.
     */
    override val getTicketUseCase: GetTicketUseCase = object : GetTicketUseCase {
        override suspend fun asFlow(sourceKey: String, ticketId: String): Flow<Ticket?> = flowOf(null)

        override fun webViewTicketAsFlow(sourceKey: String, ticketId: String): Flow<WebViewTicket> {
            // Only the source key "ticket" is accepted. Any other key throws
            // IllegalArgumentException as soon as the flow is requested, before either repository
            // is queried.
            require(sourceKey == "ticket") { "Unknown source key: $sourceKey" }

            val ticketFlow = ticketRepository.getTicketByIdAsFlow(ticketId)
            val ticketMetaFlow = ticketMetaRepository.getTicketByIdAsFlow(ticketId)
            // combine emits only after both repository flows have emitted once. It then emits
            // again whenever either one emits, so every update to the ticket or its metadata
            // rebuilds the whole WebViewTicket.
            return combine(ticketFlow, ticketMetaFlow) { ticket, ticketMeta ->
                if (ticket == null || ticketMeta == null) {
                    // A missing ticket or metadata record makes the flow fail with a
                    // TicketException carrying the error title and the invalid-status message,
                    // instead of emitting anything.
                    throw TicketException(R.string.eos_ms_error, R.string.eos_ms_tickeos_ticketstatus_invalid)
                }

                val barcodeConfiguration = createBarcodeConfiguration(ticket, ticketMeta)
                // The JSON template is required to lay out the ticket, so its absence fails the
                // flow the same way as a missing record.
                val templateData = ticket.template
                    ?: throw TicketException(R.string.eos_ms_error, R.string.eos_ms_tickeos_ticketstatus_invalid)
                // Metadata stores times as epoch milliseconds; for example, 0 becomes
                // 1970-01-01T00:00:00Z.
                val validityStart = Instant.ofEpochMilli(ticketMeta.validityBegin)
                val validityEnd = Instant.ofEpochMilli(ticketMeta.validityEnd)
                val timeOfPurchase = Instant.ofEpochMilli(ticketMeta.purchaseDatetime)
                val topBarConfig = createTopBarConfig(ticketMeta)
                // Errors from a malformed template propagate out of the combine block and
                // terminate the flow.
                val ticketData = ticketJson.decodeFromString(TicketData.serializer(), templateData)

                val images = ticketData.images
                // One decoder over the template's image map is shared by all sections and the
                // background, so every image reference resolves against the same set.
                val imageDecoder = ImageDecoder(images)

                // imageMinValidity is read as seconds, so a value of 300 gives a five-minute
                // Duration.
                val imageMinValidityDuration = Duration.ofSeconds(ticketData.layout.imageMinValidity)
                val ticketSections = when (val layout = ticketData.layout) {
                    is GridLayout -> {
                        // Unset hidden on nil columns
                        val layout = layout.withSection(
                            layout.global.run {
                                // Hidden columns in the global section are set to null before any
                                // section is derived, so the later merging and decoding treat them
                                // as absent.
                                copy(
                                    first = if (first is ColumnContent.Hidden) null else first,
                                    second = if (second is ColumnContent.Hidden) null else second,
                                    third = if (third is ColumnContent.Hidden) null else third,
                                    last = if (last is ColumnContent.Hidden) null else last
                                )
                            }
                        )

                        // A template named "vdv" becomes rows, with each optional section first
                        // merged with the global section. Every other grid template becomes
                        // columns, decoded section by section without merging.
                        if (ticketData.templateName == "vdv") {
                            val columnCount = layout.columnCount

                            // sections are completed from the global section before decoding
                            TicketSections.Rows(
                                center = layout.global.decodeRow(columnCount, imageDecoder),
                                first = layout.firstSection?.mergeWith(layout.global)?.decodeRow(columnCount, imageDecoder),
                                second = layout.secondSection?.mergeWith(layout.global)?.decodeRow(columnCount, imageDecoder),
                                third = layout.thirdSection?.mergeWith(layout.global)?.decodeRow(columnCount, imageDecoder),
                                last = layout.lastSection?.mergeWith(layout.global)?.decodeRow(columnCount, imageDecoder),
                            )
                        } else {
                            TicketSections.Columns(
                                center = layout.global.decodeSection(imageDecoder),
                                first = layout.firstSection?.decodeSection(imageDecoder),
                                second = layout.secondSection?.decodeSection(imageDecoder),
                                third = layout.thirdSection?.decodeSection(imageDecoder),
                                last = layout.lastSection?.decodeSection(imageDecoder),
                            )
                        }
                    }

                    is ListLayout -> {
                        // A list layout always becomes rows. The global section must decode to a
                        // row; otherwise requireNotNull throws IllegalArgumentException and the
                        // flow fails.
                        TicketSections.Rows(
                            center = requireNotNull(layout.global.decodeGlobalRow(imageDecoder)) {
                                "global should contain rows"
                            },
                            first = layout.firstSection?.decodeGlobalRow(imageDecoder),
                            second = layout.secondSection?.decodeGlobalRow(imageDecoder),
                            third = layout.thirdSection?.decodeGlobalRow(imageDecoder),
                            last = layout.lastSection?.decodeGlobalRow(imageDecoder),
                        )
                    }
                }
                val footer = ticketData.footer

                val header = TicketHeader(
                    icon = ticketData.header.icon,
                    title = ticketData.header.title,
                    subtitle = ticketData.header.subtitle,

                    style = ticketData.header.style,

                    titlePostfix = ticketData.header.titlePostfix
                )
                // The background is optional. runCatching turns any exception from decoding the
                // "background" image into null instead of failing the ticket.
                val background = runCatching {
                    imageDecoder.decode("background")
                }.getOrNull()

                // The debug flag comes from the grid layout itself or, for a list layout, from its
                // global section.
                WebViewTicket(
                    ticketId = ticketId,
                    validityStart = validityStart,
                    validityEnd = validityEnd,
                    timeOfPurchase = timeOfPurchase,
                    imageMinValidity = imageMinValidityDuration,
                    sections = ticketSections,
                    footer = footer,
                    header = header,
                    background = background,
                    barcodeConfiguration = barcodeConfiguration,
                    debug = when (val layout = ticketData.layout) {
                        is GridLayout -> layout.debug
                        is ListLayout -> layout.global.debug
                    },
                    topBarConfig = topBarConfig
                )
            }
        }
    }

    override val ticketActionUseCase: TicketActionUseCase = object : TicketActionUseCase {
        // This context parameter shadows the constructor's context, so intents are started from
        // the caller's context.
        override suspend fun onTicketAction(
            context: Context,
            source: String,
            ticketId: String,
            action: String
        ) {
            // Action ids other than the two constants fall through the when and do nothing.
            when (action) {
                ACTION_RECEIPT -> {
                    // show ticket receipt
                    startMTicketAction(context, TickeosIntentBuilder().requestReceipt(ticketId))
                }
                ACTION_BUY_AGAIN -> {
                    // open the product to buy again
                    val rebuyAction = ticketMetaRepository.getTicketById(ticketId)?.rebuyNextAction ?: return
                    startMTicketAction(context, TickeosIntentBuilder().privShowProduct(rebuyAction, "rebuy_ticket"))
                }
            }
        }
    }

    /**
     * Returns a configured barcode only when the active backend has the secure-ticketing feature
     * and the ticket carries aztec content; otherwise it returns None. The content is
     * Base64-decoded into raw bytes, so invalid Base64 throws IllegalArgumentException inside the
     * combine block and fails the flow.
     */
    private fun createBarcodeConfiguration(
        ticket: BaseTicket,
        ticketMeta: BaseTicketMeta
    ): BarcodeConfiguration {
        val aztecCode = ticket.aztecContent
        val backend = BackendManager.getActiveBackend()
        return if (backend.hasFeatureSecureTicketingMotics() && aztecCode != null) {
            BarcodeConfiguration.Configured(
                content = BarcodeContent.Bytes(Base64.getDecoder().decode(aztecCode)),
                ticketSecurity = if (ticketMeta.isTicketSecurityEnabled) {
                    // When security is enabled, the active backend's moticsID is passed along with
                    // it.
                    TicketSecurity.Enabled(backend.moticsID)
                } else TicketSecurity.Disabled,
                useTicketSecurityFallback = ticketMeta.isTicketSecurityFallback,
            )
        } else BarcodeConfiguration.None
    }

    private fun createTopBarConfig(
        ticketMeta: BaseTicketMeta
    ): TopBarConfig? {
        // The receipt action requires the backend feature, a ticket not marked as an external
        // entitlement, and a non-null purchase id.
        val enableRequestReceiptAction = BackendManager.getActiveBackend().hasFeatureRequestReceipt()
                && ticketMeta.isExternalEntitlement.not()
                && ticketMeta.purchaseId != null
        // The buy-again action requires the backend feature, a non-external entitlement, and
        // canBuyAgain() returning true on the metadata.
        val enableBuyAgainAction = BackendManager.getActiveBackend().hasFeatureBuyAgain()
                && ticketMeta.isExternalEntitlement.not()
                && ticketMeta.canBuyAgain()

        // When neither action is enabled, no top bar config is returned at all, rather than one
        // with an empty action list.
        if (enableRequestReceiptAction.not() && enableBuyAgainAction.not()) {
            return null
        }

        return TopBarConfig(
            title = context.getString(R.string.eos_ms_tickeos_ticket_toolbar_title),
            actions = buildList {
                // Items are added in a fixed order, receipt first and then buy again, whichever of
                // them are enabled.
                if (enableRequestReceiptAction) {
                    add(ActionItem(
                        id = ACTION_RECEIPT,
                        icon = R.drawable.eos_ms_tickeos_ic_action_receipt_white,
                        title = R.string.eos_ms_tickeos_btn_request_receipt,
                    ))
                }

                if (enableBuyAgainAction) {
                    add(ActionItem(
                        id = ACTION_BUY_AGAIN,
                        icon = R.drawable.eos_ms_tickeos_ic_action_cart_white,
                        title = R.string.eos_ms_tickeos_btn_buy_again
                    ))
                }
            }
        )
    }

    /**
     * Starts the built intent with FLAG_ACTIVITY_CLEAR_TOP. If the given context is an Activity,
     * it is then finished; any other context only starts the new activity.
     */
    private fun startMTicketAction(context: Context, builder: TickeosIntentBuilder) {
        context.startActivity(
            builder.create(context).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )
        (context as? Activity)?.finish()
    }
}
