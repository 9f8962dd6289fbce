package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The local shop server answered over HTTP as the SDK's legacy TickeosRequest asks and checks:
 * same headers, same request signature, same response signature check.
 */
public class ShopServerTest {

    private ShopServer server;
    private String token;

    @Before
    public void start() throws IOException {
        server = new ShopServer();
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    /** Sends a request the way TickeosRequest does and returns the status and the verified body. */
    private Object[] send(String method, String path, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + ShopServer.ROUTE + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Host", url.getHost() + ':' + url.getPort());
        c.setRequestProperty("Accept-Language", "de");
        c.setRequestProperty("User-Agent", "App/1.0/2021.05/local (Maker dev - 'Model'; Android; 13, SDK: 33)");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            c.addRequestProperty("Authorization", "Bearer " + token);
        } else {
            c.addRequestProperty("X-TICKeos-Anonymous", "1");
        }
        c.addRequestProperty("Device-Identifier", "device-1");
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
        c.setRequestProperty("X-Eos-Date", rfc1123.format(new Date()));
        String sent = body == null ? "" : body;
        String query = url.getQuery() != null ? url.getPath() + "?" + url.getQuery() : url.getPath();
        c.setRequestProperty("X-Api-Signature", sign(sign(sent) + "|" + url.getHost() + "|" + url.getPort() + "|" + query
                + "|" + c.getRequestProperty("X-Eos-Date") + "|" + c.getRequestProperty("Content-Type")
                + "|" + orEmpty(c.getRequestProperty("Authorization")) + "|" + orEmpty(c.getRequestProperty("X-TICKeos-Anonymous"))
                + "|" + orEmpty(c.getRequestProperty("X-EOS-SSO")) + "|" + c.getRequestProperty("User-Agent")));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStreamWriter out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8)) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> headers = c.getHeaderFields();
        String expected = sign(sign(text) + "|" + headers.get("X-Eos-Date").get(0) + "|" + headers.get("Content-Type").get(0));
        assertEquals("response signature", expected, headers.get("X-Api-Signature").get(0));
        return new Object[]{status, JsonParser.parseString(text)};
    }

    private JsonObject ok(String method, String path, String body) throws Exception {
        Object[] answer = send(method, path, body);
        assertEquals(answer[1].toString(), 200, answer[0]);
        return ((JsonElement) answer[1]).getAsJsonObject();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private String sign(String message) {
        return server.getShop().sign(message);
    }

    private static String cart(String transactionKey, String products) {
        return "{" + (transactionKey == null ? "" : "\"transaction_key\":\"" + transactionKey + "\",") + "\"cart\":{\"products\":[" + products + "]}}";
    }

    private static String product(String id, String fields) {
        return "{\"guid\":\"g" + id + "\",\"identifier\":{\"type\":\"TICKeos\",\"service\":\"tickeos\",\"id\":\"" + id + "\"},\"fields\":" + fields + "}";
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void productSyncMatchesTheManifest() throws Exception {
        JsonObject manifest = ok("GET", "manifest", null);
        JsonObject products = ok("GET", "product", null);
        assertEquals(sha1(products.toString()), manifest.get("products_hash").getAsString());
        assertEquals(sha1(ok("GET", "messages", null).toString()), manifest.get("messages_hash").getAsString());
        assertEquals(4, products.getAsJsonArray("products").size());
        JsonObject single = products.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("Single ticket", single.get("ticket_name").getAsString());
        assertEquals(new BigDecimal("1.40"), single.get("starting_price").getAsBigDecimal());
        assertEquals("tariff_zone", single.getAsJsonArray("layout_blocks").get(0).getAsJsonObject()
                .getAsJsonArray("fields").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Passes", products.getAsJsonArray("categories").get(1).getAsJsonObject().get("name").getAsString());
        JsonArray messages = ok("GET", "messages", null).getAsJsonArray("messages");
        assertEquals("only the message valid today, in the asked language", 1, messages.size());
        assertEquals("Willkommen", messages.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void cartPriceIsComputedFromTheChosenFields() throws Exception {
        JsonObject answer = ok("POST", "cartPrice", cart(null,
                product("1", "{\"tariff_zone\":\"AB\",\"passenger\":\"child\",\"quantity\":2}") + ","
                        + product("2", "{\"location\":{\"id\":\"100\"},\"destination\":{\"id\":\"200\"}}")));
        JsonArray products = answer.getAsJsonObject("cart").getAsJsonArray("products");
        assertEquals(new BigDecimal("3.50"), products.get(0).getAsJsonObject().get("price").getAsBigDecimal());
        // 1.50 + 0.20 per km over the 25.3 km from Central Station to Potsdam
        assertEquals(new BigDecimal("6.56"), products.get(1).getAsJsonObject().get("price").getAsBigDecimal());
        assertEquals(new BigDecimal("10.06"), answer.getAsJsonObject("cart").get("total_price").getAsBigDecimal());
        assertNotNull(answer.get("transaction_key").getAsString());

        JsonObject wrong = ok("POST", "cartPrice", cart(null, product("1", "{\"passenger\":\"dog\"}") + "," + product("4", "{\"tariff_zone\":\"A\"}")));
        JsonArray errors = wrong.getAsJsonObject("cart").getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("errors");
        assertEquals("required", errors.get(0).getAsJsonObject().get("error_code").getAsString());
        assertEquals("passenger", errors.get(1).getAsJsonObject().get("field_name").getAsString());
        assertEquals("the monthly pass needs a login", "login_required", wrong.getAsJsonArray("account_errors").get(0).getAsJsonObject().get("error_code").getAsString());
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + ShopServer.ROUTE + "manifest");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestProperty("X-Api-Signature", "00");
        assertEquals(403, c.getResponseCode());
    }

    @Test
    public void purchaseCompletesOnlyOncePaid() throws Exception {
        String products = product("1", "{\"tariff_zone\":\"A\"}");
        String key = ok("POST", "cartPrice", cart(null, products)).get("transaction_key").getAsString();
        String buy = "{\"transaction_key\":\"" + key + "\",\"total_price\":2.80,\"payment_method\":{\"id\":\"paypal\"},\"products\":{\"g1\":" + products + "}}";
        assertTrue(ok("POST", "buy", buy).has("browser"));
        assertEquals("payment_pending", ok("POST", "buy", buy).getAsJsonArray("payment_errors").get(0).getAsJsonObject().get("error_code").getAsString());

        server.getShop().setPaid(key);
        JsonObject order = ok("POST", "buy", buy).getAsJsonObject("order");
        String purchaseId = order.getAsJsonObject("tickets").keySet().iterator().next();
        String code = order.get("customer_code").getAsString();
        JsonObject meta = JsonParser.parseString(order.getAsJsonObject("tickets").getAsJsonObject(purchaseId).get("meta").getAsString()).getAsJsonObject();
        assertEquals(new BigDecimal("2.80"), meta.get("price").getAsBigDecimal());

        JsonArray synced = ok("POST", "sync", "{\"purchase_keys\":[{\"purchase_id\":\"" + purchaseId + "\",\"customer_code\":\"" + code + "\"}]}").getAsJsonArray("purchase_ids");
        assertEquals(purchaseId, synced.get(0).getAsString());
        assertEquals("no tickets without the customer code", 0, ok("POST", "sync", "{\"purchase_keys\":[]}").getAsJsonArray("purchase_ids").size());
        JsonObject ticket = ok("POST", "ticket", "{\"tickets\":[{\"ticket_id\":\"" + purchaseId + "\",\"customer_code\":\"" + code + "\"}]}")
                .getAsJsonObject("tickets").getAsJsonObject(purchaseId);
        assertEquals(purchaseId, ticket.getAsJsonObject("meta").get("purchase_id").getAsString());
    }

    @Test
    public void customerAccount() throws Exception {
        assertEquals(401, send("POST", "login", "{\"credentials\":{\"username\":\"anna@example.org\",\"password\":\"wrong\"}}")[0]);
        String header = ok("POST", "login", "{\"credentials\":{\"username\":\"anna@example.org\",\"password\":\"anna-secret\"}}")
                .getAsJsonArray("authorizations").get(0).getAsJsonObject().getAsJsonObject("header").get("http_header_value").getAsString();
        token = header.substring("Bearer ".length());
        assertEquals("Anna", ok("GET", "customer/current", null).get("firstName").getAsString());

        JsonObject added = ok("POST", "payment/methods/add", "{\"id\":\"sepa\",\"payment_method\":{\"iban\":\"GB82 WEST 1234 5698 7654 32\"}}");
        String id = added.getAsJsonObject("method").get("id").getAsString();
        assertEquals("invalid", ok("POST", "payment/methods/add", "{\"id\":\"sepa\",\"payment_method\":{\"iban\":\"GB82WEST12345698765433\"}}")
                .getAsJsonArray("errors").get(0).getAsJsonObject().get("error_code").getAsString());
        assertTrue(ok("POST", "payment/methods/default", "{\"id\":\"" + id + "\"}").getAsJsonObject("method").get("customer_default").getAsBoolean());
        ok("POST", "payment/methods/remove", "{\"id\":\"" + id + "\"}");
        JsonArray methods = ok("GET", "payment/methods", null).getAsJsonArray("payments");
        assertTrue("the first stored method is the default again", methods.get(0).getAsJsonObject().get("customer_default").getAsBoolean());
        assertEquals(404, send("POST", "payment/methods/remove", "{\"id\":\"" + id + "\"}")[0]);

        ok("PUT", "customer/storages", "{\"storages\":[{\"name\":\"season\",\"values\":[{\"key\":\"k\",\"value\":\"1\"}]}]}");
        ok("PUT", "customer/storages/season", "{\"key\":\"k\",\"value\":\"2\"}");
        JsonObject item = ok("GET", "customer/storages", null).getAsJsonArray("storages").get(0).getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonObject();
        assertEquals("2", item.get("value").getAsString());
        assertEquals(404, send("PUT", "customer/storages/other", "{\"key\":\"k\",\"value\":\"2\"}")[0]);

        String pass = product("4", "{\"tariff_zone\":\"AB\"}");
        String key = ok("POST", "cartPrice", cart(null, pass)).get("transaction_key").getAsString();
        server.getShop().setPaid(key);
        String stored = methods.get(0).getAsJsonObject().get("id").getAsString();
        ok("POST", "buy", "{\"transaction_key\":\"" + key + "\",\"total_price\":69.00,\"payment_method\":{\"id\":\"" + stored + "\"},\"products\":{\"g4\":" + pass + "}}");
        JsonObject subscription = ok("GET", "subscriptions", null).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(new BigDecimal("69.00"), subscription.getAsJsonObject("info").getAsJsonObject("price").get("amount").getAsBigDecimal());
        JsonObject cancelled = ok("POST", "subscriptions/" + subscription.get("id").getAsLong() + "/cancel", "{}");
        assertFalse(cancelled.getAsJsonObject("flags").get("is_cancellable").getAsBoolean());
        assertEquals(400, send("POST", "subscriptions/" + subscription.get("id").getAsLong() + "/cancel", "{}")[0]);

        ok("POST", "logout", "{}");
        assertEquals("the token ends with the logout", 401, send("GET", "customer/current", null)[0]);
    }
}
