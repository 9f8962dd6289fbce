package attestation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

/**
 * Plain stand-in of the device attestation server that the attestation client
 * (de/cydenor/etmo/network/NetworkClient.kt) talks to, below {@code /v1sce/}:
 * <pre>
 * POST generateChallenge         {scope: ATTESTATION} -> {nonce} (a fresh random nonce, kept)
 * POST deviceAttestationAndroid  {payload, signature} -> {httpStatusCode, sceId}: registers the device's key
 * POST requestCertificate        {payload, signature} -> {cert, notAfter}: a certificate of the device's key
 * POST revoke                    {payload, signature} -> {}: forgets the device
 * </pre>
 * A payload is Base64 of JSON (ownerId, timestamp, sceId, attestationChain...), signed
 * SHA256withECDSA with the device key. Registration takes the key of the chain's first
 * certificate and checks only that the payload is signed with it: it attests nothing (neither the
 * chain nor the challenge in it). Later calls name the device by its sceId and must be signed with
 * its key and come from its owner; a wrong signature or owner gets 403, an unknown sceId 404. The
 * certificate (Base64 DER, valid 30 days) is issued by this stand-in's own key.
 */
public class AttestationServer {

    public static final String BASE_PATH = "/v1sce/";
    private static final long CERTIFICATE_DAYS = 30;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<String> nonces = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Device> devices = new HashMap<>();
    private final KeyPair issuer;
    private long serial;

    /** A registered device: its owner (organisation) and signing key. */
    private static class Device {
        final int ownerId;
        final PublicKey key;

        Device(int ownerId, PublicKey key) {
            this.ownerId = ownerId;
            this.key = key;
        }
    }

    /** Ends a call with an HTTP error status. */
    private static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public AttestationServer() throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            issuer = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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

    /** The key that signs the certificates this stand-in issues. */
    public PublicKey getIssuerKey() {
        return issuer.getPublic();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String call = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        JsonObject answer;
        int status = 200;
        try {
            if (!exchange.getRequestMethod().equals("POST")) throw new Failure(404, "Not served by the stand-in");
            answer = call.equals("generateChallenge") ? challenge(request) : signedCall(call, request);
        } catch (Failure failure) {
            status = failure.status;
            answer = new JsonObject();
            answer.addProperty("message", failure.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject challenge(JsonObject request) throws Failure {
        if (!request.has("scope") || !request.get("scope").getAsString().equals("ATTESTATION")) {
            throw new Failure(400, "The scope must be ATTESTATION");
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String nonce = Base64.getEncoder().encodeToString(bytes);
        nonces.add(nonce);
        JsonObject answer = new JsonObject();
        answer.addProperty("nonce", nonce);
        return answer;
    }

    private synchronized JsonObject signedCall(String call, JsonObject request) throws Failure {
        if (!request.has("payload") || !request.has("signature")) throw new Failure(400, "A call carries a payload and its signature");
        String payload = request.get("payload").getAsString();
        JsonObject values;
        try {
            values = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "The payload is no Base64 JSON");
        }
        if (!values.has("ownerId")) throw new Failure(400, "The payload names no owner");
        int ownerId = values.get("ownerId").getAsInt();
        JsonObject answer = new JsonObject();
        if (call.equals("deviceAttestationAndroid")) {
            PublicKey key = leafKey(values);
            verify(key, payload, request.get("signature").getAsString());
            String sceId = UUID.randomUUID().toString();
            devices.put(sceId, new Device(ownerId, key));
            answer.addProperty("httpStatusCode", 200);
            answer.addProperty("sceId", sceId);
            return answer;
        }
        if (!call.equals("requestCertificate") && !call.equals("revoke")) throw new Failure(404, "Not served by the stand-in");
        Device device = values.has("sceId") ? devices.get(values.get("sceId").getAsString()) : null;
        if (device == null) throw new Failure(404, "This device is not registered");
        verify(device.key, payload, request.get("signature").getAsString());
        if (device.ownerId != ownerId) throw new Failure(403, "This device is registered for another owner");
        if (call.equals("revoke")) {
            devices.remove(values.get("sceId").getAsString());
            return answer;
        }
        long notAfter = System.currentTimeMillis() + CERTIFICATE_DAYS * 24 * 3600 * 1000;
        answer.addProperty("cert", certificate(values.get("sceId").getAsString(), device, notAfter));
        answer.addProperty("notAfter", notAfter);
        return answer;
    }

    /** The key of the first certificate of the payload's attestation chain (Base64 DER, comma separated). */
    private static PublicKey leafKey(JsonObject values) throws Failure {
        if (!values.has("attestationChain")) throw new Failure(400, "The payload has no attestation chain");
        try {
            byte[] leaf = Base64.getDecoder().decode(values.get("attestationChain").getAsString().split(",")[0]);
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(leaf)).getPublicKey();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Failure(400, "The attestation chain holds no certificate");
        }
    }

    private static void verify(PublicKey key, String payload, String signature) throws Failure {
        boolean valid;
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(payload.getBytes(StandardCharsets.UTF_8));
            valid = verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | RuntimeException e) {
            valid = false;
        }
        if (!valid) throw new Failure(403, "The payload is not signed with the device's key");
    }

    @SuppressWarnings("deprecation")
    private String certificate(String sceId, Device device, long notAfter) throws Failure {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(++serial));
        generator.setIssuerDN(new X500Principal("CN=Attestation stand-in"));
        generator.setSubjectDN(new X500Principal("CN=" + sceId + ", O=" + device.ownerId));
        generator.setNotBefore(new Date());
        generator.setNotAfter(new Date(notAfter));
        generator.setPublicKey(device.key);
        generator.setSignatureAlgorithm("SHA256withECDSA");
        try {
            X509Certificate certificate = generator.generate(issuer.getPrivate());
            return Base64.getEncoder().encodeToString(certificate.getEncoded());
        } catch (GeneralSecurityException e) {
            throw new Failure(500, e.getMessage());
        }
    }
}
