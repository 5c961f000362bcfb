/*
 * A JUnit rule that runs a BackendStandIn over a temporary copy of stubs/data/backend.json and
 * points the ralbero.base_url system property at it. before() copies the data and starts the
 * server; after() stops it, clears the property and deletes the folder. A test can also call start
 * and stop to make polls fail and recover. edit, call and pair change the data or reach the
 * backend the way an admin would, while the app polls the same server.
 */
package eu.ralbero.tv;

import backend.BackendStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;
import org.junit.rules.TemporaryFolder;

/**
 * The backend stand-in for a test, on a free port and a copy of the example data, with ApiClient's
 * base URL setting pointed at it.
 */
public final class StandIn extends TemporaryFolder {
    private Path data;
    private BackendStandIn backend;

    @Override
    protected void before() throws Throwable {
        super.before();
        data = getRoot().toPath().resolve("backend.json");
        // Each test gets its own copy, so edits made in one test do not reach the next.
        Files.copy(Paths.get("stubs/data/backend.json"), data);
        start();
    }

    @Override
    protected void after() {
        stop();
        System.clearProperty("ralbero.base_url");
        super.after();
    }

    public void start() throws IOException {
        // Port 0 lets the server take a free port, so each start can bring a new URL, and the
        // property is set again.
        backend = new BackendStandIn(data, Paths.get("stubs/data/images").toAbsolutePath(), 0).start();
        System.setProperty("ralbero.base_url", backend.url());
    }

    public void stop() {
        backend.stop();
    }

    /** Edits the data file, as a person would between two polls. */
    public void edit(Consumer<JsonObject> edit) throws IOException {
        // The whole document is parsed and rewritten, so the block may change any top-level
        // section, such as vehicles or teams.
        JsonObject all = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        edit.accept(all);
        Files.writeString(data, all.toString());
    }

    /** A call to the stand-in: GET when body is null, else POST. */
    public JsonObject call(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Answers with status 400 or above are read from the error stream, so an error body is
        // still parsed as JSON instead of getInputStream throwing.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public JsonObject pair(String code, String vehicleId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("device_code", code);
        // With a null vehicle id the key is left out, which pairs the code without a vehicle.
        if (vehicleId != null) body.addProperty("vehicle_id", vehicleId);
        return call("/admin/pair", body.toString());
    }
}
