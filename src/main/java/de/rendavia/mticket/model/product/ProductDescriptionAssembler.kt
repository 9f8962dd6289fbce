package de.rendavia.mticket.model.product

import android.content.Context

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.view.viewtypes.content.Choice
import de.tickeos.mobile.android.R

import com.google.gson.JsonObject
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ProductDescriptionAssembler(private val context: Context) {

    companion object {
        const val TAG = "ProductDescriptionAssembler"
    }

    /**
     * Field names left out of every description, matched exactly against the field name; the same
     * list is passed down to nested sub products.
     */
    private val sFieldBlacklist = mutableListOf("season_ticket_name", "personalization_switch")

    /**
     * Returns the first product whose identifier equals productId (type, service and id all
     * match), or null when none does.
     */
    private fun findProduct(productId: ProductIdentifier, products: List<BaseProduct>): BaseProduct? {
        products.forEach {
            if (it.getProductIdentifier() == productId) {
                return it
            }
        }
        return null
    }

    private fun getArrayValueFromJson(field: BaseLayoutField, jsonArray: JsonArray): String {
        val strBuilder = StringBuilder()
        for (i in 0 until jsonArray.size()) {
            if (jsonArray[i] is JsonPrimitive) {
                val primitive = (jsonArray[i] as JsonPrimitive).asString

                strBuilder.append(getBeautifulValue(field, primitive))

                // The separator depends on the index, so values come out as "a, b, c" with none
                // after the last element.
                if (i < jsonArray.size() - 1) strBuilder.append(", ")
            }
        }
        return strBuilder.toString()
    }

    /**
     * Returns a beautifully formatted date string for product descriptions.
     *
     * @param value The current value, typically in a backend format (yyyy-MM-dd HH:mm:ss)
     * @return The beautifully formatted date; if the parsing fails, the original String is returned
     */
    private fun getBeautifulDateValue(field: BaseLayoutField, value: String): String {
        try {
            // Input must match the backend pattern. For example, "1990-05-17 08:30:00" becomes
            // "17.05.1990" for customer_birthday and "17.05.1990 08:30:00" for any other field.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)
            val date = simpleDateFormat.parse(value)
            val outFormat = if (field.content?.dataKey != null) {
                if (field.content?.dataKey?.equals("customer_birthday")!!) SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
                else SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY)
            }
            else SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY)
            if (date != null) {
                return outFormat.format(date)
            }
        } catch (e: ParseException) {
            // On a parse failure the raw input is returned unchanged below.
            LogCat.stackTrace(TAG, e)
        }

        //Beautification failed, return same value
        return value
    }

    /**
     * Returns a more beautifully formatted value for product descriptions.
     *
     * @param field BaseLayoutField object
     * @param value The current value, typically in a backend format
     * @return The beautifully formatted value; if date parsing fails, the original String is returned
     */
    private fun getBeautifulValue(field: BaseLayoutField, value: String): String {
        // A matching choice key wins over date formatting, so a field with choices shows the
        // choice value; with no match the value falls through.
        if (field.content?.choices != null) {
            val choices = Choice.fromChoiceDtoList(field.content?.choices)
            for (choice in choices) {
                if (choice.key.equals(value)) {
                    return choice.value!!
                }
            }
        }
        if (field.content?.type != null && field.content?.type == "date") {
            return getBeautifulDateValue(field, value)
        } else if(field.name.equals("validation_date")){
            return getBeautifulDateValue(field, value)
        }

        return value
    }

    /**
     * Reads the element under requestBlock, then name. Returns null when either key is missing or
     * the element is of none of the three handled kinds; the caller then skips the field.
     */
    private fun getValueFromJson(field: BaseLayoutField, jsonObject: JsonObject): String? {
        val block = field.requestBlock
        val name = field.name
        if (jsonObject.has(block) && jsonObject.getAsJsonObject(block).has(name)) {
            val prop = jsonObject.getAsJsonObject(block).get(name)

            @Suppress("IfThenToElvis")
            if (prop is JsonPrimitive) {
                // return beautified value for primitive elements
                val primitive = prop.asString
                return getBeautifulValue(field, primitive)
            } else if(prop is JsonObject) {
                // return json object string if value is a json object
                return prop.toString()
            } else if(prop is JsonArray) {
                // return beautified value for array
                val array = prop.asJsonArray
                return getArrayValueFromJson(field, array)
            } else {
                LogCat.v(TAG, "getValueFromJson skipped for JsonElement with name=$name")
            }
        } else {
            LogCat.v(TAG, "getValueFromJson not found name=$name")
        }
        return null
    }

    private fun isFieldInBlacklist(fieldBlacklist: List<String>?, field: BaseLayoutField): Boolean {
        // A null list excludes nothing; names must match exactly.
        if (fieldBlacklist == null) return false
        fieldBlacklist.forEach {
            if (it == field.name) return true
        }
        return false
    }

    fun getDescription(cart: CartProduct, products: List<BaseProduct>): String {
        return getDescription(cart, products, sFieldBlacklist)
    }

    fun getDescription(cart: CartProduct, products: List<BaseProduct>, blacklist: List<String>): String {
        val description = StringBuilder()
        // The cart is serialised once so every layout field can be looked up by block and name.
        val jsonObject = GsonUtils.getGson().toJsonTree(cart).asJsonObject
        val productId = cart.getProductIdentifier()
        val rootProduct = findProduct(productId, products)

        if (rootProduct == null) {
            // there is no selected product with that id in the product list
            return context.getString(R.string.eos_ms_tickeos_unknown_product)
        }
        description.append(rootProduct.getTicketName())
        // The ticket name is always the first line, followed by the field entries.
        description.append("\n")
        try {
            // A null layout block list throws here and is caught below, leaving only the ticket
            // name.
            for (block in rootProduct.getLayoutBlocks()!!) {
                for (field in block.fields) {
                    //Ignore blacklisted fields
                    if (isFieldInBlacklist(blacklist, field)) continue // check blacklist
                    val value = getValueFromJson(field, jsonObject)
                    if (value != null) {
                        if (field.isSubProductField) {
                            // value is a JSON String for SubProducts
                            // therefore we need to create a SubProduct object to build the description
                            val subProduct = GsonUtils.getGson().fromJson(value, CartProduct::class.java) as CartProduct
                            val subDescription = getDescription(subProduct, products, blacklist)
                            if (subDescription.isNotEmpty()) {
                                description.append(field.label)
                                description.append(": ")
                                description.append(subDescription)
                                description.append("\n")
                            }
                        } else {
                            // take the value according to the field IDs name
                            description.append(field.label)
                            description.append(": ")
                            description.append(value)
                            description.append("\n")
                        }
                    }
                }
            }

            //We trim the blank spaces at start and end of the string
            return description.toString().trim { it <= ' ' }
        } catch (e: Exception) {
            // Whatever was appended before the exception is still returned; the trim strips
            // spaces, line breaks and control characters at both ends.
            LogCat.stackTrace(TAG, e)
        }

        //We trim the blank spaces at start and end of the string
        return description.toString().trim { it <= ' ' }
    }
}
