// Stand-in for the ZBD API (a payment service, not rebuilt here): a small HTTP server on 127.0.0.1 answering the
// three routes the pay sheet calls: the BTC price, each user's balance and withdrawal limit, and debits. Debits are
// refused (unpaid) unless a test hands in a DebitPolicy that accepts them; an accepted debit is taken from the user's
// balance and limit.
package io.selronix.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZBDApiServer {
    private static final Pattern SUMMARY = Pattern.compile("/api/v2/rewards/users/([^/]+)/summary");
    private static final Pattern DEBIT = Pattern.compile("/api/v1/rewards/users/([^/]+)/debit");

    /** A debit request as received: user, amount (msat) and the status answered. */
    public static final class Debit {
        public final String userId;
        public final long amount;
        public final int status;

        Debit(String userId, long amount, int status) {
            this.userId = userId;
            this.amount = amount;
            this.status = status;
        }
    }

    private final HttpServer server;
    private volatile String btcUsdPrice = "60000.00";
    /** Decides whether a debit is paid; none (the default) refuses every debit. */
    public interface DebitPolicy {
        boolean accepts(String userId, long amountMsat);
    }

    private volatile DebitPolicy debitPolicy;
    /** userId -> {rewardsBalance, withdrawalLimit}, in msat. */
    private final Map<String, long[]> users = new HashMap<>();
    private final List<Debit> debits = new ArrayList<>();

    private ZBDApiServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 on a free port. */
    public static ZBDApiServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ZBDApiServer api = new ZBDApiServer(server);
        server.start();
        return api;
    }

    /** The base URL to put in place of the API's own (ZBDPayManager.apiBaseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setBtcUsdPrice(String price) {
        btcUsdPrice = price;
    }

    public void setUser(String userId, long rewardsBalance, long withdrawalLimit) {
        synchronized (users) {
            users.put(userId, new long[]{rewardsBalance, withdrawalLimit});
        }
    }

    /** Only test code hands one in: debits are refused otherwise. */
    public void setDebitPolicy(DebitPolicy policy) {
        debitPolicy = policy;
    }

    public List<Debit> getDebits() {
        synchronized (debits) {
            return new ArrayList<>(debits);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher summary = SUMMARY.matcher(path);
            Matcher debit = DEBIT.matcher(path);
            if (method.equals("GET") && path.equals("/v0/btcusd")) {
                JSONObject data = new JSONObject().put("btcUsdPrice", btcUsdPrice);
                send(exchange, 200, new JSONObject().put("data", data));
            } else if (method.equals("GET") && summary.matches()) {
                long[] user;
                synchronized (users) {
                    user = users.get(summary.group(1));
                }
                if (user == null) {
                    send(exchange, 404, error("unknown user"));
                    return;
                }
                JSONObject limited = new JSONObject()
                        .put("rewardsBalance", user[0])
                        .put("withdrawalLimit", user[1]);
                send(exchange, 200, new JSONObject().put("data",
                        new JSONObject().put("limitedAchievement", limited)));
            } else if (method.equals("POST") && debit.matches()) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                long amount = new JSONObject(body).getLong("amount");
                int status = debit(debit.group(1), amount);
                synchronized (debits) {
                    debits.add(new Debit(debit.group(1), amount, status));
                }
                send(exchange, status, status == 200
                        ? new JSONObject().put("success", true) : error("debit refused"));
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (Exception e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private int debit(String userId, long amount) {
        DebitPolicy policy = debitPolicy;
        if (policy == null || !policy.accepts(userId, amount)) return 402;
        synchronized (users) {
            long[] user = users.get(userId);
            if (user == null) return 404;
            if (amount <= 0 || amount > user[0] || amount > user[1]) return 400;
            user[0] -= amount;
            user[1] -= amount;
            return 200;
        }
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("success", false).put("message", message);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
