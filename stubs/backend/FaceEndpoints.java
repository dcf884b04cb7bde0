// Stand-in for the app's own API server: the real-person (face) verification endpoints, with the part of the mid
// server ("object-storage", "auth") that runs liveness checks (see BackendState).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Liveness runs and each account's real-person verification. A run is opened by biopsy_initializes; the vendor SDK
 * sends the face it captured to the run's capture address (given in client_configs); biopsy_results then tells the
 * run passed with the address of that face image; the app uploads that address to realpersonverify_photo, which
 * records the account as verified. Mid-server answers are {code, message, data}.
 */
public class FaceEndpoints {

    final BackendState state;
    private final Gson gson = new Gson();

    /** The liveness vendor (driver) the mid server tells the app to use: "zoloz" or "tencent". */
    public volatile String driver = "zoloz";

    /** One liveness run: its id, vendor and the face the vendor captured (null until then). */
    public static class BiopsyRun {
        public final String id;
        public final String driver;
        public byte[] face;
        /** The address the captured face is served at (set with the face). */
        public String faceUrl;

        BiopsyRun(String id, String driver) {
            this.id = id;
            this.driver = driver;
        }
    }

    /** A recorded verification: state 1 verified, and the face photo it was made with. */
    public static class Verification {
        public final int state;
        public final String photo;

        Verification(int state, String photo) {
            this.state = state;
            this.photo = photo;
        }
    }

    public final Map<String, BiopsyRun> runs = new LinkedHashMap<>();
    /** Each account's verification, by uid. */
    public final Map<Long, Verification> verifications = new LinkedHashMap<>();

    FaceEndpoints(BackendState state) {
        this.state = state;
    }

    void register(BackendServer server) {
        server.context("/object-storage/", this::handleMid);
        server.on("/v1-1/user/realpersonverify_photo", params -> verifyPhoto(state.signedIn(params), params));
    }

    /**
     * The photo of a verification must be the face of a liveness run that passed: its address, or the face itself
     * (base64, as the Qiniu check sends it); the account is then verified with the address of that face.
     */
    synchronized Map<String, Object> verifyPhoto(BackendState.Account account, Map<String, String> params)
            throws BackendServer.ApiError {
        String photo = params.getOrDefault("verify_photo", "");
        byte[] sent;
        try {
            sent = Base64.getDecoder().decode(photo);
        } catch (IllegalArgumentException e) {
            sent = null;
        }
        BiopsyRun run = null;
        for (BiopsyRun candidate : runs.values()) {
            if (candidate.face != null && (photo.endsWith(facePath(candidate.id))
                    || java.util.Arrays.equals(sent, candidate.face))) {
                run = candidate;
            }
        }
        if (run == null) {
            throw new BackendServer.ApiError("This photo was not taken by the face check");
        }
        Verification verification = new Verification(1, run.faceUrl);
        verifications.put(account.uid, verification);
        state.profile.profileOf(account).realPersonVerified = true;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realpersonverify", verification.state);
        data.put("verify_photo", verification.photo);
        return data;
    }

    private static String facePath(String runId) {
        return "/object-storage/faces/" + runId + ".jpg";
    }

    private void handleMid(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (this) {
            if (path.equals("/object-storage/api/v2/biopsy_drivers/melo")) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("driver", driver);
                answer(exchange, 200, "", data);
            } else if (path.equals("/object-storage/api/v2/biopsy_initializes")) {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String runDriver = request.has("driver") ? request.get("driver").getAsString() : driver;
                BiopsyRun run = new BiopsyRun(UUID.randomUUID().toString(), runDriver);
                runs.put(run.id, run);
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("transaction_id", run.id);
                config.put("capture_url", host + "/object-storage/api/v2/biopsy_captures/" + run.id);
                config.put("sdkToken", run.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", run.id);
                data.put("client_configs", gson.toJson(config));
                answer(exchange, 200, "", data);
            } else if (path.startsWith("/object-storage/api/v2/biopsy_captures/")) {
                BiopsyRun run = runs.get(path.substring(path.lastIndexOf('/') + 1));
                if (run == null) {
                    answer(exchange, 404, "no such run", null);
                    return;
                }
                run.face = Base64.getDecoder().decode(new String(body, StandardCharsets.UTF_8).trim());
                run.faceUrl = host + facePath(run.id);
                answer(exchange, 200, "", null);
            } else if (path.startsWith("/object-storage/api/v2/biopsy_results/")) {
                BiopsyRun run = runs.get(path.substring(path.lastIndexOf('/') + 1));
                if (run == null) {
                    answer(exchange, 404, "no such run", null);
                    return;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                // A run passes once the vendor sent the face it captured; without one it failed (2).
                data.put("status", run.face != null ? 1 : 2);
                data.put("face_image", run.face != null ? host + facePath(run.id) : "");
                answer(exchange, 200, "", data);
            } else if (path.startsWith("/object-storage/faces/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                BiopsyRun run = runs.get(name.replace(".jpg", ""));
                if (run == null || run.face == null) {
                    answer(exchange, 404, "no such image", null);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, run.face.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(run.face);
                }
            } else {
                answer(exchange, 404, "not found", null);
            }
        }
    }

    private void answer(HttpExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
