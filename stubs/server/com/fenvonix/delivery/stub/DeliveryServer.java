// Stand-in for the delivery API (BuildConfig.HOST) and the map API (BuildConfig.MAPHOST): a JDK HTTP server on 127.0.0.1.
package com.fenvonix.delivery.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the paths of ApiCons (and /reverse, /search/autocomplete) from a DeliveryState. Run it with
 * {@code main(port)}, or from a test with {@link #start()} and {@link #stop()}; point the app at the URL
 * with the system property {@code fenvonix.server}.
 */
public class DeliveryServer {

    private static DeliveryServer running;
    private final HttpServer http;
    private volatile DeliveryState state;
    private final List<Route> routes = new ArrayList<>();

    private static final class Route {
        final String method;
        final Pattern path;
        final Function<Request, Object> handler;

        Route(String method, String path, Function<Request, Object> handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** One call: its path (decoded, no trailing slash), query, headers and body (form fields or JSON, as one object). */
    private static final class Request {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> query;
        final JsonObject body;
        Matcher match;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            // Trailing slashes are stripped after decoding, so /api/user/profile/ and
            // /api/user/profile hit the same route, and an encoded slash is decoded before routes
            // are matched.
            path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim().replaceAll("/+$", "");
            query = fields(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            // A body starting with { is parsed as JSON, and a non-object one throws, which
            // handle() turns into a 400; any other body is read as form fields, all kept as
            // strings.
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                body = new JsonObject();
                fields(text).forEach(body::addProperty);
            }
        }

        private static Map<String, String> fields(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair with no '=' becomes a key with an empty value, and a repeated key keeps
                // its last value.
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }

        String field(String name) {
            return DeliveryState.str(body, name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        double number(String name) {
            String value = query.get(name);
            if (DeliveryState.blank(value)) throw DeliveryState.fail(DeliveryState.BAD_FIELD, name + " is required");
            return Double.parseDouble(value);
        }

        int id() {
            return Integer.parseInt(match.group(1));
        }

        String base() {
            return "http://" + header("Host");
        }

        /** The map API wants its key header; it is not checked further. */
        void apiKey() {
            if (DeliveryState.blank(header("x-api-key"))) throw new DeliveryState.Failure(401, 401, "x-api-key missing");
        }
    }

    private DeliveryServer(int port, DeliveryState seed) throws IOException {
        this.state = seed; // the routes read the field: start() reseeds it
        on("POST", "/api/rest-auth/login", r -> state.login(r.field("username"), r.field("password")));
        on("POST", "/api/rest-auth/register", r -> state.register(r.body));
        on("POST", "/api/rest-auth/register/complete", r -> state.registerComplete(r.field("phone"), r.field("code"), r.field("password")));
        on("POST", "/api/rest-auth/password/change", r -> state.changePassword(user(r), r.field("password"), r.field("new_password")));
        on("POST", "/api/rest-auth/password/restore", r -> state.restorePassword(r.field("phone")));
        on("POST", "/api/rest-auth/password/restore/complete", r -> state.restoreComplete(r.field("phone"), r.field("code"), r.field("password")));
        on("POST", "/api/user/profile/phone/confirm", r -> state.confirmPhone(r.field("phone"), r.field("secret")));
        on("GET", "/api/user/profile", r -> state.profile(user(r)));
        on("PUT", "/api/user/profile", r -> state.updateProfile(user(r), r.body));
        on("POST", "/api/user/profile/balance/refill", r -> state.refill(user(r), DeliveryState.num(r.body, "charge"), r.base()));
        on("GET", "/api/user/profile/balance/history", r -> state.balanceHistory(user(r)));
        on("POST", "/api/user/notifications/token", r -> state.fcmToken(user(r), r.field("token")));
        on("GET", "/api/settings/app/version", r -> state.version());
        on("GET", "/api/location/cities/full", r -> state.cities(r.query.containsKey("country_id") ? (int) r.number("country_id") : 0,
                "short".equals(r.query.get("view")), "rating".equals(r.query.get("sortby"))));
        on("GET", "/api/location/regions", r -> state.regionsAt(r.number("lat"), r.number("lon")));
        on("GET", "/api/location/regions/(\\d+)", r -> state.region(r.id()));
        on("GET", "/api/v2/restaurants", r -> state.restaurants(r.query.containsKey("district_id") ? (int) r.number("district_id") : 0,
                r.query.get("lat"), r.query.get("lon")));
        on("GET", "/api/v2/restaurants/(\\d+)", r -> state.restaurant(r.id()));
        on("GET", "/api/promo/restaurants/region/(\\d+)", r -> state.promoted(r.id()));
        on("GET", "/api/restaurants/(\\d+)/food", r -> {
            user(r);
            return state.menu(r.id());
        });
        on("GET", "/api/restaurants/(\\d+)/reviews", r -> state.reviews(r.id()));
        on("GET", "/api/restaurants/(\\d+)/regions", r -> state.deliveryRegions(r.id()));
        on("GET", "/api/district/restaurants/(\\d+)/open/status", r -> state.openStatus(r.id()));
        on("POST", "/api/vouchers", r -> {
            user(r);
            return state.testVoucher(r.field("voucher"));
        });
        on("POST", "/api/customer/purchase/calculate", r -> {
            user(r);
            return state.calculate(r.body);
        });
        on("POST", "/api/customer/purchases", r -> state.order(user(r), r.body, false, r.base()));
        on("POST", "/api/customer/purchases/pay/split", r -> state.order(user(r), r.body, true, r.base()));
        on("GET", "/api/customer/purchases/(\\d+)", r -> state.orderItems(user(r), r.id()));
        on("GET", "/api/customer/purchase/history", r -> r.query.containsKey("restaurant")
                ? state.purchasesAt(user(r), (int) r.number("restaurant"))
                : state.history(user(r), r.query.containsKey("page") ? (int) r.number("page") : 1));
        on("GET", "/api/customer/purchase/(\\d+)/payment/status", r -> state.paymentStatus(user(r), r.id()));
        on("POST", "/api/customer/purchase/sadad/complete", r -> state.paymentComplete(r.field("OrderId")));
        on("POST", "/api/customer/address", r -> state.addAddress(user(r), r.body));
        on("PUT", "/api/customer/address/(\\d+)", r -> state.updateAddress(user(r), r.id(), r.body));
        on("DELETE", "/api/customer/address/(\\d+)", r -> state.deleteAddress(user(r), r.id()));
        on("GET", "/gateway/(\\d+)", r -> state.gatewayPage(r.id()));
        on("GET", "/reverse", r -> {
            r.apiKey();
            return state.reverse(r.number("lat"), r.number("lon"));
        });
        on("POST", "/search/autocomplete", r -> {
            r.apiKey();
            return state.autocomplete(r.field("text"), r.field("filter"));
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // The JDK server picks the context with the longest matching prefix, so every path under
        // /sdk goes to SadadBank and never reaches the routes.
        http.createContext("/sdk", new SadadBank());
        http.start();
    }

    private void on(String method, String path, Function<Request, Object> handler) {
        routes.add(new Route(method, path, handler));
    }

    private DeliveryState.User user(Request r) {
        return state.auth(r.header("Authorization"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object out;
        try {
            out = dispatch(new Request(exchange));
        } catch (DeliveryState.Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", f.error);
            error.addProperty("errorText", f.getMessage());
            out = error;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", DeliveryState.BAD_FIELD);
            error.addProperty("errorText", "bad request: " + e);
            out = error;
        }
        // A String result is sent as HTML as it stands; any other result, errors included, is
        // serialized by GSON as JSON.
        boolean page = out instanceof String;
        byte[] bytes = (page ? (String) out : DeliveryState.GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }

    private Object dispatch(Request request) {
        for (Route route : routes) {
            Matcher m = route.path.matcher(request.path);
            // Routes are tried in the order on() added them and the first whose method matches and
            // whose pattern matches the whole path wins.
            if (route.method.equals(request.exchange.getRequestMethod()) && m.matches()) {
                request.match = m;
                // Every handler runs under the DeliveryState class lock, the one start() takes to
                // swap in a fresh state, so a reseed never lands in the middle of a request.
                synchronized (DeliveryState.class) {
                    return route.handler.apply(request);
                }
            }
        }
        throw DeliveryState.notFound(request.exchange.getRequestMethod() + " " + request.path);
    }

    private String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Starts the stand-in on a free port, or reseeds the one already running (the app's Retrofit
     * clients keep their base URL for the whole process), and returns its base URL http://127.0.0.1:PORT.
     */
    public static synchronized String start() throws IOException {
        if (running == null) running = new DeliveryServer(0, DeliveryState.load());
        else {
            DeliveryState fresh = DeliveryState.load();
            synchronized (DeliveryState.class) {
                running.state = fresh;
            }
        }
        return running.url();
    }

    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
    }

    /** The payment gateway has seen purchase or refill {@code id} paid: only tests call this. */
    public static void markPaid(int id) {
        // Call only after start(): running is null before it and after stop().
        running.state.markPaid(id);
    }

    /** The last code "sent by SMS" (printed) to the phone, as a test reads it off the console. */
    public static String sentCode(String phone) {
        return running.state.sentCode(phone);
    }

    /** Publishes a newer (or older) Android version, forced or optional, until the next start(). */
    public static void setVersion(int version, boolean force) {
        running.state.setVersion(version, force);
    }

    /** Fixes the clock that opening hours are read from. */
    public static void setClock(Clock clock) {
        running.state.setClock(clock);
    }

    public static void main(String[] args) throws IOException {
        DeliveryServer server = new DeliveryServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, DeliveryState.load());
        System.out.println("Delivery and map stand-in listening on " + server.url()
                + " (start the app with -Dfenvonix.server=" + server.url() + ")");
    }
}
