/*
 * Builds one Gson instance at class load with the app's custom adapters and hands it out through
 * getGson, so every caller parses and writes JSON the same way. Static fields and blocks run in
 * textual order, so treeListType is already assigned when the static block registers adapters
 * against it. isNull and asObjectOrNull help read JsonElement trees in which a missing value may
 * be either a Java null or a JSON null.
 */
package de.rendavia.mticket.common;

import de.rendavia.mticket.gson.adapter.AppDeserializer;
import de.rendavia.mticket.gson.adapter.CategoryTreeDeserializer;
import de.rendavia.mticket.gson.adapter.CategoryTreeSerializer;
import de.rendavia.mticket.gson.adapter.CorrectionDeserializer;
import de.rendavia.mticket.gson.adapter.DateDeserializer;
import de.rendavia.mticket.gson.adapter.IntegerTypeAdapter;
import de.rendavia.mticket.gson.adapter.JsonValueMapTypeAdapter;
import de.rendavia.mticket.gson.adapter.PaymentInitParametersDeserializer;
import de.rendavia.mticket.gson.adapter.ProductEndpointResponseDeserializer;
import de.rendavia.mticket.gson.adapter.ProductIdentifierDeserializer;
import de.rendavia.mticket.gson.adapter.StorageResponseDeserializer;
import de.rendavia.mticket.gson.adapter.TickeosNodeDeserializer;
import de.rendavia.mticket.gson.adapter.TicketActionGsonAdapter;
import de.rendavia.mticket.gson.adapter.TicketHeaderContentDeserializer;
import de.rendavia.mticket.gson.adapter.TicketHeaderDeserializer;
import de.rendavia.mticket.gson.adapter.TreeNodeDeserializer;
import de.rendavia.mticket.model.JsonValueMap;
import de.rendavia.mticket.model.content.ChangeableIf;
import de.rendavia.mticket.model.content.ChangeableIfDeserializer;
import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.model.ticket.Header;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.request.product.ProductEndpointResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class GsonUtils {

    /**
     * Assigned only in the static block, and Gson instances are thread-safe, so this one instance
     * can be shared by all callers.
     */
    private static Gson sGson;

    /**
     * A generic list type cannot be written as a class literal, so it is captured through a
     * TypeToken subclass. Adapters registered against it apply only to that exact parameterized
     * type, not to other lists.
     */
    public static Type treeListType = new TypeToken<List<TreeNode>>(){}.getType();

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(JsonValueMap.class, new JsonValueMapTypeAdapter());
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gsonBuilder.registerTypeAdapter(Correction.class, new CorrectionDeserializer());
        gsonBuilder.registerTypeAdapter(TicketHeaderContent.class, new TicketHeaderContentDeserializer());
        gsonBuilder.registerTypeAdapter(ChangeableIf.class, new ChangeableIfDeserializer());
        gsonBuilder.registerTypeAdapter(InitParameters.class, new PaymentInitParametersDeserializer());
        gsonBuilder.registerTypeAdapter(App.class, new AppDeserializer());
        gsonBuilder.registerTypeAdapter(TickeosNode.class, new TickeosNodeDeserializer());
        gsonBuilder.registerTypeAdapter(ProductEndpointResponse.class, new ProductEndpointResponseDeserializer());
        // The list type is registered here and again two lines below, and Gson tries later
        // registrations first, so the order of these two lines matters where both adapters handle
        // the same direction.
        gsonBuilder.registerTypeAdapter(treeListType, new CategoryTreeDeserializer());
        gsonBuilder.registerTypeAdapter(TreeNode.class, new TreeNodeDeserializer());
        gsonBuilder.registerTypeAdapter(treeListType, new CategoryTreeSerializer());
        gsonBuilder.registerTypeAdapter(Header.class, new TicketHeaderDeserializer());
        gsonBuilder.registerTypeAdapter(TicketAction.class, new TicketActionGsonAdapter());
        gsonBuilder.registerTypeAdapter(StorageResponse.class, new StorageResponseDeserializer());
        gsonBuilder.registerTypeAdapter(ProductIdentifier.class, new ProductIdentifierDeserializer());
        gsonBuilder.disableHtmlEscaping();
        sGson = gsonBuilder.create();
    }

    public static boolean isNull(JsonElement el) {
        // Treats a missing element and an explicit JSON null the same way.
        return el == null || el instanceof JsonNull;
    }

    public static JsonObject asObjectOrNull(JsonElement el) {
        // A non-null element that is not an object makes getAsJsonObject throw
        // IllegalStateException rather than return null.
        return (isNull(el)) ? null : el.getAsJsonObject();
    }

    public static Gson getGson() {
        return sGson;
    }
}
