/*
 * Ticket model whose fields map to snake_case JSON keys through Gson. The meta and template fields
 * hold raw JSON strings, which are parsed on demand into BaseTicketMeta and BaseTicketTemplate.
 * fromDto builds an instance from a TicketDto and encodes its meta with kotlinx serialization, so
 * metaObject can later decode that string with Gson.
 */
package de.rendavia.mticket.model.ticket

import com.google.gson.annotations.SerializedName

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.BaseModel

import haf.TicketDto

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BaseTicket : BaseModel() {

    @SerializedName("ticket_id")
    private var ticket_id: String? = null

    @SerializedName("backend_key")
    var backendKey: String? = null

    @SerializedName("purchase_id")
    var purchaseId: String? = null

    @SerializedName("meta")
    var meta: String? = null

    var template: String? = null

    @SerializedName("aztec_content")
    var aztecContent: String? = null

    /**
     * Parses meta again on every read, so each access returns a new object and reflects later
     * changes to meta.
     */
    val metaObject: BaseTicketMeta
        get() = GsonUtils.getGson().fromJson(meta, BaseTicketMeta::class.java)

    /**
     * Marked transient so Gson leaves this cached object out of the ticket's JSON.
     */
    @Transient
    private var _templateObject: BaseTicketTemplate? = null

    // An explicitly set template object wins; otherwise the template JSON is parsed on each access.
    var templateObject: BaseTicketTemplate?
        get() {
            if (_templateObject == null && template != null) {
                // The parsed template is not stored, so unless the setter was called, repeated
                // reads give separate instances.
                return GsonUtils.getGson().fromJson(template, BaseTicketTemplate::class.java)
            }
            return _templateObject
        }
        set(templateObject) {
            this._templateObject = templateObject
        }

    var ticketId: String?
        get() = ticket_id ?: "${purchaseId}_$backendKey"
        set(value) {
            ticket_id = value
        }

    companion object {

        fun fromDto(ticketDto: TicketDto): BaseTicket {
            val ticket = BaseTicket()
            // Goes through the ticketId setter, so a null DTO id leaves the composed fallback id
            // in effect.
            ticket.ticketId = ticketDto.ticketId
            ticket.purchaseId = ticketDto.purchaseId
            ticket.backendKey = ticketDto.backendKey
            ticket.meta = Json.encodeToString(ticketDto.meta)
            ticket.template = ticketDto.template
            ticket.aztecContent = ticketDto.aztecContent
            return ticket
        }
    }
}
