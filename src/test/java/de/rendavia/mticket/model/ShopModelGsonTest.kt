/*
 * Follows the shop's answers from JSON to the app's models. JsonConfig.json decodes the JSON into
 * the network layer's DTOs, fromDto turns them into models, and GsonUtils.getGson() writes and
 * reads the models the way the app stores them. The tests cover a ticket with meta and template
 * header, a priced cart with its corrections and errors, the product list with its category tree
 * and form fields, and how the adapters treat dates, corrections and product identifiers that are
 * missing or unknown.
 */
package de.rendavia.mticket.model

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.price.Correction
import de.rendavia.mticket.model.price.DateCorrection
import de.rendavia.mticket.model.price.SubProductCorrection
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.request.product.ProductEndpointResponse
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.model.ticket.TicketHeader
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.model.ticket.action.TicketActionExternal
import de.rendavia.mticket.model.ticket.action.TicketActionInternal
import haf.CartPriceResponseDto
import haf.JsonConfig
import haf.ProductsResponse
import haf.TreeNodeDto
import kotlinx.serialization.builtins.ListSerializer
import haf.TicketDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

/**
 * The shop's answers as the mobile service's DTOs hand them to the models, read through GsonUtils'
 * adapters: a ticket with its meta and template header, a priced cart with its corrections, the
 * product list with its category tree and form fields, and
 * the adapters' rules for missing and unknown values.
 */
@RunWith(RobolectricTestRunner::class)
class ShopModelGsonTest {

    /**
     * The app's shared Gson with all of GsonUtils' adapters, so each read here goes through the
     * same rules the app uses.
     */
    private val gson = GsonUtils.getGson()

    @Test
    fun ticketAnswerGivesMetaWithDatesAndTemplateWithHeader() {
        // The template is itself JSON, and gson.toJson below turns it into a quoted, escaped JSON
        // string so the ticket carries it as text.
        val template = """{"template_id":"1","purchase_id":"P1","backend_key":"local",
            "content":{"header":{"warn_time":300},"pages":["<p>Single ticket</p>"]}}"""
        val dto = JsonConfig.json.decodeFromString(TicketDto.serializer(), """{"ticket_id":"P1_local","purchase_id":"P1",
            "backend_key":"local","aztec_content":"UDE=","template":${gson.toJson(template)},
            "meta":{"purchase_id":"P1","title":"Single ticket","validity_begin":"2026-01-02 10:00:00",
            "validity_end":"2026-01-02 12:00:00","purchase_datetime":1767348000000,"price":2.80,"currency":"EUR",
            "next_actions":[{"action":"PRODUCT_TICKEOS_REBUY"},{"action":"PRODUCT_EXTERNAL_REBUY"},{"action":"PRODUCT_UNKNOWN"}]}}""")

        // fromDto builds both the meta and the template object from the DTO's fields.
        val ticket = BaseTicket.fromDto(dto)
        val meta = ticket.metaObject
        assertEquals("Single ticket", meta.title)
        // Validity begins at 10:00 and ends at 12:00 on the same day, so the difference is 2 ×
        // 3600 × 1000 = 7,200,000 milliseconds.
        assertEquals(2 * 3600 * 1000L, meta.validityEnd - meta.validityBegin)
        // A purchase time given as epoch milliseconds is kept as that same number.
        assertEquals(1767348000000, meta.purchaseDatetime)
        // compareTo ignores scale, unlike BigDecimal.equals, which would tell 2.80 from 2.8.
        assertEquals(0, BigDecimal("2.80").compareTo(meta.price))
        val actions: List<TicketAction?> = meta.ticketActions
        assertTrue(actions[0] is TicketActionInternal)
        assertTrue(actions[1] is TicketActionExternal)
        // The unknown action keeps its place in the list as null, so the third entry still exists.
        assertNull(actions[2])

        val header = ticket.templateObject!!.content.header
        assertTrue(header is TicketHeader)
        // The header is a TicketHeader because the template's header JSON has no type; its warn
        // time is the 300 from that JSON.
        assertEquals(300, header.warnTime)
        // a header without compilations is empty: the ticket screen shows its fallback header
        assertTrue(header.isEmpty)
        assertEquals("<p>Single ticket</p>", ticket.templateObject!!.content.pages[0])
    }

    @Test
    fun cartPriceAnswerGivesPricedProductsWithCorrections() {
        // The prices are JSON strings, so they keep their two decimal places when read as
        // BigDecimal.
        val dto = JsonConfig.json.decodeFromString(CartPriceResponseDto.serializer(), """{"transaction_key":"T1",
            "cart":{"currency":"EUR","total_price":"6.30","products":[{"guid":"g1","price":"3.50","currency":"EUR",
            "identifier":{"type":"TICKeos","service":"tickeos","id":"1"},"fields":{"product":{"tariff_zone":"AB"}},
            "corrections":[{"type":"date","field_name":"validation_date","field_request_block":"product","message":"moved"}],
            "errors":[{"field_name":"tariff_zone","field_request_block":"product","error_message":"check","error_code":"w"}]}]}}""")

        val response = CartPriceResponse.fromDto(dto)
        val cart = response.cart
        // BigDecimal("6.30") equals the total only because both sides have scale 2.
        assertEquals(BigDecimal("6.30"), cart.totalPrice)
        val product = cart.products[0]
        assertEquals(ProductIdentifier("TICKeos", "tickeos", "1"), product.productIdentifier)
        // The product's fields stay a JSON tree, read here by block and field name.
        assertEquals("AB", product.fields.getAsJsonObject("product").get("tariff_zone").asString)
        // The correction type "date" selects DateCorrection.
        assertTrue(product.corrections[0] is DateCorrection)
        assertEquals("tariff_zone", product.errors[0].fieldName)

        // written and read again, the cart keeps its product, price and corrections
        val again = gson.fromJson(gson.toJson(product), product.javaClass)
        // product.javaClass makes Gson read back the concrete class that was written.
        assertEquals(product.productIdentifier, again.productIdentifier)
        assertEquals(BigDecimal("3.50"), again.price)
        // A correction without a type reads as null, as the last test shows, so this proves the
        // written correction carries its "date" type.
        assertTrue(again.corrections[0] is DateCorrection)
    }

    @Test
    fun productListGivesCategoryTreeAndProductFields() {
        val response = JsonConfig.json.decodeFromString(ProductsResponse.serializer(), """{"products":[{
            "identifier":{"type":"TICKeos","service":"tickeos","id":"1"},"ticket_name":"Single ticket","currency":"EUR",
            "layout_blocks":[{"headline":"Single ticket","fields":[{"type":"choice","name":"tariff_zone","label":"Zones",
            "request_block":"product","content":{"type":"choice","required":true,"data_key":"zones",
            "choices":[{"key":"A","value":"Zone A"},{"key":"AB","value":"Zones A and B"}]}}]}]}],
            "categories":[{"type":"category","identifier":{"id":"1","type":"category"},"name":"Tickets",
            "resource_identifier":{"type":"image","path":"tickets.png"},
            "items":[{"type":"product","identifier":{"type":"TICKeos","service":"tickeos","id":"1"}}]}]}""")

        // the category tree as the product sync stores it, read back as the product list reads it
        val stored = JsonConfig.json.encodeToString(ListSerializer(TreeNodeDto.serializer()), response.categories)
        // The stored text is a JSON array of nodes, yet it reads as a ProductEndpointResponse
        // whose categoryTree holds those nodes as typed TreeNodes.
        val tree: List<TreeNode> = gson.fromJson(stored, ProductEndpointResponse::class.java).categoryTree
        val category = tree[0] as CategoryTreeNode
        assertEquals("Tickets", category.category.name)
        assertEquals("tickets.png", category.category.resourceIdentifier.path)
        val identifier = ProductIdentifier("TICKeos", "tickeos", "1")
        assertEquals(identifier, (category.items[0] as ProductTreeNode).productIdentifier)
        // getCategoriesOfProduct finds the categories whose items contain the given identifier,
        // here only "Tickets".
        assertEquals(listOf("Tickets"), CategoryTreeHelper.getCategoriesOfProduct(tree, identifier).map { it.name })

        // the product's form field with its content, written and read again
        val block = BaseLayoutBlock.fromDto(response.products[0].blocks[0])
        val again = gson.fromJson(gson.toJson(block), BaseLayoutBlock::class.java)
        // The field is looked up by name in the block read back from the written JSON.
        val field = again.getFieldByName("tariff_zone")
        assertEquals("product", field.requestBlock)
        assertEquals(true, field.content.required)
        assertEquals("zones", field.content.dataKey)
        // The choices keep their order through the round trip.
        assertEquals(listOf("A", "AB"), field.content.choices!!.map { it.key })
    }

    @Test
    fun adaptersReadMissingAndUnknownValuesAsTheirRulesSay() {
        // dates: the server's format or epoch milliseconds; anything else is no date
        assertEquals(Date(0), gson.fromJson("0", Date::class.java))
        // Text that is neither the server's format nor a number gives null rather than an
        // exception.
        assertNull(gson.fromJson("\"tomorrow\"", Date::class.java))
        // A JSON object is no date either and also reads as null.
        assertNull(gson.fromJson("{}", Date::class.java))

        // corrections: date and subproduct, an unknown or missing type is none
        assertTrue(gson.fromJson("""{"type":"subproduct"}""", Correction::class.java) is SubProductCorrection)
        // "zone" is not a known correction type, so the read gives null.
        assertNull(gson.fromJson("""{"type":"zone"}""", Correction::class.java))
        // A correction without a type also gives null.
        assertNull(gson.fromJson("""{"message":"no type"}""", Correction::class.java))

        // product identifiers: a numeric id as text, missing parts as the shop's own
        assertEquals(ProductIdentifier("TICKeos", "tickeos", "42"), gson.fromJson("""{"id":42}""", ProductIdentifier::class.java))
        // A numeric id of 42 becomes the text "42" with type "TICKeos" and service "tickeos"
        // filled in; here the given type and service are kept, and an id that is an object becomes
        // "-1".
        assertEquals(ProductIdentifier("external", "bike", "-1"),
            gson.fromJson("""{"type":"external","service":"bike","id":{}}""", ProductIdentifier::class.java))
        // A bare string instead of an object gives no identifier.
        assertNull(gson.fromJson("\"1\"", ProductIdentifier::class.java))
    }
}
