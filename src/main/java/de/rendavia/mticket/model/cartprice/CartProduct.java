/*
 * Models one cart entry: a product identifier, a guid, a JSON object of field values, optional
 * personalization JSON, string-keyed subproducts that are themselves CartProducts, plus validation
 * errors, corrections, price and purchase flags. Instances come from backend DTOs through fromDto,
 * or from a preset through fromProductPresetResponseDto, and go back out through toDto, which
 * recurses over subproducts. They travel between Android components as a Parcelable whose write
 * and read sequences must match value for value. Locations, zones, origin, quantity and validation
 * date are keys inside fields, so their accessors convert to and from JSON with the shared Gson.
 * Cart lifetime is stamped from network time and checked against a backend offset.
 */
package de.rendavia.mticket.model.cartprice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.DefaultJsonUtils;
import de.rendavia.mticket.common.GsonParcelUtils;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ExternalProductIdentification;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.StandardProductIdentification;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.request.product.ProductEndpointResponse;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

import haf.CartProductDto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.JsonTreeReader;
import haf.ProductPresetDto;
import haf.ProductPresetEntryDto;
import com.google.gson.reflect.TypeToken;
import haf.CorrectionFromDto;
import haf.CorrectionToDto;
import haf.ValidationErrorFromDto;
import haf.ValidationErrorToDto;
import androidx.collection.ArrayMap;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This is a product that has passed creation phase and been added in the cart
 * state. Contains
 * <p>
 * {@link #guid}, a unique identifier for this instance
 * <p>
 * {@link #fields}, that specify the property values of the product,such as
 * counter, validity etc.
 * <p>
 * {@link #personalization}, that specify datum for various personalization
 * needs such as first name etc.
 * <p>
 * {@link #subproducts}, that are related to this product and may contain their
 * own properties and personalization
 * <p>
 * {@link #errors}, a list of errors that have occurred
 * <p>
 * {@link #corrections}, a list of corrections that may be displayed
 * <p>
 * properties are hold in a generic json object
 */
public class CartProduct implements StandardProductIdentification, ExternalProductIdentification, Parcelable {

    /**
     * Parcel creator; createFromParcel hands off to the Parcel constructor, which depends on
     * reading values in exactly the sequence writeToParcel writes them.
     */
    public static final Creator<CartProduct> CREATOR = new Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel in) {
            return new CartProduct(in);
        }

        @Override
        public CartProduct[] newArray(int size) {
            return new CartProduct[size];
        }
    };
    public static final String TAG = "CartProduct";
    /**
     * Sole identity key: equals and hashCode look only at this value.
     */
    private String guid;
    private ProductIdentifier identifier;
    /**
     * Starts as an empty object so the location, zone, origin and quantity setters can add keys on
     * a fresh instance; fromDto sets it to null when the DTO carries no fields.
     */
    private JsonObject fields = new JsonObject();
    private JsonObject personalization;
    /**
     * Each value is a full CartProduct, so DTO conversion and parceling recurse through the whole
     * tree.
     */
    private Map<String, CartProduct> subproducts;
    /**
     * Empty by default; the Parcel constructor sets errors and corrections to null when their flag
     * byte is 0.
     */
    private List<ValidationError> errors = new ArrayList<>();
    private List<Correction> corrections = new ArrayList<>();
    private boolean similar_purchase;
    private boolean similar_purchase_confirmed;
    private BigDecimal price;
    private String credit_amount;
    private boolean purchaseableAnonymous;
    private String currency;
    private int product_id;
    private String ticket_matching_name;
    /**
     * -1 means never stamped; shouldStayInCart treats such a product as one to remove.
     */
    private long lastUpdatedInCart = -1;
    private List<String> categories = new ArrayList<>();
    private String ticketName;
    /**
     * Holds the path, ref and service values returned by the product identification getters.
     */
    private HashMap<String, String> params = new HashMap<>();
    /** Identifies the device, this product is bound to. */
    private String device_identifier;

    public CartProduct() {
        // nothing to do
    }

    public CartProduct(ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; any change on one side must be
     * mirrored on the other, or every later value is read from the wrong place.
     */
    public CartProduct(Parcel in) {
        guid = in.readString();
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        ticket_matching_name = in.readString();
        fields = GsonUtils.asObjectOrNull(GsonParcelUtils.readFromParcel(in));
        personalization = GsonUtils.asObjectOrNull(GsonParcelUtils.readFromParcel(in));
        // A fresh ArrayMap is always assigned, so after unparceling the subproducts map is
        // non-null.
        Map<String, CartProduct> subproducts = new ArrayMap<>();
        in.readMap(subproducts, ArrayMap.class.getClassLoader());
        this.subproducts = subproducts;
        // A 0x01 flag means a list follows; otherwise null is restored, mirroring the null check
        // in writeToParcel.
        if (in.readByte() == 0x01) {
            errors = new ArrayList<>();
            in.readList(errors, ValidationError.class.getClassLoader());
        } else {
            errors = null;
        }
        if (in.readByte() == 0x01) {
            corrections = new ArrayList<>();
            in.readList(corrections, Correction.class.getClassLoader());
        } else {
            corrections = null;
        }
        // Price was written with writeValue, so a null price survives the round trip.
        price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        similar_purchase = in.readByte() != 0;
        similar_purchase_confirmed = in.readByte() != 0;
        credit_amount = in.readString();
        purchaseableAnonymous = in.readByte() != 0;
        currency = in.readString();
        lastUpdatedInCart = in.readLong();
        categories = in.readArrayList(ArrayList.class.getClassLoader());
        ticketName = in.readString();
        params = new HashMap<>();
        in.readMap(params, HashMap.class.getClassLoader());
        device_identifier = in.readString();
    }

    /**
     * Used by toDto's toMap collector; converts one subproduct, which in turn converts its own
     * subproducts.
     */
    private static CartProductDto entryToDto(Map.Entry<String, CartProduct> entry) {
        return entry.getValue().toDto();
    }

    private static CartProduct fromDtoEntry(Map.Entry<String, CartProductDto> entry) {
        return CartProduct.fromDto(entry.getValue());
    }

    /**
     * Preset entries carry only an identifier, so each resulting subproduct has no guid and empty
     * fields.
     */
    private static CartProduct fromProductPresetResponseDtoEntry(Map.Entry<String, ProductPresetEntryDto> entry) {
        return new CartProduct(ProductIdentifier.fromDto(entry.getValue().getIdentifier()));
    }

    /**
     * Rebuilds a product from a backend DTO. Values the DTO lacks, namely lastUpdatedInCart,
     * categories, ticket names and params, keep their constructor defaults.
     */
    public static CartProduct fromDto(CartProductDto dto) {
        CartProduct cartProduct = new CartProduct();
        cartProduct.guid = dto.getGuid();
        cartProduct.setProductIdentifier(dto.getIdentifier() != null ? ProductIdentifier.fromDto(dto.getIdentifier()) : null);
        // Fields and personalization are copied by printing the DTO JSON and parsing it again with
        // Gson.
        cartProduct.fields = dto.getFields() != null ? GsonUtils.getGson()
                .fromJson(dto.getFields().toString(), JsonObject.class) : null;
        cartProduct.personalization = dto.getPersonalization() != null ? GsonUtils.getGson()
                .fromJson(dto.getPersonalization().toString(), JsonObject.class) : null;
        // A missing subproduct map stays null here, whereas toDto later sends an empty map for
        // null.
        cartProduct.subproducts = dto.getSubproducts() != null ? dto.getSubproducts()
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        CartProduct::fromDtoEntry)) : null;
        // Collecting always yields a list, so errors and corrections are non-null after fromDto.
        cartProduct.errors = ListUtils.safe(dto.getErrors())
                .stream()
                .map(new ValidationErrorFromDto())
                .collect(Collectors.toList());
        cartProduct.corrections = ListUtils.safe(dto.getCorrections())
                .stream()
                .map(new CorrectionFromDto())
                .collect(Collectors.toList());
        // Boxed Booleans that are null become false, here and for the anonymous purchase flag.
        cartProduct.similar_purchase = dto.getSimilarPurchase() != null && dto.getSimilarPurchase();
        cartProduct.similar_purchase_confirmed = dto.getSimilarPurchaseConfirmed() != null && dto.getSimilarPurchaseConfirmed();
        cartProduct.price = dto.getPrice();
        cartProduct.credit_amount = dto.getCreditAmount();
        cartProduct.purchaseableAnonymous = dto.getPurchaseableAnonymous() != null && dto.getPurchaseableAnonymous();
        cartProduct.currency = dto.getCurrency();
        cartProduct.device_identifier = dto.getDeviceIdentifier();
        return cartProduct;
    }

    /**
     * Builds a skeleton from a preset: only the identifiers of the product and of each subproduct
     * are set.
     */
    public static CartProduct fromProductPresetResponseDto(ProductPresetDto dto) {
        CartProduct cartProduct = new CartProduct();
        cartProduct.setProductIdentifier(ProductIdentifier.fromDto(dto.getIdentifier()));
        cartProduct.subproducts = dto.getProducts()
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        CartProduct::fromProductPresetResponseDtoEntry));
        return cartProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        CartProduct other = (CartProduct) o;
        if (guid == null) {
            return other.guid == null;
        }
        return guid.equals(other.guid);

    }

    /**
     * Returns the start location, end location and all via locations in a list
     *
     */
    public List<BaseLocation> getAllLocations() {
        // Result order is start, destination, then vias; each getter parses fields again, and a
        // missing key adds nothing.
        ArrayList<BaseLocation> result = new ArrayList<>();

        if (this.getStartLocation() != null) {
            result.add(this.getStartLocation());
        }

        if (this.getDestinationLocation() != null) {
            result.add(this.getDestinationLocation());
        }

        if (this.getViaLocations() != null && !this.getViaLocations().isEmpty()) {
            result.addAll(this.getViaLocations());
        }

        return result;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<Correction> getCorrections() {
        return corrections;
    }

    public String getCreditAmount() {
        return credit_amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Nullable
    public BaseLocation getDestinationLocation() {
        // A missing key gives null, since Gson returns null for a null JsonElement.
        JsonElement json = fields.get("destination");
        return GsonUtils.getGson().fromJson(json, BaseLocation.class);
    }

    public void setDestinationLocation(@Nullable BaseLocation destination) {
        // Passing null stores JSON null via toJsonTree, which the getter reads back as null.
        fields.add("destination", GsonUtils.getGson().toJsonTree(destination));
    }

    /** Gets the device identifier of this product. */
    public String getDeviceIdentifier() {
        return device_identifier;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public JsonObject getFields() {
        return fields;
    }

    public void setFields(JsonObject fields) {
        this.fields = fields;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean getHasSimilarPurchaseConfirmed() {
        return similar_purchase_confirmed;
    }

    public void setHasSimilarPurchaseConfirmed(boolean similar_purchase_confirmed) {
        this.similar_purchase_confirmed = similar_purchase_confirmed;
    }

    public long getLastUpdatedInCart() {
        return lastUpdatedInCart;
    }

    /**
     * A missing or JSON-null origin reads as "direct"; any other value is returned as a string, so
     * a stored 5 reads as "5".
     */
    public String getOrigin() {
        return fields.get("origin") != null && !(fields.get("origin") instanceof JsonNull)
                ? fields.get("origin").getAsString()
                : "direct";
    }

    public void setOrigin(String origin) {
        fields.addProperty("origin", origin);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public JsonObject getPersonalization() {
        return personalization;
    }

    public void setPersonalization(JsonObject personalization) {
        this.personalization = personalization;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getProductId() {
        return product_id;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return identifier;
    }

    @Override
    public String getProductPath() {
        // The identification getters read the path, ref and service keys of params; a missing key
        // gives null.
        return params.get("path");
    }

    @Override
    public String getProductRef() {
        return params.get("ref");
    }

    @Override
    public String getProductService() {
        return params.get("service");
    }

    public boolean getSimilarPurchase() {
        return similar_purchase;
    }

    @Nullable
    public BaseLocation getStartLocation() {
        JsonElement json = fields.get("location");
        return GsonUtils.getGson().fromJson(json, BaseLocation.class);
    }

    public void setStartLocation(@Nullable BaseLocation startLocation) {
        fields.add("location", GsonUtils.getGson().toJsonTree(startLocation));
    }

    public Map<String, CartProduct> getSubProducts() {
        return subproducts;
    }

    @Nullable
    public String getTicketMatchingName() {
        return ticket_matching_name;
    }

    @Nullable
    public String getTicketName() {
        return ticketName;
    }

    @Nullable
    public List<BaseLocation> getViaLocations() {
        // The TypeToken keeps the generic element type so Gson builds BaseLocation entries; a
        // missing via key returns null, not an empty list.
        Type type = new TypeToken<ArrayList<BaseLocation>>() {
        }.getType();
        JsonElement json = fields.get("via");
        Gson gson = GsonUtils.getGson();
        TypeToken<?> typeToken = TypeToken.get(type);
        return (List<BaseLocation>) (json == null ? null : gson.fromJson(new JsonTreeReader(json), typeToken));
    }

    public void setViaLocations(List<BaseLocation> viaLocations) {
        fields.add("via", GsonUtils.getGson().toJsonTree(viaLocations));
    }

    /**
     * return a list of zones
     * <ul>
     * <li>empty if not set.</li>
     * <li>a string value is split at commas (e.g "12,13")</li>
     * <li>a JsonArray contributes its primitive entries</li>
     * </ul>
     *
     * @return List of Strings
     */
    public List<String> getZones() {
        // For example a string "12,13" yields two entries; an array mixing primitives and objects
        // keeps only the primitives; JSON null matches neither branch and gives an empty list.
        List<String> zones = new ArrayList<>();

        if (fields.get("zones") != null) {
            JsonElement zonesJson = fields.get("zones");
            if (zonesJson instanceof JsonPrimitive) {
                zones.addAll(Arrays.asList(zonesJson.getAsJsonPrimitive().getAsString().split(",")));
            } else if (zonesJson instanceof JsonArray) {
                JsonArray arrayZones = zonesJson.getAsJsonArray();
                for (JsonElement zone : arrayZones) {
                    if (zone instanceof JsonPrimitive) {
                        zones.add(zone.getAsString());
                    }
                }
            }
        }

        return zones;
    }

    /**
     * Sets the zones for this {@link CartProduct}.
     *
     * @param zones are the zones, which shall be set
     */
    public void setZones(List<String> zones) {
        // Stored as a JSON array, so getZones reads it back through the array branch.
        fields.add("zones", GsonUtils.getGson().toJsonTree(zones).getAsJsonArray());
    }

    /**
     * @return A boolean indicating whether this product has corrections or not.
     */
    public boolean hasCorrections() {
        return !ListUtils.isListEmpty(corrections);
    }

    public boolean hasCreditAmount() {
        return credit_amount != null;
    }

    /**
     * @return A boolean indicating whether this product has errors or not.
     */
    public boolean hasErrors() {
        return !ListUtils.isListEmpty(errors);
    }

    public boolean hasValidationDate() {
        // Only checks that the key is present.
        return fields.get("validation_date") != null;
    }

    @Override
    public int hashCode() {
        // Derived from guid alone, consistent with equals.
        return 31 + (guid == null ? 0 : guid.hashCode());
    }

    public boolean isAnonPurchaseable() {
        return purchaseableAnonymous;
    }

    @Override
    public boolean isExternalProduct() {
        // Delegates to the identifier, so it must be set first.
        return getProductIdentifier().isExternalProduct();
    }

    /**
     * @return true if the product is bound to a device identifier.
     */
    public boolean isTicketSecureProviderRequired() {
        // Both null and an empty string count as not bound.
        return device_identifier != null && !device_identifier.isEmpty();
    }

    public void setCorrections(List<Correction> corrections) {
        this.corrections = corrections;
    }

    public void setCreditAmount(String creditAmount) {
        credit_amount = creditAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /** Sets the device identifier of this product. */
    public void setDeviceIdentifier(String deviceIdentifier) {
        device_identifier = deviceIdentifier;
    }

    public void setErrors(List<ValidationError> errors) {
        this.errors = errors;
    }

    /**
     * Fills the categories and ticketName from the given product, using the
     * cached category tree.
     *
     * @param context The base class interface for the current context, which is needed to load the categories.
     * @param product The base abstract class for a product that is needed to be matched with the categories.
     */
    public void setNameAndCategory(Context context, BaseProduct product) {
        // A null product leaves all values unchanged.
        if (product == null) {
            return;
        }
        ticketName = product.getTicketName();
        ticket_matching_name = product.getTicketMatchingName();
        // Recreated if null and cleared before refilling, so repeated calls replace the names
        // instead of appending.
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.clear();
        // Reads the cached category tree; the default JSON object lets parsing still produce a
        // response when nothing is cached.
        String categoryCache = SharedPrefs.readString(context, MobileShopPrefKey.CATEGORIES_TREE, "{}");
        ProductEndpointResponse productEndpointResponse = GsonUtils.getGson()
                .fromJson(categoryCache, ProductEndpointResponse.class);
        // Only the category names are kept.
        List<Category> categories = CategoryTreeHelper.getCategoriesOfProduct(productEndpointResponse.getCategoryTree(), product);
        for (Category c : categories) {
            this.categories.add(c.getName());
        }
    }

    public void setProductIdentifier(ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    public void setPurchaseableAnonymous(boolean purchaseableAnonymous) {
        this.purchaseableAnonymous = purchaseableAnonymous;
    }

    public void setQuantity(int quantity) {
        // Stored as a JSON number inside fields.
        fields.addProperty("quantity", quantity);
    }

    public void setSimilarPurchase(boolean has_similar_purchase) {
        similar_purchase = has_similar_purchase;
    }

    public void setSubProducts(Map<String, CartProduct> subproducts) {
        this.subproducts = subproducts;
    }

    public void setUpdatedInCartTime(Context context) {
        // Uses network time rather than the device clock, matching the clock used in
        // shouldStayInCart.
        lastUpdatedInCart = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
    }

    public void setValidationDate(Calendar validationDate) {
        // %tF and %tT give the date as year-month-day followed by a space and hour:minute:second.
        fields.addProperty("validation_date", String.format("%tF %tT", validationDate, validationDate));
    }

    /**
     * Determines if the cart product should stay in the cart by taking into account the delete
     * offset and the time it was added to the cart.
     *
     * @param context The base class interface for the current context, which is needed to for checking the current time.
     * @return boolean TRUE if the product should stay in the cart otherwise FALSE if it should be removed from the cart.
     */
    public boolean shouldStayInCart(Context context) {
        // Example: with lastUpdatedInCart at 1,000,000 and network time at 1,200,000, the product
        // stays only if the backend offset is at least 200,000.
        long networkTime = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
        // an update time up to five minutes ahead of the network time is still accepted
        if (lastUpdatedInCart == -1 || lastUpdatedInCart - 300000L > networkTime) {
            return false;
        } else {
            // Stays until the offset has elapsed since the last update; the boundary itself still
            // counts as staying.
            return networkTime <= lastUpdatedInCart + BackendManager.getActiveBackend().getCartProductDeleteOffset();
        }
    }

    public CartProductDto toDto() {
        // Needs a non-null identifier. Null personalization becomes an empty JSON object and null
        // subproducts an empty map; fields are converted by printing and re-parsing the JSON text.
        // Local-only values such as lastUpdatedInCart, categories and params are not sent.
        return new CartProductDto(this.guid, this.getProductIdentifier().toDto(),
                DefaultJsonUtils.stringToKotlinJsonObject(fields.toString()),
                personalization != null ? DefaultJsonUtils.stringToKotlinJsonObject(personalization.toString()) : new kotlinx.serialization.json.JsonObject(new HashMap()), subproducts != null ? subproducts
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        CartProduct::entryToDto)) : Collections.emptyMap(),
                errors.stream().map(new ValidationErrorToDto()).collect(
                Collectors.toList()), corrections.stream().map(new CorrectionToDto()).collect(Collectors.toList()), similar_purchase,
                similar_purchase_confirmed, price, credit_amount, purchaseableAnonymous, currency, device_identifier);
    }

    @Override
    public String toString() {
        return "CartProduct{" +
                "guid='" + guid + '\'' + ", identifier= " + (identifier == null ? "null" : identifier.getSerializedJsonString()) +
                ", fields=" + fields + ", personalization=" + personalization + ", subproducts=" + subproducts +
                ", errors=" + errors + ", corrections=" + corrections + ", similar_purchase=" + similar_purchase +
                ", similar_purchase_confirmed=" + similar_purchase_confirmed + ", price=" + price + ", credit_amount='" + credit_amount +
                '\'' + ", purchaseableAnonymous=" + purchaseableAnonymous + ", currency=" + currency + ", params=" + params +
                ", device_identifier=" + device_identifier + '}';
    }

    /**
     * Replaces the map only while the current one is empty, and keeps the caller's map itself
     * rather than a copy.
     */
    public void updateParamsIfEmpty(HashMap<String, String> params) {
        if (this.params.isEmpty()) {
            this.params = params;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write sequence must stay aligned with the Parcel constructor's reads.
        dest.writeString(guid);
        dest.writeParcelable(identifier, flags);
        dest.writeString(ticket_matching_name);
        GsonParcelUtils.writeToParcel(fields, dest);
        GsonParcelUtils.writeToParcel(personalization, dest);
        // Map values are written through writeValue, which parcels each CartProduct subproduct
        // recursively.
        dest.writeMap(subproducts);
        // A flag byte precedes each list so that null can be told apart from empty on reading.
        if (errors == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(errors);
        }
        if (corrections == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(corrections);
        }
        dest.writeValue(price);
        dest.writeByte((byte) (similar_purchase ? 0x01 : 0x00));
        dest.writeByte((byte) (similar_purchase_confirmed ? 0x01 : 0x00));
        dest.writeString(credit_amount);
        dest.writeByte((byte) (purchaseableAnonymous ? 0x01 : 0x00));
        dest.writeString(currency);
        // The update stamp is parceled, unlike in toDto, so cart age survives passing between
        // components.
        dest.writeLong(lastUpdatedInCart);
        dest.writeList(categories);
        dest.writeString(ticketName);
        dest.writeMap(params);
        dest.writeString(device_identifier);
    }

}
