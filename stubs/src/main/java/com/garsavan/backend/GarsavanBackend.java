// Working replacement for the Garsavan backend (a server the SDK talks to, not rebuilt here): a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver). It answers the config and ads-configuration routes from a data file
// (stubs/garsavan-backend.json: per app its API key, holdout share, loading strategy, ad units per format, feature
// flags and ad format rules) and keeps the events it receives so they can be read back.
// Routes: POST /v1/events, POST /v1/apps/{appId}/config, POST /v1/apps/{appId}/ads-configuration; header x-api-key.
package com.garsavan.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public final class GarsavanBackend {
    public static final String DEFAULT_DATA_FILE = "stubs/garsavan-backend.json";

    private final HttpServer server;
    private final JSONObject apps;
    private final List<JSONObject> events = new ArrayList<>();
    private final Set<String> eventIds = new HashSet<>();
    private final List<JSONObject> configRequests = new ArrayList<>();
    private int failuresLeft;
    private int failureStatus;

    private GarsavanBackend(JSONObject data) throws IOException, JSONException {
        apps = data.getJSONObject("apps");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the data of {@link #DEFAULT_DATA_FILE}. */
    public static GarsavanBackend start() throws IOException {
        return start(new String(Files.readAllBytes(Paths.get(DEFAULT_DATA_FILE)), StandardCharsets.UTF_8));
    }

    /** Starts a server with the given data (same layout as the data file). */
    public static GarsavanBackend start(String dataJson) throws IOException {
        try {
            return new GarsavanBackend(new JSONObject(dataJson));
        } catch (JSONException e) {
            throw new IOException("Bad backend data: " + e.getMessage(), e);
        }
    }

    /** The base endpoint to give the SDK (debug.garsavan.base_endpoint). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the next {@code count} requests with {@code status} (e.g. 503), whatever they are. */
    public synchronized void failNext(int count, int status) {
        failuresLeft = count;
        failureStatus = status;
    }

    /** Every event received so far, in arrival order, once per eventId. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The bodies of the config requests received so far. */
    public synchronized List<JSONObject> configRequests() {
        return new ArrayList<>(configRequests);
    }

    /** Waits until an event of this type has arrived; null when none came in time. */
    public synchronized JSONObject awaitEvent(String eventType, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (JSONObject event : events) {
                if (eventType.equals(event.optString("eventType"))) return event;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
            synchronized (this) {
                if (failuresLeft > 0) {
                    failuresLeft--;
                    reply(exchange, failureStatus, error("injected failure"));
                    return;
                }
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, error("POST only"));
            } else if (path.length == 3 && path[1].equals("v1") && path[2].equals("events")) {
                receiveEvents(exchange, apiKey);
            } else if (path.length == 5 && path[1].equals("v1") && path[2].equals("apps")
                    && (path[4].equals("config") || path[4].equals("ads-configuration"))) {
                JSONObject app = apps.optJSONObject(path[3]);
                if (app == null) {
                    reply(exchange, 404, error("unknown app " + path[3]));
                } else if (!app.optString("apiKey").equals(apiKey)) {
                    reply(exchange, 401, error("wrong api key"));
                } else if (path[4].equals("config")) {
                    reply(exchange, 200, config(path[3], app, readBody(exchange)));
                } else {
                    readBody(exchange);
                    reply(exchange, 200, adsConfiguration(app));
                }
            } else {
                reply(exchange, 404, error("no route"));
            }
        } catch (JSONException e) {
            reply(exchange, 400, error("bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void receiveEvents(HttpExchange exchange, String apiKey) throws IOException, JSONException {
        if (appOfKey(apiKey) == null) {
            reply(exchange, 401, error("wrong api key"));
            return;
        }
        JSONArray received = readBody(exchange).getJSONArray("events");
        int accepted = 0;
        synchronized (this) {
            for (int i = 0; i < received.length(); i++) {
                JSONObject event = received.getJSONObject(i);
                // A batch sent again after a lost answer is counted once.
                if (eventIds.add(event.getString("eventId"))) {
                    events.add(event);
                    accepted++;
                }
            }
            notifyAll();
        }
        reply(exchange, 200, new JSONObject().put("accepted", accepted));
    }

    private JSONObject config(String appId, JSONObject app, JSONObject request) throws JSONException {
        synchronized (this) {
            configRequests.add(request);
        }
        String userId = request.getString("userId");
        String adFormat = request.getJSONObject("ads").getJSONObject("applovin").getString("adFormat");
        // The user's group is fixed by a stable hash of (appId, userId) against the app's holdout share.
        boolean inHoldout = Math.floorMod((appId + ":" + userId).hashCode(), 100) < app.optInt("holdoutPercent", 0);
        JSONObject units = app.optJSONObject("adUnits");
        JSONArray adUnits = inHoldout || units == null || !units.has(adFormat)
                ? new JSONArray() : units.getJSONArray(adFormat);
        JSONObject answer = new JSONObject()
                .put("adUnits", adUnits)
                .put("inHoldout", inHoldout)
                .put("isParallelLoading", app.optBoolean("parallelLoading", false));
        if (app.has("dynamicKeyName")) answer.put("dynamicKeyName", app.getString("dynamicKeyName"));
        if (app.has("lowCpmShowPercentage")) answer.put("lowCpmShowPercentage", app.getDouble("lowCpmShowPercentage"));
        return new JSONObject().put("adunits_applovin", answer);
    }

    private JSONObject adsConfiguration(JSONObject app) throws JSONException {
        JSONObject configuration = new JSONObject();
        if (app.has("featureFlags")) configuration.put("featureFlags", app.getJSONObject("featureFlags"));
        if (app.has("adFormats")) configuration.put("adFormats", app.getJSONObject("adFormats"));
        return new JSONObject().put("adsConfiguration", configuration);
    }

    private JSONObject appOfKey(String apiKey) {
        JSONArray names = apps.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject app = apps.optJSONObject(names.optString(i));
            if (app != null && app.optString("apiKey").equals(apiKey)) return app;
        }
        return null;
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        try (InputStream in = exchange.getRequestBody()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
