/*
 * Answers the mobile SDK's routes from one JSON shop definition read in the constructor and from
 * maps held only in memory, and the constructor also prices and issues each customer's earlier
 * purchases from that file. service is synchronized on this object and resolves the bearer token
 * to a username before it dispatches on method and route; every answer it returns is a 200 JSON
 * response built with obj and arr, and any other status comes from a thrown Failure. A sale needs
 * its calls in order: cartPrice opens a transaction key, and buy, with no errors, answers an
 * unpaid transaction first with a browser redirect and then with a pending error. Only after
 * setPaid does a further buy record the purchases and the order. One counter numbers orders,
 * purchases, subscriptions and stored payment ids alike, and ticket barcodes, receipt links and
 * client tokens carry HMAC-SHA512 signatures made with the API key.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

import shop.ShopServer.Request;
import shop.ShopServer.Response;

/**
 * The work of the local shop server ({@link ShopServer}): its small shop (shop.json), the
 * customers' sessions, carts, payment methods, purchases and tickets, storages and log, kept in
 * memory. Every answer is computed from the request and this data.
 * <p>
 * JSON keys are those of the SDK's models (Gson names, snake_case) and of its DTOs' properties in
 * snake_case. Date-times are "yyyy-MM-dd HH:mm:ss" in the shop's time zone (the SDK's
 * DateDeserializer), storage times "yyyy-MM-dd'T'HH:mm:ssXXX" (StorageItem). Paths below
 * /index.php/mobileService/:
 * <pre>
 * GET  manifest                  {messages_hash, products_hash, product_presets_hash, resources_hash, account_deletion_possible}
 * GET  product[?storable=true]   {products: [BaseProduct], categories: [tree node]} (storable: the subscriptions, at the top of the tree, with next_action PRODUCT_STORAGE)
 * GET  product/presets           {key: {identifier, products: {key: {identifier}}}}
 * GET  messages                  {messages: [{id, from, to, type, interval, title, content, actions}]} in the Accept-Language
 * POST login                     {credentials: {username, password}} -> {authorizations: [{type, header: {http_header_name, http_header_value}}]}
 * POST logout
 * POST customer/password/forgot  {username} -> {message};  POST customer/mail/resubmit {username} -> {message}
 * POST customer/delete           deletes the logged in customer's account and session
 * POST cartPrice                 CartPriceRequestBody -> CartPriceResponse (transaction_key, cart priced from the chosen fields; its summary: products and the payment choice)
 * POST buy                       BuyRequestBody -> {order | browser | *_errors}; completes only once {@link #setPaid} was called
 * POST contingent                CartProduct -> {errors, product} (reserves a place of a product with a daily contingent for the cart product's guid)
 * POST product/external          {params: {ref, path, service}} -> {product, layout_blocks, errors}
 * POST sync, sync2               {purchase_keys: [{purchase_id, customer_code}]} -> {purchase_ids, credits (the customer's), trips (orders of several tickets)}
 * POST ticket                    {tickets: [{ticket_id, customer_code}], with_template} -> {tickets: {purchase_id: ticket}}
 * POST claimTicket               {purchase_id, device_identifier} -> {tickets, message}
 * POST tconnect/client_auth      {client_id} -> {access_token} (of the logged in customer's session)
 * GET  customer/current          CustomerData
 * GET|POST customer/data         {layout_blocks} | {customer: {...}} -> {username, password, message, errors}
 * POST customer/login/credentials/fields|save, customer/external_entitlement/fields|link
 * GET  payment/methods           {payments}; POST payment/methods/add {id, payment_method}, /remove {id}, /default {id}
 * GET|PUT customer/storages      {storages: [{name, values: [{key, value, updatedAt}]}]}
 * PUT  customer/storages/{name}  {key, value};  DELETE customer/storages/{name}/{key}
 * POST receipt                   {items: [{purchase_id, customer_code}], method: app|email, email} -> {texts: [{message, url}]}
 * GET  resources                 {ticket_id (the resources' hash), resources: [{identifier, hash, url, mime_type, size}]}
 * POST log                       {messages: [{code, message, params: [{key, value}]}]}
 * GET  subscriptions             {items}; POST subscriptions/{id}/cancel
 * GET  location?format=json&q=..|&lat=..&lon=..   [BaseLocation]
 * </pre>
 * Static files: /uploads/mobile/resources/{sha1}, /uploads/mobile/receipts/{purchase}-{token}.pdf.
 * The payment provider is a stand-in: its page /payment/{transaction_key} answers unpaid.
 */
public class Shop {

    private static final long MINUTE = 60_000L;

    /** Ends a request with an HTTP error status and message. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Transaction {
        String user;
        String anonymousCode;
        boolean paid;
        boolean redirected;
        String orderNumber;
        List<Purchase> purchases = new ArrayList<>();
    }

    private static class Purchase {
        String id;
        String order;
        String user;
        String code;
        String device;
        JsonObject product;
        JsonObject identifier;
        JsonObject fields;
        BigDecimal price;
        long purchased, from, to;
        String payment;
        long subscription;
        Long cancelled;
        boolean replaced;
    }

    private final JsonObject data;
    private final String apiKey;
    private final String backendKey;
    private final String currency;
    private final TimeZone zone;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> stations = new LinkedHashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Transaction> transactions = new HashMap<>();
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> storedPayments = new HashMap<>();
    private final Map<String, String> defaultPayments = new HashMap<>();
    private final Map<String, Map<String, List<JsonObject>>> storages = new HashMap<>();
    private final Map<String, String> reservations = new HashMap<>();
    private final List<String> linkedEntitlements = new ArrayList<>();
    private final List<JsonObject> log = new ArrayList<>();
    private int counter = 1000;

    Shop(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        apiKey = data.get("api_key").getAsString();
        backendKey = data.get("backend_key").getAsString();
        currency = data.get("currency").getAsString();
        zone = TimeZone.getTimeZone(data.get("time_zone").getAsString());
        for (JsonElement p : data.getAsJsonArray("products")) products.put(str(p, "id"), p.getAsJsonObject());
        for (JsonElement s : data.getAsJsonArray("stations")) stations.put(str(s, "id"), s.getAsJsonObject());
        for (JsonElement c : data.getAsJsonArray("customers")) {
            JsonObject customer = c.getAsJsonObject().deepCopy();
            customers.put(str(customer, "username"), customer);
            for (JsonElement method : customer.getAsJsonArray("payment_methods")) {
                storePayment(str(customer, "username"), str(method, "type"), str(method, "iban"));
            }
            // tickets the customer bought before (on another device): priced and issued as a purchase is;
            // those of one "order" were bought together, one with a "device" is bound to that device
            Map<String, String> orders = new HashMap<>();
            for (JsonElement t : array(customer, "purchases")) {
                JsonObject product = products.get(str(t, "product")), fields = t.getAsJsonObject().getAsJsonObject("fields").deepCopy();
                Purchase p = purchase(str(customer, "username"), str(customer, "customer_code"), product, identifier(str(product, "id")), fields,
                        price(product, identifier(str(product, "id")), fields, null, new JsonArray()), str(t, "payment"));
                p.order = str(t, "order") == null ? "O" + (++counter) : orders.computeIfAbsent(str(t, "order"), o -> "O" + (++counter));
                p.device = str(t, "device");
            }
        }
    }

    /** The key that signs requests and answers; a test's backend carries it as its API key. */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * The payment provider stand-in answers unpaid; only this call, made by a test itself, marks
     * the payment of a transaction as done, so that the next buy of its cart completes.
     */
    public synchronized void setPaid(String transactionKey) {
        Transaction transaction = transactions.get(transactionKey);
        if (transaction == null) throw new IllegalArgumentException("No transaction " + transactionKey);
        transaction.paid = true;
    }

    /** The log messages the SDK has sent. */
    public synchronized List<JsonObject> getLogMessages() {
        return new ArrayList<>(log);
    }

    synchronized Response service(Request r) {
        String user = authenticate(r);
        String[] parts = r.route.split("/");
        switch (r.method + " " + r.route) {
            case "GET manifest": return ok(manifest(r));
            case "GET product": return ok(productList(r, "true".equals(r.param("storable"))));
            case "GET product/presets": return ok(presets());
            case "GET messages": return ok(messages(r));
            case "POST login": return ok(login(r));
            case "POST logout": sessions.remove(token(r)); return ok(new JsonObject());
            case "POST customer/password/forgot": return ok(mailTo(str(r.json(), "username"), "A link to set a new password was sent to "));
            case "POST customer/mail/resubmit": return ok(mailTo(str(r.json(), "username"), "The confirmation mail was sent again to "));
            case "POST customer/delete": return ok(deleteAccount(r, user));
            case "POST cartPrice": return ok(cartPrice(r, user));
            case "POST buy": return ok(buy(r, user));
            case "POST contingent": return ok(contingent(r));
            case "POST product/external": return ok(externalProduct(r));
            case "POST sync":
            case "POST sync2": return ok(sync(r, user));
            case "POST ticket": return ok(tickets(r, user));
            case "POST claimTicket": return ok(claim(r, user));
            case "POST tconnect/client_auth": return ok(clientAuth(r, user));
            case "GET customer/current": return ok(customer(user).getAsJsonObject("data"));
            case "GET customer/data": return ok(customerDataFields(user));
            case "POST customer/data": return ok(saveCustomerData(r, user));
            case "POST customer/login/credentials/fields": return ok(credentialFields(user));
            case "POST customer/login/credentials/save": return ok(saveCredentials(r, user));
            case "POST customer/external_entitlement/fields": return ok(entitlementFields(user));
            case "POST customer/external_entitlement/link": return ok(linkEntitlement(r, user));
            case "GET payment/methods": customer(user); return ok(obj("payments", paymentList(user)));
            case "POST payment/methods/add": return ok(addPayment(r, user));
            case "POST payment/methods/remove": return ok(removePayment(r, user));
            case "POST payment/methods/default": return ok(setDefaultPayment(r, user));
            case "GET customer/storages": return ok(storageList(user));
            case "PUT customer/storages": return ok(saveStorages(r, user));
            case "POST receipt": return ok(receipt(r, user));
            case "GET resources": return ok(resources(r));
            case "POST log": return ok(log(r));
            case "GET subscriptions": return ok(obj("items", subscriptions(r, user)));
            case "GET location": return Response.json(200, locations(r));
            default: break;
        }
        if (r.route.startsWith("customer/storages/") && parts.length == 3 && r.method.equals("PUT")) {
            return ok(saveStorageItem(r, user, parts[2]));
        }
        if (r.route.startsWith("customer/storages/") && parts.length == 4 && r.method.equals("DELETE")) {
            return ok(deleteStorageItem(user, parts[2], parts[3]));
        }
        if (parts.length == 3 && parts[0].equals("subscriptions") && parts[2].equals("cancel") && r.method.equals("POST")) {
            return ok(cancelSubscription(r, user, Long.parseLong(parts[1])));
        }
        throw new Failure(404, "Unknown path " + r.method + " " + r.route);
    }

    // ----- session -----

    private static String token(Request r) {
        String authorization = r.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    /** The logged in customer, null for an anonymous request; an unknown token is refused. */
    private String authenticate(Request r) {
        String token = token(r);
        if (token == null) return null;
        String user = sessions.get(token);
        if (user == null) throw new Failure(401, "Your session has ended. Please log in again.");
        return user;
    }

    private JsonObject customer(String user) {
        if (user == null) throw new Failure(401, "Please log in.");
        return customers.get(user);
    }

    private JsonObject login(Request r) {
        JsonObject credentials = r.json().getAsJsonObject("credentials");
        JsonObject customer = credentials == null ? null : customers.get(str(credentials, "username"));
        if (customer == null || !str(customer, "password").equals(str(credentials, "password"))) {
            throw new Failure(401, "Wrong username or password.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(customer, "username"));
        JsonObject header = obj("http_header_name", "Authorization", "http_header_value", "Bearer " + token);
        return obj("authorizations", arr(obj("type", "customer", "header", header)));
    }

    /** An access token of the logged in customer for the app with the client id, bound to the session it was asked in. */
    private JsonObject clientAuth(Request r, String user) {
        customer(user);
        String client = str(r.json(), "client_id");
        if (client == null || client.isBlank()) throw new Failure(400, "Which app is the token for?");
        return obj("access_token", sign("client_auth|" + client + "|" + token(r)).substring(0, 40));
    }

    /** A mail the shop would send to a known customer; it answers the same for an unknown name, so names can't be probed. */
    private JsonObject mailTo(String username, String message) {
        if (username == null || username.isBlank()) throw new Failure(400, "Please enter your username.");
        return obj("message", message + username + ".");
    }

    private JsonObject deleteAccount(Request r, String user) {
        customer(user);
        customers.remove(user);
        sessions.values().removeIf(user::equals);
        storedPayments.remove(user);
        defaultPayments.remove(user);
        storages.remove(user);
        return new JsonObject();
    }

    // ----- catalogue -----

    private JsonObject manifest(Request r) {
        return obj("messages_hash", sha1(messages(r).toString()),
                "products_hash", sha1(productList(r, false).toString()),
                "product_presets_hash", sha1(presets().toString()),
                "resources_hash", resourcesHash(),
                "account_deletion_possible", true);
    }

    private JsonObject identifier(String productId) {
        return obj("type", "TICKeos", "service", "tickeos", "id", productId);
    }

    private JsonObject resolve(JsonObject identifier) {
        if (identifier == null) return null;
        if ("external".equals(str(identifier, "type"))) {
            JsonObject external = data.getAsJsonObject("external_products");
            return external.has(str(identifier, "id")) ? products.get(str(external, str(identifier, "id"))) : null;
        }
        return products.get(str(identifier, "id"));
    }

    private JsonObject productList(Request r, boolean storableOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject product : products.values()) {
            if (!storableOnly || bool(product, "subscription")) list.add(productJson(r, product, identifier(str(product, "id"))));
        }
        JsonArray categories = new JsonArray();
        // the storable products (season tickets) at the top of the tree, each opening the form that stores it
        if (storableOnly) {
            for (JsonElement p : list) {
                p.getAsJsonObject().add("next_action", obj("action", "PRODUCT_STORAGE"));
                categories.add(obj("type", "product", "identifier", p.getAsJsonObject().get("identifier")));
            }
            return obj("products", list, "categories", categories);
        }
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonArray items = new JsonArray();
            for (JsonElement id : c.getAsJsonObject().getAsJsonArray("products")) {
                items.add(obj("type", "product", "identifier", identifier(id.getAsString())));
            }
            categories.add(obj("type", "category", "identifier", obj("id", str(c, "id"), "type", "category"),
                    "name", str(c, "name"), "description", str(c, "description"), "items", items));
        }
        return obj("products", list, "categories", categories);
    }

    /** A product as the SDK shows it: its form fields as layout blocks, its lowest price. */
    private JsonObject productJson(Request r, JsonObject product, JsonObject identifier) {
        JsonArray fields = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject content = obj("required", false);
            String type = "fixed";
            switch (str(f, "type")) {
                case "choice":
                    type = "personalization_property";
                    JsonArray choices = new JsonArray();
                    f.getAsJsonObject("choices").entrySet().forEach(c -> choices.add(obj("key", c.getKey(), "value", c.getValue().getAsString())));
                    content = obj("type", "choice", "choices", choices, "default", str(f, "default"), "required", true);
                    break;
                case "quantity":
                    content = obj("min_value", 1, "max_value", f.get("max").getAsInt(), "default", "1", "required", false);
                    break;
                case "location":
                    content = obj("autocomplete_url", r.base() + ShopServer.ROUTE + "location", "geo_url", r.base() + ShopServer.ROUTE + "location", "required", true);
                    break;
                case "date":
                    // the day slider: a day of the next two weeks, none before today
                    content = obj("interval", "Tag", "daysInFuture", 14, "required", false);
                    break;
                default:
                    break;
            }
            // a favourite keeps the choices, not the day (it is bought again on another)
            content.addProperty("save_to_favorites", !"date".equals(str(f, "type")));
            fields.add(obj("type", type, "name", str(f, "name"), "label", str(f, "label"), "request_block", "fields", "content", content));
        }
        return obj("identifier", identifier, "ticket_name", str(product, "name"), "ticket_description", str(product, "description"),
                "ticket_matching_name", str(product, "matching_name"), "anonymous", bool(product, "anonymous"),
                "needs_authentication", !bool(product, "anonymous"), "is_unsaleable", false, "storable_as_favorite", true,
                "contingent_request_required", product.has("contingent_per_day"), "currency", currency,
                "starting_price", startingPrice(product), "next_action", obj("action", "PRODUCT_TICKEOS"),
                "layout_blocks", arr(obj("headline", str(product, "name"), "hint_text", str(product, "description"), "fields", fields)));
    }

    private BigDecimal startingPrice(JsonObject product) {
        BigDecimal sum = decimal(product.getAsJsonObject("price"), "base");
        BigDecimal factor = BigDecimal.ONE;
        for (JsonElement e : product.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("add")) sum = sum.add(f.getAsJsonObject("add").entrySet().stream().map(a -> new BigDecimal(a.getValue().getAsString())).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO));
            if (f.has("factor")) factor = factor.multiply(f.getAsJsonObject("factor").entrySet().stream().map(a -> new BigDecimal(a.getValue().getAsString())).min(BigDecimal::compareTo).orElse(BigDecimal.ONE));
        }
        return sum.multiply(factor).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject presets() {
        JsonObject presets = new JsonObject();
        data.getAsJsonObject("presets").entrySet().forEach(p -> {
            JsonObject sub = new JsonObject();
            p.getValue().getAsJsonObject().getAsJsonObject("products").entrySet()
                    .forEach(s -> sub.add(s.getKey(), obj("identifier", identifier(s.getValue().getAsString()))));
            presets.add(p.getKey(), obj("identifier", identifier(str(p.getValue(), "product")), "products", sub));
        });
        return presets;
    }

    private JsonObject messages(Request r) {
        String accept = r.header("Accept-Language");
        String language = accept == null || accept.length() < 2 ? "en" : accept.substring(0, 2).toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (parseDate(str(m, "from")) > now || parseDate(str(m, "to")) < now) continue;
            list.add(obj("id", m.get("id").getAsInt(), "from", str(m, "from"), "to", str(m, "to"), "type", str(m, "type"),
                    "interval", str(m, "interval"), "title", text(m.getAsJsonObject("title"), language),
                    "content", text(m.getAsJsonObject("content"), language), "actions", new JsonArray()));
        }
        return obj("messages", list);
    }

    private static String text(JsonObject texts, String language) {
        return texts.has(language) ? texts.get(language).getAsString() : texts.get("en").getAsString();
    }

    private JsonArray locations(Request r) {
        List<JsonObject> found = new ArrayList<>(stations.values());
        String query = r.param("q");
        if (query != null) {
            found.removeIf(s -> !(str(s, "name") + " " + str(s, "region")).toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT)));
            found.sort((a, b) -> str(a, "name").compareTo(str(b, "name")));
        } else {
            double lat = Double.parseDouble(r.param("lat"));
            double lon = Double.parseDouble(r.param("lon"));
            found.sort((a, b) -> Double.compare(km(a, lat, lon), km(b, lat, lon)));
            found = found.subList(0, Math.min(3, found.size()));
        }
        JsonArray list = new JsonArray();
        found.forEach(s -> list.add(location(s)));
        return list;
    }

    private static JsonObject location(JsonObject station) {
        return obj("type", 1, "id", str(station, "id"), "name", str(station, "name"), "region", str(station, "region"),
                "complete_name", str(station, "name") + ", " + str(station, "region"),
                "lat", station.get("lat").getAsFloat(), "lon", station.get("lon").getAsFloat());
    }

    /** Distance in km on the earth's surface (haversine). */
    private static double km(JsonObject station, double lat, double lon) {
        double dLat = Math.toRadians(station.get("lat").getAsDouble() - lat);
        double dLon = Math.toRadians(station.get("lon").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(station.get("lat").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ----- prices -----

    private static JsonObject error(JsonObject identifier, String field, String block, String message, String code) {
        return obj("identifier", identifier, "field_name", field, "field_request_block", block, "error_message", message, "error_code", code);
    }

    /**
     * Prices one product from its chosen fields: (base + the chosen options' surcharges + the
     * distance's price) x the chosen factors x quantity. Writes the fields as understood back into
     * {@code fields} and adds an error for each missing or wrong choice, and for a day of a daily
     * contingent without the place reserved for the cart product {@code guid}.
     */
    private BigDecimal price(JsonObject product, JsonObject identifier, JsonObject fields, String guid, JsonArray errors) {
        JsonObject rules = product.getAsJsonObject("price");
        BigDecimal sum = decimal(rules, "base");
        BigDecimal factor = BigDecimal.ONE;
        int quantity = 1;
        long now = System.currentTimeMillis();
        List<JsonObject> route = new ArrayList<>();
        for (JsonElement e : product.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            String name = str(f, "name");
            JsonElement value = fields.get(name);
            boolean given = value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && value.getAsString().isEmpty());
            switch (str(f, "type")) {
                case "choice":
                    String key = given ? value.getAsString() : str(f, "default");
                    if (key == null) {
                        errors.add(error(identifier, name, "fields", "Please choose: " + str(f, "label"), "required"));
                    } else if (!f.getAsJsonObject("choices").has(key)) {
                        errors.add(error(identifier, name, "fields", "Unknown choice " + key + " for " + str(f, "label"), "invalid"));
                    } else {
                        fields.addProperty(name, key);
                        if (f.has("add")) sum = sum.add(decimal(f.getAsJsonObject("add"), key));
                        if (f.has("factor")) factor = factor.multiply(decimal(f.getAsJsonObject("factor"), key));
                    }
                    break;
                case "quantity":
                    quantity = given ? value.getAsInt() : 1;
                    if (quantity < 1 || quantity > f.get("max").getAsInt()) {
                        errors.add(error(identifier, name, "fields", "Choose 1 to " + f.get("max").getAsInt() + " tickets", "invalid"));
                    }
                    fields.addProperty(name, quantity);
                    break;
                case "location":
                    JsonObject station = given && value.isJsonObject() ? stations.get(str(value, "id")) : null;
                    if (!given) {
                        errors.add(error(identifier, name, "fields", "Please choose: " + str(f, "label"), "required"));
                    } else if (station == null) {
                        errors.add(error(identifier, name, "fields", "Unknown station", "invalid"));
                    } else {
                        fields.add(name, location(station));
                        route.add(station);
                    }
                    break;
                default:
                    long from = given ? parseDate(value.getAsString()) : now;
                    if (day(from).compareTo(day(now)) < 0) {
                        errors.add(error(identifier, name, "fields", "The ticket cannot start in the past", "in_past"));
                    }
                    fields.addProperty(name, formatDate(Math.max(from, now)));
                    break;
            }
        }
        if (rules.has("per_km") && route.size() == 2) {
            double distance = km(route.get(0), route.get(1).get("lat").getAsDouble(), route.get(1).get("lon").getAsDouble());
            sum = sum.add(decimal(rules, "per_km").multiply(BigDecimal.valueOf(distance)));
        }
        if (product.has("contingent_per_day")) {
            String place = str(product, "id") + "|" + day(validFrom(fields));
            if (!place.equals(reservations.get(guid))) {
                boolean full = full(product, place);
                errors.add(error(identifier, "validation_date", "fields", full ? "No places left on " + day(validFrom(fields)) : "Please reserve a place for this day first",
                        full ? "contingent_exhausted" : "contingent_required"));
            }
        }
        return sum.multiply(factor).multiply(BigDecimal.valueOf(quantity)).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject pricedProduct(JsonObject cartProduct, String user) {
        JsonObject identifier = cartProduct.getAsJsonObject("identifier");
        JsonObject product = resolve(identifier);
        JsonObject fields = cartProduct.get("fields") instanceof JsonObject ? cartProduct.getAsJsonObject("fields").deepCopy() : new JsonObject();
        JsonArray errors = new JsonArray();
        String guid = str(cartProduct, "guid");
        BigDecimal price = product == null ? null : price(product, identifier, fields, guid, errors);
        if (product == null) errors.add(error(identifier, "product", "fields", "This product is not sold here", "unknown_product"));
        JsonObject subproducts = new JsonObject();
        if (cartProduct.get("subproducts") instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> sub : cartProduct.getAsJsonObject("subproducts").entrySet()) {
                JsonObject priced = pricedProduct(sub.getValue().getAsJsonObject(), user);
                subproducts.add(sub.getKey(), priced);
                errors.addAll(priced.getAsJsonArray("errors"));
                if (price != null && !priced.get("price").isJsonNull()) price = price.add(priced.get("price").getAsBigDecimal());
            }
        }
        return obj("guid", guid != null ? guid : UUID.randomUUID().toString(), "identifier", identifier, "fields", fields,
                "personalization", cartProduct.get("personalization") instanceof JsonObject ? cartProduct.get("personalization") : new JsonObject(),
                "subproducts", subproducts, "errors", errors, "corrections", new JsonArray(),
                "similar_purchase", false, "similar_purchase_confirmed", bool(cartProduct, "similar_purchase_confirmed"),
                "price", errors.size() == 0 ? price : null, "purchaseableAnonymous", product != null && bool(product, "anonymous"),
                "currency", currency, "device_identifier", str(cartProduct, "device_identifier"));
    }

    /** Prices a cart: each product, its vouchers (a voucher makes one product it names free), the total. */
    private JsonObject pricedCart(JsonArray cartProducts, JsonArray vouchers, String user) {
        JsonArray products = new JsonArray();
        JsonArray errors = new JsonArray();
        JsonArray voucherList = new JsonArray();
        for (JsonElement p : cartProducts) products.add(pricedProduct(p.getAsJsonObject(), user));
        for (JsonElement v : vouchers) {
            String code = str(v, "code") == null ? "" : str(v, "code").toUpperCase(Locale.ROOT);
            JsonObject voucher = data.getAsJsonObject("vouchers").getAsJsonObject(code);
            if (voucher == null) {
                errors.add(error(null, "voucher", "vouchers", "Unknown voucher " + str(v, "code"), "voucher_invalid"));
                continue;
            }
            JsonObject identifier = identifier(str(voucher, "product"));
            voucherList.add(obj("code", code, "type", "product", "products", arr(obj("identifier", identifier)), "requiresLogin", false));
            for (JsonElement p : products) {
                if (identifier.equals(p.getAsJsonObject().get("identifier")) && !p.getAsJsonObject().get("price").isJsonNull()) {
                    p.getAsJsonObject().add("price", new JsonPrimitive(BigDecimal.ZERO.setScale(2)));
                    break;
                }
            }
        }
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        JsonArray summary = new JsonArray();
        for (JsonElement p : products) {
            JsonObject product = p.getAsJsonObject();
            if (product.get("price").isJsonNull()) continue;
            total = total.add(product.get("price").getAsBigDecimal());
            JsonObject known = resolve(product.getAsJsonObject("identifier"));
            summary.add(obj("type", "product", "name", str(product, "guid"), "label", str(known, "name"), "request_block", "summary",
                    "value", product.get("price").getAsBigDecimal().toPlainString() + " " + currency, "content",
                    obj("identifier", product.get("identifier"), "quantity", 1, "price", product.get("price"), "currency", currency)));
        }
        return obj("currency", currency, "total_price", total, "errors", errors, "products", products, "vouchers", voucherList,
                "summary", obj("layout_blocks", arr(obj("headline", "Summary", "fields", summary), obj("headline", "Payment",
                        "fields", arr(field("fixed", "payment_choice", "Payment method", "payment_method", null, null, true)))), "errors", new JsonArray()));
    }

    private JsonArray accountErrors(JsonObject cart, String user) {
        JsonArray errors = new JsonArray();
        for (JsonElement p : cart.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            if (user == null && !bool(product, "purchaseableAnonymous") && resolve(product.getAsJsonObject("identifier")) != null) {
                errors.add(error(product.getAsJsonObject("identifier"), "login", "customer", "Please log in to buy this product", "login_required"));
            }
        }
        return errors;
    }

    private JsonObject cartPrice(Request r, String user) {
        JsonObject body = r.json();
        JsonObject cart = body.get("cart") instanceof JsonObject ? body.getAsJsonObject("cart") : new JsonObject();
        String key = str(body, "transaction_key");
        Transaction transaction = key == null ? null : transactions.get(key);
        if (transaction == null || transaction.orderNumber != null) {
            key = UUID.randomUUID().toString();
            transaction = new Transaction();
            transactions.put(key, transaction);
        }
        transaction.user = user;
        JsonObject priced = pricedCart(array(cart, "products"), array(cart, "vouchers"), user);
        return obj("transaction_key", key, "errors", new JsonArray(), "account_errors", accountErrors(priced, user),
                "account_fields", new JsonArray(), "payment_errors", new JsonArray(), "payment_methods", paymentList(user), "cart", priced);
    }

    // ----- purchase -----

    private JsonObject buy(Request r, String user) {
        JsonObject body = r.json();
        JsonObject answer = obj("general_errors", new JsonArray(), "product_errors", new JsonArray(), "account_errors", new JsonArray(),
                "payment_errors", new JsonArray(), "customer_consent_errors", new JsonArray());
        String key = str(body, "transaction_key");
        Transaction transaction = key == null ? null : transactions.get(key);
        if (transaction == null) {
            answer.getAsJsonArray("general_errors").add(error(null, "transaction_key", "", "Please check the price of your cart first", "transaction_unknown"));
            return answer;
        }
        if (transaction.orderNumber != null) {
            answer.add("order", order(transaction));
            return answer;
        }
        JsonArray cartProducts = new JsonArray();
        if (body.get("products") instanceof JsonObject) body.getAsJsonObject("products").entrySet().forEach(e -> cartProducts.add(e.getValue()));
        JsonObject cart = pricedCart(cartProducts, array(body, "vouchers"), user);
        for (JsonElement p : cart.getAsJsonArray("products")) answer.getAsJsonArray("product_errors").addAll(p.getAsJsonObject().getAsJsonArray("errors"));
        answer.getAsJsonArray("general_errors").addAll(cart.getAsJsonArray("errors"));
        answer.getAsJsonArray("account_errors").addAll(accountErrors(cart, user));
        if (cartProducts.size() == 0) {
            answer.getAsJsonArray("general_errors").add(error(null, "products", "", "The cart is empty", "cart_empty"));
        } else if (body.has("total_price") && body.get("total_price").getAsBigDecimal().compareTo(cart.get("total_price").getAsBigDecimal()) != 0) {
            answer.getAsJsonArray("general_errors").add(error(null, "total_price", "", "The price has changed to "
                    + cart.get("total_price").getAsBigDecimal().toPlainString() + " " + currency, "price_changed"));
        }
        JsonObject method = body.get("payment_method") instanceof JsonObject ? body.getAsJsonObject("payment_method") : new JsonObject();
        JsonObject payment = null;
        for (JsonElement p : paymentList(user)) if (p.getAsJsonObject().get("id").getAsString().equals(str(method, "id"))) payment = p.getAsJsonObject();
        if (payment == null) {
            answer.getAsJsonArray("payment_errors").add(error(null, "id", "payment_method", "Please choose a payment method", "payment_required"));
        } else if (!bool(payment, "stored") && str(payment, "id").equals("sepa") && !ibanValid(str(method, "iban"))) {
            answer.getAsJsonArray("payment_errors").add(error(null, "iban", "payment_method", "Please enter a valid IBAN", "invalid"));
        }
        for (String list : new String[]{"general_errors", "product_errors", "account_errors", "payment_errors"}) {
            if (answer.getAsJsonArray(list).size() > 0) return answer;
        }
        if (!transaction.paid) {
            if (!transaction.redirected) {
                transaction.redirected = true;
                String page = r.base() + "/payment/" + key;
                answer.add("browser", obj("type", "webview", "redirect_url", page, "done_url", page + "/done", "cancel_url", page + "/cancel",
                        "redirect_parameters", new JsonObject(), "parameters", new JsonObject()));
            } else {
                answer.getAsJsonArray("payment_errors").add(error(null, "id", "payment_method", "The payment has not been completed", "payment_pending"));
            }
            return answer;
        }
        transaction.orderNumber = "O" + (++counter);
        String code = user != null ? str(customers.get(user), "customer_code") : "A" + Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()), 36).toUpperCase(Locale.ROOT);
        for (JsonElement p : cart.getAsJsonArray("products")) {
            JsonObject priced = p.getAsJsonObject();
            Purchase purchase = purchase(user, code, resolve(priced.getAsJsonObject("identifier")), priced.getAsJsonObject("identifier"),
                    priced.getAsJsonObject("fields"), priced.get("price").getAsBigDecimal(), str(payment, "id"));
            purchase.order = transaction.orderNumber;
            purchase.device = r.header("Device-Identifier");
            if (purchase.product.has("contingent_per_day")) {
                reservations.remove(str(priced, "guid"));
                reservations.put(purchase.id, "used|" + str(purchase.product, "id") + "|" + day(purchase.from));
            }
            transaction.purchases.add(purchase);
        }
        answer.add("order", order(transaction));
        return answer;
    }

    private Purchase purchase(String user, String code, JsonObject product, JsonObject identifier, JsonObject fields, BigDecimal price, String payment) {
        Purchase p = new Purchase();
        p.id = "Shop" + (++counter);
        p.user = user;
        p.code = code;
        p.product = product;
        p.identifier = identifier;
        p.fields = fields;
        p.price = price;
        p.payment = payment;
        p.purchased = System.currentTimeMillis();
        p.from = validFrom(fields);
        JsonObject validity = product.getAsJsonObject("validity");
        if (validity.has("minutes")) p.to = p.from + validity.get("minutes").getAsLong() * MINUTE;
        else if (validity.has("days")) p.to = p.from + validity.get("days").getAsLong() * 24 * 60 * MINUTE;
        else p.to = parseDate(day(p.from) + " 23:59:59");
        if (bool(product, "subscription")) p.subscription = ++counter;
        purchases.put(p.id, p);
        return p;
    }

    private JsonObject order(Transaction transaction) {
        JsonObject tickets = new JsonObject();
        for (Purchase p : transaction.purchases) tickets.add(p.id, ticket(p, true, true));
        return obj("number", transaction.orderNumber, "customer_code", transaction.purchases.get(0).code, "tickets", tickets);
    }

    private JsonObject contingent(Request r) {
        JsonObject cartProduct = r.json();
        JsonObject identifier = cartProduct.getAsJsonObject("identifier");
        JsonObject product = resolve(identifier);
        JsonObject fields = cartProduct.get("fields") instanceof JsonObject ? cartProduct.getAsJsonObject("fields") : new JsonObject();
        if (product == null || !product.has("contingent_per_day")) {
            return obj("errors", arr(error(identifier, "product", "fields", "This product has no contingent", "invalid")), "product", cartProduct);
        }
        String guid = str(cartProduct, "guid");
        String place = str(product, "id") + "|" + day(validFrom(fields));
        if (!place.equals(reservations.get(guid)) && full(product, place)) {
            return obj("errors", arr(error(identifier, "validation_date", "fields", "No places left on " + day(validFrom(fields)), "contingent_exhausted")), "product", cartProduct);
        }
        // one place a cart product (its guid), which its pricing and buy find: another day gives the old place back
        reservations.put(guid, place);
        return obj("errors", new JsonArray(), "product", cartProduct);
    }

    /** Whether all places of a product's day ("id|day") are reserved or bought. */
    private boolean full(JsonObject product, String place) {
        return reservations.values().stream().filter(v -> v.equals(place) || v.equals("used|" + place)).count() >= product.get("contingent_per_day").getAsInt();
    }

    private JsonObject externalProduct(Request r) {
        JsonObject params = r.json().get("params") instanceof JsonObject ? r.json().getAsJsonObject("params") : new JsonObject();
        String ref = str(params, "ref");
        JsonObject identifier = obj("type", "external", "service", str(params, "service") != null ? str(params, "service") : "talnolor", "id", ref);
        JsonObject product = resolve(identifier);
        if (ref == null || product == null) {
            return obj("errors", arr(error(null, "ref", "params", "This product is not sold here", "unknown_product")), "layout_blocks", new JsonArray());
        }
        JsonObject json = productJson(r, product, identifier);
        return obj("product", json, "layout_blocks", json.get("layout_blocks"), "errors", new JsonArray());
    }

    // ----- tickets -----

    private boolean visible(Purchase p, String user, String code) {
        return !p.replaced && (user != null && user.equals(p.user) || p.user == null && p.code.equals(code));
    }

    private JsonObject sync(Request r, String user) {
        Map<String, String> keys = new HashMap<>();
        for (JsonElement k : array(r.json(), "purchase_keys")) keys.put(str(k, "purchase_id"), str(k, "customer_code"));
        JsonArray ids = new JsonArray();
        Map<String, List<Purchase>> orders = new LinkedHashMap<>();
        for (Purchase p : purchases.values()) {
            if (!visible(p, user, keys.get(p.id))) continue;
            ids.add(p.id);
            orders.computeIfAbsent(p.order, o -> new ArrayList<>()).add(p);
        }
        JsonArray credits = new JsonArray();
        for (JsonElement c : user == null ? new JsonArray() : array(customer(user), "credits")) {
            JsonObject product = products.get(str(c, "product"));
            int left = c.getAsJsonObject().get("tickets").getAsInt();
            credits.add(obj("identifier", identifier(str(product, "id")), "name", str(product, "name"), "description", str(product, "description"),
                    "credit", left + (left == 1 ? " ticket left" : " tickets left")));
        }
        return obj("purchase_ids", ids, "credits", credits, "trips", trips(orders.values()));
    }

    /** The tickets of one order bought together (outward and return, say) make a trip, valid from the first ticket's start to the last one's end. */
    private JsonArray trips(Iterable<List<Purchase>> orders) {
        JsonArray trips = new JsonArray();
        for (List<Purchase> order : orders) {
            if (order.size() < 2) continue;
            long from = Long.MAX_VALUE, to = Long.MIN_VALUE;
            JsonArray tickets = new JsonArray();
            List<String> names = new ArrayList<>();
            for (Purchase p : order) {
                from = Math.min(from, p.from);
                to = Math.max(to, p.to);
                tickets.add(p.id);
                names.add(str(p.product, "name"));
            }
            trips.add(obj("name", "Trip of order " + order.get(0).order, "description", String.join(", ", names), "validFrom", formatDate(from),
                    "validTo", formatDate(to), "validityText", formatDate(from) + " - " + formatDate(to), "tickets", tickets));
        }
        return trips;
    }

    private JsonObject tickets(Request r, String user) {
        JsonObject tickets = new JsonObject();
        for (JsonElement item : array(r.json(), "tickets")) {
            String id = str(item, "ticket_id") != null ? str(item, "ticket_id") : str(item, "purchase_id");
            Purchase p = purchases.get(id == null ? "" : id.replace("_" + backendKey, ""));
            if (p != null && visible(p, user, str(item, "customer_code"))) {
                tickets.add(p.id, ticket(p, !r.json().has("with_template") || r.json().get("with_template").getAsBoolean(), false));
            }
        }
        return obj("tickets", tickets);
    }

    private JsonObject claim(Request r, String user) {
        Purchase p = purchases.get(String.valueOf(str(r.json(), "purchase_id")));
        if (p == null || !visible(p, user, null)) throw new Failure(404, "There is no such ticket in your account.");
        String device = str(r.json(), "device_identifier") != null ? str(r.json(), "device_identifier") : r.header("Device-Identifier");
        if (device == null) throw new Failure(400, "The ticket can only be moved to a known device.");
        if (device.equals(p.device)) return obj("tickets", new JsonObject(), "message", "The ticket is already on this device.");
        Purchase moved = purchase(p.user, p.code, p.product, p.identifier, p.fields, p.price, p.payment);
        moved.order = p.order;
        moved.from = p.from;
        moved.to = p.to;
        moved.subscription = p.subscription;
        moved.device = device;
        p.replaced = true;
        JsonObject tickets = new JsonObject();
        tickets.add(moved.id, ticket(moved, true, true));
        return obj("tickets", tickets, "message", "The ticket was moved to this device.");
    }

    /** A ticket; the legacy requests read meta and template as JSON text, the ticket request meta as an object. */
    private JsonObject ticket(Purchase p, boolean withTemplate, boolean legacy) {
        JsonArray rows = new JsonArray();
        StringBuilder description = new StringBuilder();
        for (Map.Entry<String, JsonElement> f : p.fields.entrySet()) {
            String value = f.getValue().isJsonObject() ? str(f.getValue(), "name") : f.getValue().getAsString();
            rows.add(obj("label", f.getKey(), "value", value));
            description.append(description.length() == 0 ? "" : ", ").append(value);
        }
        JsonObject meta = obj("purchase_id", p.id, "title", str(p.product, "name"), "description", description.toString(),
                "anonymous", p.user == null, "customer_code", p.code, "validity_begin", formatDate(p.from),
                "validity_end", formatDate(p.to), "valid_datetime_string", formatDate(p.from) + " - " + formatDate(p.to),
                "purchase_datetime", formatDate(p.purchased), "price", p.price,
                "vat", p.price.multiply(new BigDecimal(data.get("vat_percent").getAsString())).divide(new BigDecimal(100).add(new BigDecimal(data.get("vat_percent").getAsString())), 2, RoundingMode.HALF_UP),
                "currency", currency, "device_identifier", p.device, "ticket_security_enabled", p.device != null,
                "ticket_security_fallback", bool(data, "ticket_security_fallback"), "backend_key", backendKey,
                "distribution_method", p.payment == null ? "external_entitlement" : "app");
        String payload = p.id + "|" + str(p.product, "id") + "|" + formatDate(p.from) + "|" + formatDate(p.to) + "|" + p.code;
        JsonObject ticket = obj("ticket_id", p.id + "_" + backendKey, "purchase_id", p.id, "backend_key", backendKey,
                "meta", legacy ? new JsonPrimitive(meta.toString()) : meta,
                "aztec_content", Base64.getEncoder().encodeToString((payload + "|" + sign(payload).substring(0, 32)).getBytes(StandardCharsets.UTF_8)));
        if (withTemplate) {
            ticket.addProperty("template", template(p, rows, payload).toString());
        }
        return ticket;
    }

    /**
     * A ticket's template in both forms the SDK draws: "content" for the ticket activity (HTML pages
     * with {css} and {aztec_barcode} placeholders, a style per ticket state, the barcode as PNG,
     * a header of the product's name and a clock), and the template form of the web ticket
     * screen (a two column grid of the ticket's fields).
     */
    private JsonObject template(Purchase p, JsonArray rows, String barcode) {
        String name = str(p.product, "name");
        StringBuilder table = new StringBuilder();
        JsonObject grid = obj("type", "grid", "column_count", 2, "image_min_validity", 300,
                "global", obj("first", obj("type", "text", "text", "Ticket"), "last", obj("type", "text", "text", name)));
        String[] sections = {"first_section", "second_section", "third_section", "last_section"};
        for (int i = 0; i < rows.size(); i++) {
            String label = str(rows.get(i), "label"), value = str(rows.get(i), "value");
            table.append("<tr><td>").append(label).append("</td><td>").append(value).append("</td></tr>");
            if (i < sections.length) {
                grid.add(sections[i], obj("first", obj("type", "text", "text", label), "last", obj("type", "text", "text", value)));
            }
        }
        String page = "<html><head><style>{css}</style></head><body><h1>" + name + "</h1><p class=\"validity\">"
                + formatDate(p.from) + " - " + formatDate(p.to) + "</p><table>" + table
                + "</table><img class=\"aztec\" src=\"data:image/png;base64,{aztec_barcode}\"/></body></html>";
        JsonObject header = obj("warn_time", 300,
                "global", obj("background", obj("type", "color", "color", "#1E5AA8"),
                        "left", obj("type", "text", "text", name, "color", "#FFFFFF", "size", 18, "bold", true),
                        "right", obj("type", "analog_clock", "color", "#FFFFFF")),
                "warn", obj("background", obj("type", "color", "color", "#C77700")),
                "invalid", obj("background", obj("type", "color", "color", "#757575")));
        JsonObject content = obj("type", "default", "header", header, "pages", arr(new JsonPrimitive(page)),
                "images", obj("aztec_barcode", aztecPng(barcode)),
                "styles", obj("global", "body{font-family:sans-serif;margin:16px} td{padding:4px 8px} img.aztec{width:60%}",
                        "valid", "h1{color:#1E5AA8}", "warn", "h1{color:#C77700}", "future", "h1{color:#757575}",
                        "invalid", "h1{color:#757575;text-decoration:line-through}"));
        return obj("template_id", str(p.product, "id"), "purchase_id", p.id, "backend_key", backendKey, "content", content,
                "template_name", "vdv", "header", obj("title", name, "subtitle", str(p.product, "description")),
                "layout", grid, "footer", "Purchase " + p.id);
    }

    /** The barcode's content as an Aztec code, a PNG in Base64. */
    private static String aztecPng(String content) {
        BitMatrix matrix = Encoder.encode(content.getBytes(StandardCharsets.UTF_8), Encoder.DEFAULT_EC_PERCENT, Encoder.DEFAULT_AZTEC_LAYERS).getMatrix();
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    // ----- customer -----

    private static final String[][] CUSTOMER_FIELDS = {{"salutation", "Salutation"}, {"firstName", "First name"}, {"lastName", "Last name"},
            {"email", "E-mail"}, {"street", "Street"}, {"streetNumber", "Number"}, {"postalCode", "Postal code"}, {"city", "City"}, {"country", "Country"}};

    private static JsonObject field(String type, String name, String label, String block, JsonElement value, String contentType, boolean required) {
        // the app fills a form field with its content's default: the current value
        return obj("type", type, "name", name, "label", label, "request_block", block, "value", value,
                "content", obj("type", contentType, "required", required, "default", value));
    }

    private JsonObject customerDataFields(String user) {
        JsonObject data = customer(user).getAsJsonObject("data");
        JsonArray fields = new JsonArray();
        for (String[] f : CUSTOMER_FIELDS) {
            fields.add(field("account_field", f[0], f[1], "customer", data.get(f[0]), "text", f[0].endsWith("Name") || f[0].equals("email")));
        }
        return obj("layout_blocks", arr(obj("headline", "Your data", "fields", fields)));
    }

    private static JsonObject values(Request r, String block) {
        return r.json().get(block) instanceof JsonObject ? r.json().getAsJsonObject(block) : r.json();
    }

    private JsonObject saveCustomerData(Request r, String user) {
        JsonObject values = values(r, "customer");
        JsonObject data = customer(user).getAsJsonObject("data").deepCopy();
        for (String[] f : CUSTOMER_FIELDS) if (values.has(f[0])) data.add(f[0], values.get(f[0]));
        JsonArray errors = new JsonArray();
        for (String required : new String[]{"firstName", "lastName"}) {
            if (str(data, required) == null || str(data, required).isBlank()) errors.add(error(null, required, "customer", "Please fill in this field", "required"));
        }
        if (str(data, "email") == null || !str(data, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add(error(null, "email", "customer", "Please enter a valid e-mail address", "invalid"));
        }
        if (errors.size() == 0) customer(user).add("data", data);
        return obj("username", user, "password", null, "message", errors.size() == 0 ? "Your data was saved." : null, "errors", errors);
    }

    private JsonObject credentialFields(String user) {
        customer(user);
        return obj("layout_blocks", arr(obj("headline", "Login", "fields", arr(
                field("account_field", "username", "Username", "customer", new JsonPrimitive(user), "text", true),
                field("account_field", "password", "New password", "customer", null, "password", true)))));
    }

    private JsonObject saveCredentials(Request r, String user) {
        JsonObject customer = customer(user);
        JsonObject values = values(r, "customer");
        String username = str(values, "username") != null ? str(values, "username") : user;
        String password = str(values, "password");
        JsonArray errors = new JsonArray();
        if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(error(null, "username", "customer", "The username is an e-mail address", "invalid"));
        else if (!username.equals(user) && customers.containsKey(username)) errors.add(error(null, "username", "customer", "This username is taken", "taken"));
        if (password != null && password.length() < 8) errors.add(error(null, "password", "customer", "Use at least 8 characters", "too_short"));
        if (errors.size() > 0) return obj("username", user, "password", null, "message", null, "errors", errors);
        customers.remove(user);
        customer.addProperty("username", username);
        if (password != null) customer.addProperty("password", password);
        customers.put(username, customer);
        sessions.replaceAll((token, name) -> name.equals(user) ? username : name);
        for (Map<String, ?> perUser : List.of(storedPayments, defaultPayments, storages)) {
            if (perUser.containsKey(user)) ((Map<String, Object>) perUser).put(username, perUser.remove(user));
        }
        purchases.values().forEach(p -> p.user = user.equals(p.user) ? username : p.user);
        return obj("username", username, "password", password, "message", "Your login was changed.", "errors", new JsonArray());
    }

    private JsonObject entitlementFields(String user) {
        customer(user);
        return obj("layout_blocks", arr(obj("headline", "Link an entitlement", "fields", arr(
                field("customer", "entitlement_number", "Entitlement number", "external_entitlement", null, "text", true)))));
    }

    private JsonObject linkEntitlement(Request r, String user) {
        customer(user);
        String number = str(values(r, "external_entitlement"), "entitlement_number");
        JsonObject entitlement = number == null ? null : data.getAsJsonObject("external_entitlements").getAsJsonObject(number.trim());
        if (entitlement == null || linkedEntitlements.contains(number.trim())) {
            String message = entitlement == null ? "This entitlement number is unknown" : "This entitlement is already linked";
            return obj("errors", arr(error(null, "entitlement_number", "external_entitlement", message, "invalid")));
        }
        linkedEntitlements.add(number.trim());
        JsonObject product = products.get(str(entitlement, "product"));
        JsonObject fields = entitlement.getAsJsonObject("fields").deepCopy();
        fields.addProperty("validation_date", formatDate(System.currentTimeMillis()));
        purchase(user, str(customers.get(user), "customer_code"), product, identifier(str(product, "id")), fields, BigDecimal.ZERO.setScale(2), null).order = number.trim();
        return obj("errors", new JsonArray(), "message", "The entitlement was linked to your account.");
    }

    // ----- payment methods -----

    private void storePayment(String user, String type, String iban) {
        List<JsonObject> stored = storedPayments.computeIfAbsent(user, u -> new ArrayList<>());
        stored.add(obj("id", type + ":" + (++counter), "type", type, "iban", iban));
        defaultPayments.putIfAbsent(user, str(stored.get(stored.size() - 1), "id"));
    }

    /** The customer's stored methods first, then the shop's methods (the only ones for anonymous buyers). */
    private JsonArray paymentList(String user) {
        JsonArray list = new JsonArray();
        for (JsonObject stored : user == null ? List.<JsonObject>of() : storedPayments.getOrDefault(user, List.of())) {
            JsonObject kind = paymentKind(str(stored, "type"));
            String iban = str(stored, "iban");
            list.add(payment(str(stored, "id"), kind, str(kind, "name") + " " + iban.substring(0, 4) + " **** " + iban.substring(iban.length() - 4),
                    true, str(stored, "id").equals(defaultPayments.get(user)), new JsonArray()));
        }
        for (JsonElement kind : data.getAsJsonArray("payment_methods")) {
            JsonArray fields = new JsonArray();
            for (JsonElement f : kind.getAsJsonObject().getAsJsonArray("fields")) {
                // the app picks a payment field's view by its payment_type
                JsonObject field = field("payment_property", str(f, "name"), str(f, "label"), "payment_method", null, null, true);
                field.getAsJsonObject("content").addProperty("payment_type", str(f, "name"));
                fields.add(field);
            }
            list.add(payment(str(kind, "id"), kind.getAsJsonObject(), str(kind, "name"), false, false,
                    fields.size() == 0 ? new JsonArray() : arr(obj("headline", str(kind, "name"), "fields", fields))));
        }
        return list;
    }

    private JsonObject paymentKind(String id) {
        for (JsonElement kind : data.getAsJsonArray("payment_methods")) if (str(kind, "id").equals(id)) return kind.getAsJsonObject();
        return null;
    }

    private static JsonObject payment(String id, JsonObject kind, String name, boolean stored, boolean isDefault, JsonArray blocks) {
        return obj("id", id, "selectable", true, "method", str(kind, "method"), "provider", "local", "name", name, "type", str(kind, "id"),
                "layout_blocks", blocks, "has_additional_step", blocks.size() > 0, "stored", stored, "storable", bool(kind, "storable"),
                "storable_standalone", bool(kind, "storable"), "customer_default", isDefault, "system_default", false,
                "deletable", stored, "default_settable", stored, "quick_checkout_supported", stored);
    }

    private JsonObject storedPayment(String user, String id) {
        JsonObject found = null;
        for (JsonElement p : paymentList(user)) if (bool(p.getAsJsonObject(), "stored") && str(p, "id").equals(id)) found = p.getAsJsonObject();
        if (found == null) throw new Failure(404, "There is no such payment method in your account.");
        return found;
    }

    private static boolean ibanValid(String iban) {
        if (iban == null) return false;
        String s = iban.replace(" ", "").toUpperCase(Locale.ROOT);
        if (!s.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{10,30}")) return false;
        String rearranged = s.substring(4) + s.substring(0, 4);
        int rest = 0;
        for (char c : rearranged.toCharArray()) {
            int value = Character.getNumericValue(c);
            rest = (value > 9 ? rest * 100 + value : rest * 10 + value) % 97;
        }
        return rest == 1;
    }

    private JsonObject addPayment(Request r, String user) {
        customer(user);
        String id = str(r.json(), "id");
        JsonObject kind = paymentKind(id);
        JsonObject fields = r.json().get("payment_method") instanceof JsonObject ? r.json().getAsJsonObject("payment_method") : new JsonObject();
        JsonArray errors = new JsonArray();
        if (kind == null || !bool(kind, "storable")) errors.add(error(null, "id", "payment_method", "This payment method cannot be stored", "invalid"));
        else if (!ibanValid(str(fields, "iban"))) errors.add(error(null, "iban", "payment_method", "Please enter a valid IBAN", "invalid"));
        if (errors.size() > 0) return obj("errors", errors, "methods", paymentList(user));
        storePayment(user, id, str(fields, "iban").replace(" ", "").toUpperCase(Locale.ROOT));
        List<JsonObject> stored = storedPayments.get(user);
        return obj("errors", errors, "method", storedPayment(user, str(stored.get(stored.size() - 1), "id")), "methods", paymentList(user));
    }

    private JsonObject removePayment(Request r, String user) {
        customer(user);
        JsonObject removed = storedPayment(user, str(r.json(), "id"));
        List<JsonObject> stored = storedPayments.get(user);
        stored.removeIf(p -> str(p, "id").equals(str(removed, "id")));
        if (str(removed, "id").equals(defaultPayments.get(user))) {
            defaultPayments.remove(user);
            if (!stored.isEmpty()) defaultPayments.put(user, str(stored.get(0), "id"));
        }
        return obj("payment", removed);
    }

    private JsonObject setDefaultPayment(Request r, String user) {
        customer(user);
        String id = str(storedPayment(user, str(r.json(), "id")), "id");
        defaultPayments.put(user, id);
        return obj("method", storedPayment(user, id), "methods", paymentList(user));
    }

    // ----- storages -----

    private Map<String, List<JsonObject>> storagesOf(String user) {
        customer(user);
        return storages.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private JsonObject storageList(String user) {
        JsonArray list = new JsonArray();
        storagesOf(user).forEach((name, items) -> list.add(storage(name, items)));
        return obj("storages", list);
    }

    private static JsonObject storage(String name, List<JsonObject> items) {
        JsonArray values = new JsonArray();
        items.forEach(values::add);
        return obj("name", name, "values", values);
    }

    private void putItem(List<JsonObject> items, JsonElement item) {
        String key = str(item, "key");
        if (key == null) throw new Failure(400, "A storage item needs a key.");
        items.removeIf(i -> str(i, "key").equals(key));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
        format.setTimeZone(zone);
        items.add(obj("key", key, "value", item.getAsJsonObject().get("value"), "updatedAt", format.format(new Date())));
    }

    private JsonObject saveStorages(Request r, String user) {
        for (JsonElement s : array(r.json(), "storages")) {
            List<JsonObject> items = storagesOf(user).computeIfAbsent(str(s, "name"), n -> new ArrayList<>());
            for (JsonElement item : array(s.getAsJsonObject(), "values")) putItem(items, item);
        }
        return storageList(user);
    }

    private JsonObject saveStorageItem(Request r, String user, String name) {
        List<JsonObject> items = storagesOf(user).get(name);
        if (items == null) throw new Failure(404, "There is no storage " + name + ".");
        putItem(items, r.json());
        return storage(name, items);
    }

    private JsonObject deleteStorageItem(String user, String name, String key) {
        List<JsonObject> items = storagesOf(user).get(name);
        if (items == null || !items.removeIf(i -> str(i, "key").equals(key))) throw new Failure(404, "There is no item " + key + " in storage " + name + ".");
        return new JsonObject();
    }

    // ----- receipts, resources, log, subscriptions -----

    private String receiptToken(String purchaseId) {
        return sign("receipt|" + purchaseId).substring(0, 16);
    }

    private JsonObject receipt(Request r, String user) {
        JsonArray texts = new JsonArray();
        for (JsonElement item : array(r.json(), "items")) {
            Purchase p = purchases.get(String.valueOf(str(item, "purchase_id")));
            if (p == null || !visible(p, user, str(item, "customer_code"))) throw new Failure(404, "There is no such purchase.");
            if ("email".equals(str(r.json(), "method"))) {
                String email = str(r.json(), "email") != null ? str(r.json(), "email") : str(customer(user).getAsJsonObject("data"), "email");
                texts.add(obj("message", "The receipt for " + p.id + " was sent to " + email + "."));
            } else {
                texts.add(obj("url", r.base() + ShopServer.STATIC_ROUTE + "receipts/" + p.id + "-" + receiptToken(p.id) + ".pdf"));
            }
        }
        return obj("texts", texts);
    }

    private JsonArray resourceList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("resources")) {
            byte[] content = str(e, "content").getBytes(StandardCharsets.UTF_8);
            String hash = sha1(str(e, "content"));
            list.add(obj("identifier", str(e, "name"), "hash", hash, "url", r.base() + ShopServer.STATIC_ROUTE + "resources/" + hash,
                    "mime_type", str(e, "mime_type"), "size", content.length));
        }
        return list;
    }

    private String resourcesHash() {
        return sha1(data.getAsJsonArray("resources").toString());
    }

    private JsonObject resources(Request r) {
        return obj("ticket_id", resourcesHash(), "resources", resourceList(r));
    }

    private JsonObject log(Request r) {
        JsonArray messages = array(r.json(), "messages");
        if (messages.size() == 0) throw new Failure(400, "No log messages.");
        for (JsonElement m : messages) {
            if (str(m, "message") == null) throw new Failure(400, "A log message needs a text.");
        }
        messages.forEach(m -> log.add(m.getAsJsonObject()));
        return new JsonObject();
    }

    private JsonArray subscriptions(Request r, String user) {
        customer(user);
        JsonArray items = new JsonArray();
        for (Purchase p : purchases.values()) {
            if (p.subscription == 0 || !user.equals(p.user) || p.replaced) continue;
            long period = p.to - p.from;
            long renewal = p.to;
            while (renewal < (p.cancelled == null ? System.currentTimeMillis() : p.cancelled)) renewal += period;
            // running: renews on its renewal date; cancelled: runs until then without renewing; after that: ended
            boolean ended = p.cancelled != null && renewal < System.currentTimeMillis();
            JsonObject payment = p.payment == null ? null : paymentKind(p.payment.split(":")[0]);
            items.add(obj("id", p.subscription, "title", str(p.product, "name"), "text", str(p.product, "description"),
                    "info", obj("image_url", resourceList(r).get(0).getAsJsonObject().get("url"), "price", obj("amount", p.price, "currency", currency)),
                    "provider", obj("name", payment == null ? "Entitlement" : str(payment, "name"), "code", payment == null ? "entitlement" : str(payment, "id")),
                    "payment_method", obj("drawable_name", null, "image_url", resourceList(r).get(0).getAsJsonObject().get("url"), "text", payment == null ? null : str(payment, "name")),
                    "start_date", formatDate(p.from), "renewal_date", p.cancelled == null || ended ? formatDate(renewal) : null,
                    "cancel_date", p.cancelled == null ? null : formatDate(p.cancelled), "end_date", p.cancelled == null ? null : formatDate(renewal),
                    "flags", obj("is_cancellable", p.cancelled == null)));
        }
        return items;
    }

    private JsonObject cancelSubscription(Request r, String user, long id) {
        customer(user);
        for (Purchase p : purchases.values()) {
            if (p.subscription != id || !user.equals(p.user) || p.replaced) continue;
            if (p.cancelled != null) throw new Failure(400, "This subscription is already cancelled.");
            p.cancelled = System.currentTimeMillis();
            for (JsonElement s : subscriptions(r, user)) if (s.getAsJsonObject().get("id").getAsLong() == id) return s.getAsJsonObject();
        }
        throw new Failure(404, "There is no such subscription.");
    }

    // ----- static files and the payment stand-in's page -----

    synchronized Response staticFile(Request r) {
        if (r.route.startsWith("resources/")) {
            for (JsonElement e : data.getAsJsonArray("resources")) {
                if (sha1(str(e, "content")).equals(r.route.substring("resources/".length()))) {
                    return Response.file(str(e, "mime_type"), str(e, "content").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        if (r.route.startsWith("receipts/") && r.route.endsWith(".pdf")) {
            String name = r.route.substring("receipts/".length(), r.route.length() - 4);
            int dash = name.lastIndexOf('-');
            Purchase p = dash < 0 ? null : purchases.get(name.substring(0, dash));
            if (p != null && receiptToken(p.id).equals(name.substring(dash + 1))) {
                return Response.file("application/pdf", pdf("Receipt " + p.id, "Order " + p.order, str(p.product, "name"),
                        "Bought " + formatDate(p.purchased), "Price " + p.price.toPlainString() + " " + currency));
            }
        }
        throw new Failure(404, "No file " + r.path);
    }

    synchronized Response paymentPage(Request r) {
        String key = r.route.split("/")[0];
        Transaction transaction = transactions.get(key);
        if (transaction == null) throw new Failure(404, "No payment " + key);
        String state = r.route.endsWith("/cancel") ? "cancelled" : transaction.paid ? "paid" : "not paid";
        return new Response(200, "text/html; charset=utf-8", "<html><body><h1>Payment stand-in</h1><p>Payment " + key + ": " + state
                + ".</p><p><a href='" + r.base() + "/payment/" + key + "/done'>Back to the app</a></p></body></html>", null);
    }

    /** A one-page PDF with one line of text each. */
    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "").replace("(", "").replace(")", "")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(o -> pdf.append(String.format("%010d 00000 n \n", o)));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ----- helpers -----

    /** HMAC-SHA512 with the shop's API key, lowercase hex, as HashAlgorithms.getHmacSha512. */
    String sign(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return hex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Response ok(JsonElement json) {
        return Response.json(200, json);
    }

    private String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    private long parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(zone);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new Failure(400, "Dates are written yyyy-MM-dd HH:mm:ss, not " + text);
        }
    }

    private long validFrom(JsonObject fields) {
        return str(fields, "validation_date") != null ? parseDate(str(fields, "validation_date")) : System.currentTimeMillis();
    }

    private String day(long millis) {
        Calendar calendar = Calendar.getInstance(zone, Locale.ENGLISH);
        calendar.setTimeInMillis(millis);
        return String.format(Locale.ROOT, "%tF", calendar);
    }

    private static BigDecimal decimal(JsonObject object, String key) {
        return new BigDecimal(object.get(key).getAsString());
    }

    private static String str(JsonElement object, String key) {
        if (!(object instanceof JsonObject)) return null;
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive() && object.get(key).getAsBoolean();
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.get(key) instanceof JsonArray ? object.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value == null) object.add(key, JsonNull.INSTANCE);
            else if (value instanceof JsonElement) object.add(key, (JsonElement) value);
            else if (value instanceof Number) object.addProperty(key, (Number) value);
            else if (value instanceof Boolean) object.addProperty(key, (Boolean) value);
            else object.addProperty(key, value.toString());
        }
        return object;
    }

    static JsonArray arr(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) array.add(element);
        return array;
    }
}
