package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local replacement of the ticket shop's mobile service, for tests and the start command: a small
 * HTTP/1.1 server on 127.0.0.1 that serves {@code /index.php/mobileService/{path}} and the static
 * files under {@code /uploads/mobile/...} for the small shop of {@code stubs/shop/shop.json}
 * ({@link Shop} does the shop's work). The shop SDK's backend points at it with host 127.0.0.1
 * and this server's port.
 * <p>
 * Signatures follow the SDK's own scheme (de/rendavia/mticket/request/TickeosRequest.java), keyed
 * with the shop's API key, which the test backend carries as its applicationKey:
 * a request carries {@code X-Api-Signature} = HMAC-SHA512(HMAC-SHA512(body)|host|port|path?query|
 * X-Eos-Date|Content-Type|Authorization|X-TICKeos-Anonymous|X-EOS-SSO|User-Agent), lowercase hex;
 * every answer carries {@code X-Eos-Date} and {@code X-Api-Signature} = HMAC-SHA512(
 * HMAC-SHA512(body)|X-Eos-Date|Content-Type). Header names go out in exactly this case, since the
 * SDK looks them up case-sensitively (which is why this is a plain socket server: the JDK's
 * HttpServer changes header case). A request whose signature doesn't match gets 403; the location
 * search, static files and the payment page are plain GETs without a signature, as the SDK sends
 * them. Errors are {@code {"message": ..., "actions": []}} with an HTTP error status.
 */
public class ShopServer {

    public static final String ROUTE = "/index.php/mobileService/";
    public static final String STATIC_ROUTE = "/uploads/mobile/";

    private final Shop shop;
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "shop-server");
        thread.setDaemon(true);
        return thread;
    });

    /** Serves the shipped shop on a free port of 127.0.0.1. */
    public ShopServer() throws IOException {
        this(Paths.get("stubs/shop/shop.json"), 0);
    }

    public ShopServer(Path shopData, int port) throws IOException {
        shop = new Shop(shopData);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        workers.execute(this::accept);
    }

    /** Starts the server on the port given as first argument (default 8090) and keeps running. */
    public static void main(String[] args) throws IOException, InterruptedException {
        ShopServer server = new ShopServer(Paths.get("stubs/shop/shop.json"), args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("shop server on http://127.0.0.1:" + server.getPort() + ROUTE + " api key " + server.getShop().getApiKey());
        Thread.currentThread().join();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public Shop getShop() {
        return shop;
    }

    public void stop() throws IOException {
        socket.close();
        workers.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) return;
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);
            Response response = handle(requestLine[0], requestLine[1], headers, new String(body, StandardCharsets.UTF_8));
            write(s.getOutputStream(), response);
        } catch (IOException | RuntimeException e) {
            // A broken connection only ends this exchange.
        }
    }

    Response handle(String method, String target, Map<String, String> headers, String body) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? null : target.substring(q + 1);
        Request request = new Request(method, path, query, headers, body);
        try {
            if (path.startsWith(ROUTE)) {
                request.route = path.substring(ROUTE.length());
                if (!request.route.equals("location") && !signatureValid(request)) {
                    return Response.error(403, "Invalid request signature");
                }
                return shop.service(request);
            }
            if (path.startsWith(STATIC_ROUTE)) {
                request.route = path.substring(STATIC_ROUTE.length());
                return shop.staticFile(request);
            }
            if (path.startsWith("/payment/")) {
                request.route = path.substring("/payment/".length());
                return shop.paymentPage(request);
            }
            return Response.error(404, "Unknown path " + path);
        } catch (Shop.Failure failure) {
            return Response.error(failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            return Response.error(400, "Malformed request: " + e.getMessage());
        }
    }

    /**
     * On the JVM, HttpURLConnection.getRequestProperty hides Authorization, so the SDK signs it as
     * empty there while it still sends it; both forms are accepted.
     */
    private boolean signatureValid(Request request) {
        String signature = request.header("X-Api-Signature");
        if (signature == null) return false;
        String host = request.header("Host");
        int port = 443;
        if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) {
            port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
            host = host.substring(0, host.lastIndexOf(':'));
        }
        String pathAndQuery = request.query == null ? request.path : request.path + "?" + request.query;
        for (String authorization : new String[]{request.header("Authorization"), null}) {
            String text = shop.sign(request.body) + "|" + host + "|" + port + "|" + pathAndQuery
                    + "|" + orEmpty(request.header("X-Eos-Date")) + "|" + orEmpty(request.header("Content-Type"))
                    + "|" + orEmpty(authorization) + "|" + orEmpty(request.header("X-TICKeos-Anonymous"))
                    + "|" + orEmpty(request.header("X-EOS-SSO")) + "|" + orEmpty(request.header("User-Agent"));
            if (signature.equalsIgnoreCase(shop.sign(text))) return true;
        }
        return false;
    }

    private void write(OutputStream out, Response response) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = rfc1123.format(new Date());
        headers.put("Date", date);
        headers.put("Content-Type", response.contentType);
        if (response.text != null) {
            headers.put("X-Eos-Date", date);
            headers.put("X-Api-Signature", shop.sign(shop.sign(response.text) + "|" + date + "|" + response.contentType));
        }
        byte[] bytes = response.bytes();
        headers.put("Content-Length", String.valueOf(bytes.length));
        headers.put("Connection", "close");
        StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + " " + reason(response.status) + "\r\n");
        headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Status";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0; size = Integer.parseInt(readLine(in).trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("Content-Length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
        }
        return body.toByteArray();
    }

    /** One request as the shop sees it: the path below its route, the query, headers and body. */
    public static class Request {
        final String method;
        final String path;
        final String query;
        final Map<String, String> headers;
        final String body;
        String route;
        JsonObject json;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name);
        }

        String param(String name) {
            if (query == null) return null;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) return kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
            return null;
        }

        JsonObject json() {
            if (json == null) {
                JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** The scheme and authority the client used, for the absolute URLs the shop hands out. */
        String base() {
            return "http://" + header("Host");
        }
    }

    /** An answer: JSON (signed) or other text, or bytes of a static file. */
    public static class Response {
        final int status;
        final String contentType;
        final String text;
        final byte[] data;

        Response(int status, String contentType, String text, byte[] data) {
            this.status = status;
            this.contentType = contentType;
            this.text = text;
            this.data = data;
        }

        static Response json(int status, JsonElement json) {
            return new Response(status, "application/json; charset=utf-8", json.toString(), null);
        }

        static Response error(int status, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("message", message);
            json.add("actions", new com.google.gson.JsonArray());
            return json(status, json);
        }

        static Response file(String contentType, byte[] data) {
            return new Response(200, contentType, null, data);
        }

        byte[] bytes() {
            return text != null ? text.getBytes(StandardCharsets.UTF_8) : data;
        }
    }
}
