/*
 * Turns one JSON object into the option item subclass named by its "type" field, for Gson.
 * deserialize reads that field, looks up the concrete class in classMap, and hands the same JSON
 * back to Gson's context to fill that class. It then gives the new item the fragment and Context
 * held by this deserializer and resolves its texts through resolveResourceStrings. JSON that is
 * not an object, or a type with no entry, yields null rather than an exception.
 */
package de.rendavia.mticket.options

import android.content.Context
import de.rendavia.mticket.gson.GsonHelper
import de.rendavia.mticket.options.items.BackendOptionItem
import de.rendavia.mticket.options.items.BaseOptionItem
import de.rendavia.mticket.options.items.BrowserOptionItem
import de.rendavia.mticket.options.items.CredentialsChangeOptionItem
import de.rendavia.mticket.options.items.CustomerDataOptionItem
import de.rendavia.mticket.options.items.DeleteAccountOptionItem
import de.rendavia.mticket.options.items.EmailOptionItem
import de.rendavia.mticket.options.items.FingerprintOptionItem
import de.rendavia.mticket.options.items.GeolocationOptionItem
import de.rendavia.mticket.options.items.LinkExternalEntitlementOptionItem
import de.rendavia.mticket.options.items.LoginOptionItem
import de.rendavia.mticket.options.items.MessageOptionItem
import de.rendavia.mticket.options.items.PaymentOptionItem
import de.rendavia.mticket.options.items.PlayStoreOptionItem
import de.rendavia.mticket.options.items.PrefillCustomerDataAtUnregisteredPurchaseOptionItem
import de.rendavia.mticket.options.items.SeasonTicketManagementOptionItem
import de.rendavia.mticket.options.items.SubscriptionOptionItem
import de.rendavia.mticket.options.items.TConnectOptionItem
import de.rendavia.mticket.options.items.WebViewOptionItem
import de.rendavia.mticket.options.items.XiXoBillingOptionItem
import de.rendavia.mticket.options.items.XiXoSettingsOptionItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * This class is responsible for the creation of all types of {@link BaseOptionItem}. All those item
 * types have to be listed in [classMap].
 */
@Suppress("JoinDeclarationAndAssignment")
class BaseOptionItemDeserializer(
    private val mContext: Context,
    private val mFragment: InfoOptionFragment
) : JsonDeserializer<BaseOptionItem> {

    companion object {
        /**
         * JSON field whose string value picks the entry in classMap.
         */
        private const val KEY_TYPE = "type"
    }

    /**
     * Maps each accepted "type" string to its item class; adding an item type requires an entry
     * here, or its JSON deserializes to null. For example, {"type":"email"} becomes an
     * EmailOptionItem.
     */
    private val classMap = mapOf<String, Class<out BaseOptionItem>>(
            "biometric" to FingerprintOptionItem::class.java,
            "backend" to BackendOptionItem::class.java,
            "delete_account" to DeleteAccountOptionItem::class.java,
            "subscription" to SubscriptionOptionItem::class.java,
            "browser" to BrowserOptionItem::class.java,
            "customer_data" to CustomerDataOptionItem::class.java,
            "tconnect_permissions" to TConnectOptionItem::class.java,
            "customer_data_prefill" to PrefillCustomerDataAtUnregisteredPurchaseOptionItem::class
                    .java,
            "change_credentials" to CredentialsChangeOptionItem::class.java,
            "email" to EmailOptionItem::class.java,
            "external" to LinkExternalEntitlementOptionItem::class.java,
            "location" to GeolocationOptionItem::class.java,
            "login" to LoginOptionItem::class.java,
            "payment" to PaymentOptionItem::class.java,
            "playstore" to PlayStoreOptionItem::class.java,
            "message" to MessageOptionItem::class.java,
            "season_ticket" to SeasonTicketManagementOptionItem::class.java,
            "webview" to WebViewOptionItem::class.java,
            "xixo_settings" to XiXoSettingsOptionItem::class.java,
            "xixo_billing" to XiXoBillingOptionItem::class.java
    )

    /**
     * Attaches the fragment and context to the item and resolves its text and info from the
     * app resources.
     */
    private fun resolveResourceStrings(fragment: InfoOptionFragment, context: Context,
                                           item: BaseOptionItem) {
        // Runs once the item exists, because Gson only fills JSON fields and does not set the
        // fragment or Context.
        with(item) {
            setOptionFragment(fragment)
            setContext(context)
            // Called after setContext, with resources taken from the same Context.
            resolveTextAndInfo(context.resources)
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseOptionItem? {
        // Stays null on every early exit, so the caller receives null rather than an exception for
        // input it cannot map.
        var item: BaseOptionItem? = null

        // Arrays, primitives and JSON null skip straight to returning null.
        if (json is JsonObject) {
            val type = GsonHelper.getString(json, KEY_TYPE)
            // An unknown or absent type returns null at once and never reaches Gson's field
            // mapping.
            val clazz = classMap[type] ?: return item
            // Deserializes into the concrete class, so the subclass's own fields are read from the
            // same JSON object.
            item = context.deserialize(json, clazz)

            // context.deserialize may give null, and in that case resolveResourceStrings is
            // skipped.
            if (item != null) {
                resolveResourceStrings(mFragment, mContext, item)
            }
        }
        return item
    }
}
