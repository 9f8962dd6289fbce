package attestation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in of the device attestation server that the attestation client
 * (de/cydenor/etmo/network/NetworkClient.kt) talks to: it answers the challenge call,
 * {@code POST /v1sce/generateChallenge} with {@code {"scope": "ATTESTATION"}}, with a fresh random
 * nonce, and keeps the nonces it gave out. It attests no device: its other calls answer 404.
 */
public class AttestationServer {

    public static final String BASE_PATH = "/v1sce/";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<String> nonces = Collections.synchronizedList(new ArrayList<>());

    public AttestationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    /** The base URL the client's setting points at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public List<String> getNonces() {
        return new ArrayList<>(nonces);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!exchange.getRequestURI().getPath().equals(BASE_PATH + "generateChallenge") || !exchange.getRequestMethod().equals("POST")) {
            status = 404;
            answer.addProperty("message", "Not served by the stand-in");
        } else if (!request.has("scope") || !request.get("scope").getAsString().equals("ATTESTATION")) {
            status = 400;
            answer.addProperty("message", "The scope must be ATTESTATION");
        } else {
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            String nonce = Base64.getEncoder().encodeToString(bytes);
            nonces.add(nonce);
            answer.addProperty("nonce", nonce);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
