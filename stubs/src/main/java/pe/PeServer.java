/*
 * Stand-in for the PE server, the vendor's backend that rest/PEService.kt calls. A small HTTP
 * server on this machine that answers every PEService endpoint from in-memory state, loaded from a
 * seed JSON file (pe-seed.json beside this class by default). Every answer is computed from that
 * state and from what the request sends:
 * - verify-sms-signup matches phone, code and venue against a pending sign-up;
 * - finish-sms-signup checks its verificationId and code, stores the PIN and issues a token;
 * - login checks the PIN (401 when it is wrong);
 * - the per-user calls answer 401 without the bearer token issued for that user;
 * - flash-message-seen, register-notifications and my-location change or record state;
 * - search-geofences answers the geofences within 500 m of the posted point, nearest first.
 * In the seed, a timeLeftToClaim or epochTimePlayableAt other than 0 counts from when the seed is
 * loaded (below 0: that long before), and "{base}" in a text stands for this server's URL, which also serves /images/<name>.png.
 */
package pe;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class PeServer {
    private static final Pattern USER_CALL = Pattern.compile("/(?:values/|geo/)?user/([^/]+)/(.+)");
    private static final Pattern FINISH = Pattern.compile("/user/([^/]+)/finish-sms-signup");
    private static final Pattern LOGIN = Pattern.compile("/auth/([^/]+)/login");
    private static final Pattern SEEN = Pattern.compile("flash-message-seen/(\\d+)");

    private final HttpServer http;
    private final String seed;
    private JsonObject state;
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();

    /** Starts on 127.0.0.1 at the port (0 for any free one) with the seed file, or the default seed when null. */
    public static PeServer start(int port, String seedPath) throws IOException {
        String seed;
        if (seedPath == null) {
            try (InputStream in = PeServer.class.getResourceAsStream("pe-seed.json")) {
                seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else {
            seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        }
        return new PeServer(port, seed);
    }

    private PeServer(int port, String seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        reset();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Loads the seed again and forgets what was recorded. */
    public synchronized void reset() {
        long now = System.currentTimeMillis();
        state = new JsonParser().parse(seed.replace("{base}", url())).getAsJsonObject();
        for (JsonElement account : accounts()) {
            shift(account.getAsJsonObject().getAsJsonArray("claims"), "timeLeftToClaim", now);
            shift(account.getAsJsonObject().getAsJsonArray("games"), "epochTimePlayableAt", now);
        }
        requests.clear();
        devices.clear();
        locations.clear();
    }

    public void stop() {
        http.stop(0);
    }

    /** Each request that came in: method, path, body and its Accept, AppInstallId and Authorization headers. */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    /** Each device token that register-notifications recorded, with its user. */
    public synchronized List<JsonObject> devices() {
        return new ArrayList<>(devices);
    }

    /** Each location that my-location recorded, with its user. */
    public synchronized List<JsonObject> locations() {
        return new ArrayList<>(locations);
    }

    /** Whether the user's flash message is marked seen. */
    public synchronized boolean seen(String userId, int flashMessageId) {
        JsonObject message = byField(account(userId).getAsJsonArray("messages"), "flashMessageId", flashMessageId);
        return message != null && message.get("isSeen").getAsBoolean();
    }

    private List<JsonElement> accounts() {
        List<JsonElement> all = new ArrayList<>();
        state.getAsJsonArray("users").forEach(all::add);
        state.getAsJsonArray("signups").forEach(s -> all.add(s.getAsJsonObject().get("account")));
        return all;
    }

    private static void shift(JsonArray rows, String field, long now) {
        if (rows == null) {
            return;
        }
        for (JsonElement row : rows) {
            long value = row.getAsJsonObject().get(field).getAsLong();
            if (value != 0) {
                row.getAsJsonObject().addProperty(field, now + value);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] in = exchange.getRequestBody().readAllBytes();
        JsonObject body = in.length == 0 ? new JsonObject()
                : new JsonParser().parse(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Reply reply;
        synchronized (this) {
            JsonObject seenRequest = new JsonObject();
            seenRequest.addProperty("method", method);
            seenRequest.addProperty("path", path);
            for (String header : new String[] {"Accept", "AppInstallId", "Authorization"}) {
                seenRequest.addProperty(header, exchange.getRequestHeaders().getFirst(header));
            }
            seenRequest.add("body", body);
            requests.add(seenRequest);
            if (path.startsWith("/images/")) {
                reply = image(path.substring("/images/".length()));
            } else {
                reply = answer(method, path, body, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        }
        System.out.println("PE server: " + method + " " + path + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(String method, String path, JsonObject body, String authorization) {
        Matcher m;
        if (method.equals("POST") && path.equals("/user/verify-sms-signup")) {
            JsonObject signup = pendingSignup(body);
            if (signup == null) {
                return error(400, "No sign-up matches this phone, code and venue");
            }
            JsonObject out = new JsonObject();
            out.add("userId", signup.getAsJsonObject("account").getAsJsonObject("user").get("userId"));
            out.add("verificationId", signup.get("verificationId"));
            return json(out);
        }
        if (method.equals("POST") && (m = FINISH.matcher(path)).matches()) {
            return finishSignup(m.group(1), body);
        }
        if (method.equals("POST") && (m = LOGIN.matcher(path)).matches()) {
            JsonObject account = account(m.group(1));
            if (account == null || !account.has("pin") || !account.get("pin").getAsString().equals(string(body, "password"))) {
                return error(401, "Incorrect PIN");
            }
            JsonObject out = new JsonObject();
            out.add("user", account.get("user"));
            return json(out);
        }
        if (path.equals("/geo/get-geofences") && method.equals("GET")) {
            return list("geofences", state.getAsJsonArray("geofences"));
        }
        if (path.equals("/geo/search-geofences") && method.equals("POST")) {
            if (!body.has("latitude") || !body.has("longitude")) {
                return error(400, "A point is needed");
            }
            double lat = body.get("latitude").getAsDouble();
            double lon = body.get("longitude").getAsDouble();
            JsonArray sorted = new JsonArray();
            List<JsonElement> all = new ArrayList<>();
            state.getAsJsonArray("geofences").forEach(all::add);
            all.removeIf(g -> distance(lat, lon, g.getAsJsonObject().getAsJsonArray("location")) > 500);
            all.sort(Comparator.comparingDouble(g -> distance(lat, lon, g.getAsJsonObject().getAsJsonArray("location"))));
            all.forEach(sorted::add);
            return list("geofences", sorted);
        }
        if ((m = USER_CALL.matcher(path)).matches()) {
            JsonObject account = account(m.group(1));
            if (account == null) {
                return error(404, "No such user");
            }
            if (authorization == null || !tokens(account).contains(new com.google.gson.JsonPrimitive(authorization.replaceFirst("^Bearer ", "")))) {
                return error(401, "Not signed in");
            }
            return userCall(method, m.group(1), m.group(2), account, body);
        }
        return error(404, "No such endpoint");
    }

    private Reply userCall(String method, String userId, String call, JsonObject account, JsonObject body) {
        Matcher seen = SEEN.matcher(call);
        if (method.equals("GET")) {
            switch (call) {
                case "user-profile": return list("user", account.get("user"));
                case "games": return list("games", account.get("games"));
                case "offers": return list("offers", account.get("offers"));
                case "claims": return list("claims", account.get("claims"));
                case "attractors": return list("attractors", account.get("attractors"));
                case "redeems": return list("redeems", account.get("redeems"));
                case "flash-messages": return list("messages", account.get("messages"));
                default: return error(404, "No such endpoint");
            }
        }
        if (seen.matches()) {
            JsonObject message = byField(account.getAsJsonArray("messages"), "flashMessageId", Integer.parseInt(seen.group(1)));
            if (message == null) {
                return error(404, "No such flash message");
            }
            message.addProperty("isSeen", true);
            return json(new JsonObject());
        }
        if (call.equals("register-notifications")) {
            body.addProperty("userId", userId);
            devices.add(body);
            System.out.println("PE server: recorded device " + body);
            return json(new JsonObject());
        }
        if (call.equals("my-location")) {
            body.addProperty("userId", userId);
            locations.add(body);
            System.out.println("PE server: recorded location " + body);
            return json(new JsonObject());
        }
        return error(404, "No such endpoint");
    }

    private JsonObject pendingSignup(JsonObject body) {
        for (JsonElement e : state.getAsJsonArray("signups")) {
            JsonObject signup = e.getAsJsonObject();
            if (signup.get("phoneNumber").getAsString().equals(string(body, "phoneNumber"))
                    && signup.get("smsCode").getAsString().equals(string(body, "smsCode"))
                    && signup.get("venueId").getAsString().equals(string(body, "venueId"))) {
                return signup;
            }
        }
        return null;
    }

    private Reply finishSignup(String userId, JsonObject body) {
        for (JsonElement e : state.getAsJsonArray("signups")) {
            JsonObject signup = e.getAsJsonObject();
            JsonObject account = signup.getAsJsonObject("account");
            if (account.getAsJsonObject("user").get("userId").getAsString().equals(userId)
                    && signup.get("verificationId").getAsString().equals(string(body, "verificationId"))
                    && signup.get("smsCode").getAsString().equals(string(body, "smsCode"))) {
                String token = UUID.randomUUID().toString();
                account.addProperty("pin", string(body, "pinCode"));
                tokens(account).add(token);
                state.getAsJsonArray("signups").remove(signup);
                state.getAsJsonArray("users").add(account);
                JsonObject out = new JsonObject();
                out.addProperty("authToken", token);
                out.add("verificationId", signup.get("verificationId"));
                out.add("user", account.get("user"));
                return json(out);
            }
        }
        return error(400, "Verification failed");
    }

    private JsonObject account(String userId) {
        for (JsonElement e : accounts()) {
            if (e.getAsJsonObject().getAsJsonObject("user").get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray tokens(JsonObject account) {
        if (!account.has("tokens")) {
            account.add("tokens", new JsonArray());
        }
        return account.getAsJsonArray("tokens");
    }

    private static JsonObject byField(JsonArray rows, String field, int value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(field).getAsInt() == value) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    /** Distance in metres between a point and a [longitude, latitude] pair, on a sphere. */
    static double distance(double lat, double lon, JsonArray location) {
        double lon2 = location.get(0).getAsDouble();
        double lat2 = location.get(1).getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(lon2 - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Reply list(String name, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(name, value);
        return json(out);
    }

    private static Reply json(JsonObject out) {
        return new Reply(200, "application/json", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("message", message);
        return new Reply(status, "application/json", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** A solid square whose colour comes from the image's name. */
    private static Reply image(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return error(500, e.getMessage());
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Runs the server alone: arguments [seed file] [port]. */
    public static void main(String[] args) throws IOException {
        PeServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args.length > 0 ? args[0] : null);
        System.out.println("PE server listening at " + server.url());
    }
}
