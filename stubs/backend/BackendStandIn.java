/*
 * Serves a small JSON API on the loopback interface using the JDK's built-in HttpServer.
 * Registered TVs are kept in two maps, one keyed by id and one by a six-character code, and the
 * data file is read again for each status, pairing and countdown lookup that involves a vehicle.
 * Each handler builds an Answer holding a status and a JSON object; answer() serialises it with
 * nulls kept, and send() logs the method, URI and status. register, status and pair are
 * synchronized because a cached thread pool can run requests in parallel. countdown copies the
 * vehicle's break, nests the event, vehicle and team inside it, and turns image paths that start
 * with a slash into addresses built from the request's Host header.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the RalbeRo backend that the TV app calls (ApiClient); not the real server. It keeps
 * the TVs and their pairings in memory and reads teams, vehicles, service breaks and sponsors from a
 * JSON data file, again on every countdown request, so that a person can edit it:
 *
 * <pre>
 * POST /api/tv/register           {} or {"device_id"} -> {"id", "device_code", "paired"}
 * GET  /api/tv/status?device_code=                     -> {"id", "paired", "vehicle_id", "name", "is_active"}
 * GET  /api/tv/countdown?vehicle_id=                   -> {"break", "sponsors"}
 * POST /admin/pair                {"device_code", "vehicle_id"} pairs a shown code (no vehicle_id: paired
 *                                 without a vehicle)
 * GET  /images/NAME               the image files beside the data file; "/images/…" in the data
 *                                 becomes an address of this server
 * </pre>
 */
public final class BackendStandIn {
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final class Device {
        final String id;
        final String code;
        boolean paired;
        String vehicleId;

        Device(String id, String code) {
            this.id = id;
            this.code = code;
        }
    }

    private final Path data;
    private final Path images;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Device> devicesById = new HashMap<>();
    private final Map<String, Device> devicesByCode = new HashMap<>();

    public BackendStandIn(Path data, Path images, int port) throws IOException {
        this.data = data;
        this.images = images;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/tv/register", exchange -> answer(exchange, register(body(exchange))));
        server.createContext("/api/tv/status", exchange -> answer(exchange, status(query(exchange, "device_code"))));
        server.createContext("/api/tv/countdown", exchange -> answer(exchange, countdown(exchange)));
        server.createContext("/admin/pair", exchange -> answer(exchange, pair(body(exchange))));
        server.createContext("/images/", this::image);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public BackendStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's address, for ApiClient's base URL setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** A new device gets a new id and code; a known device keeps both. */
    private synchronized Answer register(JsonObject body) {
        String deviceId = text(body, "device_id");
        Device device = deviceId == null ? null : devicesById.get(deviceId);
        if (device == null) {
            String code;
            do {
                StringBuilder letters = new StringBuilder();
                for (int i = 0; i < 6; i++) letters.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
                code = letters.toString();
            } while (devicesByCode.containsKey(code));
            device = new Device(UUID.randomUUID().toString(), code);
            devicesById.put(device.id, device);
            devicesByCode.put(code, device);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", device.id);
        answer.addProperty("device_code", device.code);
        answer.addProperty("paired", device.paired);
        return new Answer(200, answer);
    }

    private synchronized Answer status(String code) throws IOException {
        Device device = code == null ? null : devicesByCode.get(code);
        if (device == null) return error(404, "unknown device code");
        JsonObject vehicle = device.vehicleId == null ? null : vehicle(readData(), device.vehicleId);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", device.id);
        answer.addProperty("paired", device.paired);
        answer.addProperty("vehicle_id", device.vehicleId);
        answer.addProperty("name", vehicle == null ? null : text(vehicle, "brand") + " " + text(vehicle, "model"));
        answer.addProperty("is_active", true);
        return new Answer(200, answer);
    }

    private synchronized Answer pair(JsonObject body) throws IOException {
        Device device = devicesByCode.get(text(body, "device_code"));
        if (device == null) return error(404, "unknown device code");
        String vehicleId = text(body, "vehicle_id");
        if (vehicleId != null && vehicle(readData(), vehicleId) == null) return error(404, "unknown vehicle");
        device.paired = true;
        device.vehicleId = vehicleId;
        return status(device.code);
    }

    /** The vehicle's service break with its rally event, vehicle and team, and its sponsors. */
    private Answer countdown(HttpExchange exchange) throws IOException {
        String vehicleId = query(exchange, "vehicle_id");
        JsonObject all = readData();
        JsonObject vehicle = vehicleId == null ? null : vehicle(all, vehicleId);
        if (vehicle == null) return error(404, "unknown vehicle");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonElement serviceBreak = vehicle.get("break");
        if (serviceBreak != null && serviceBreak.isJsonObject()) {
            JsonObject team = all.getAsJsonObject("teams").getAsJsonObject(text(vehicle, "team_id"));
            if (team != null) team = absolute(team.deepCopy(), "logo_url", base);
            JsonObject vehicleJson = new JsonObject();
            for (String key : new String[] {"brand", "model", "spz", "team_id"}) vehicleJson.add(key, vehicle.get(key));
            vehicleJson.add("racing_team", team);
            JsonObject event = vehicle.getAsJsonObject("rally_event").deepCopy();
            event.addProperty("vehicle_id", vehicleId);
            event.add("vehicle", vehicleJson);
            serviceBreak = serviceBreak.getAsJsonObject().deepCopy();
            serviceBreak.getAsJsonObject().add("rally_event", event);
        }
        JsonObject answer = new JsonObject();
        answer.add("break", serviceBreak == null ? JsonNull.INSTANCE : serviceBreak);
        answer.add("sponsors", vehicle.getAsJsonArray("sponsors").deepCopy());
        answer.getAsJsonArray("sponsors").forEach(sponsor -> absolute(sponsor.getAsJsonObject(), "image_url", base));
        return new Answer(200, answer);
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path file = images.resolve(name).normalize();
        if (!file.startsWith(images.normalize()) || !Files.isRegularFile(file)) {
            answer(exchange, error(404, "unknown image"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, bytes);
    }

    private JsonObject readData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject vehicle(JsonObject all, String vehicleId) {
        return all.getAsJsonObject("vehicles").getAsJsonObject(vehicleId);
    }

    private static JsonObject absolute(JsonObject json, String key, String base) {
        String value = text(json, key);
        if (value != null && value.startsWith("/")) json.addProperty(key, base + value);
        return json;
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    private static final class Answer {
        final int status;
        final JsonObject json;

        Answer(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    private static Answer error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return new Answer(status, json);
    }

    private void answer(HttpExchange exchange, Answer answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, answer.status, gson.toJson(answer.json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port, default 8787] [data file, default stubs/data/backend.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data/backend.json").toAbsolutePath();
        BackendStandIn backend = new BackendStandIn(data, data.resolveSibling("images"), port).start();
        System.out.println("RalbeRo backend stand-in on " + backend.url() + ", data " + data);
    }
}
