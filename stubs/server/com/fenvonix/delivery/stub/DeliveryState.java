// State of the delivery/map stand-in server: seeded from delivery-data.json, kept in memory, with the rules each endpoint computes.
package com.fenvonix.delivery.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DeliveryState {

    /**
     * Codes sent as {"error": code} in 400 bodies. -1 is the wrong-code answer that the verification screen tests for
     * in registration and phone change; its password reset shows Utils.getError, where -1 is "no connection".
     */
    public static final int WRONG_CODE = -1, WRONG_RESET_CODE = 10007, WRONG_LOGIN = 10001, PHONE_TAKEN = 10002, UNKNOWN_PHONE = 10003,
            WRONG_PASSWORD = 10004, BAD_FIELD = 10005, OUT_OF_AREA = 10006, VOUCHER_UNKNOWN = 20001,
            VOUCHER_MINIMUM = 20002, UNKNOWN_FOOD = 20003, ORDER_MINIMUM = 20004, CLOSED = 20005,
            PAYMENT_REFUSED = 20006, LOW_BALANCE = 20007, NOT_PAID = 20008, REGION_NOT_SERVED = 30045;
    static final int PAID = 1, NOT_PAID_YET = 3;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE = 10;

    /** An answer other than 200: the HTTP status and the error code of the body. */
    static final class Failure extends RuntimeException {
        final int status, error;

        Failure(int status, int error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    static final class User {
        int id;
        String phone, password, first_name, last_name, email, birthday, fcm_token;
        double balance;
        List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();
    }

    /** A balance refill (purchase null) or an order; paid only by the wallet or by markPaid. */
    static final class Payment {
        int id, user;
        double amount, walletPart;
        boolean paid;
        JsonObject purchase;
    }

    private final JsonObject data;
    private final Map<Integer, JsonObject> cities = new LinkedHashMap<>(), regions = new LinkedHashMap<>(),
            restaurants = new LinkedHashMap<>(), cuisines = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Payment> payments = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, JsonObject> pendingUsers = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Map<String, String[]> phoneChanges = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Clock clock;
    private int nextId = 1000;

    DeliveryState(JsonObject data) {
        this.data = data;
        clock = Clock.system(ZoneId.of(data.get("zone").getAsString()));
        index(data, "cities", cities);
        index(data, "regions", regions);
        index(data, "restaurants", restaurants);
        index(data, "cuisines", cuisines);
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            List<JsonObject> given = u.addresses;
            u.addresses = new ArrayList<>();
            for (JsonObject a : given) u.addresses.add(address(a, a.get("id").getAsInt()));
            users.put(u.id, u);
        }
    }

    /** Reads stubs/server/delivery-data.json from the project base dir (or delivery-data.json from the working dir). */
    static DeliveryState load() throws IOException {
        for (String path : new String[]{"stubs/server/delivery-data.json", "delivery-data.json"}) {
            File file = new File(path);
            if (file.isFile()) {
                try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    return new DeliveryState(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        }
        throw new FileNotFoundException("stubs/server/delivery-data.json: start from the project base dir");
    }

    private static void index(JsonObject data, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    // ---- helpers

    static Failure fail(int error, String message) {
        return new Failure(400, error, message);
    }

    static Failure notFound(String what) {
        return new Failure(404, 404, what + " not found");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The first of the keys that holds a number (sent as a number or as a string), else 0. */
    static double num(JsonObject o, String... keys) {
        for (String key : keys) {
            String s = str(o, key);
            if (!blank(s)) return Double.parseDouble(s.trim());
        }
        return 0;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    private String now() {
        return LocalDateTime.now(clock).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    private String sendCode(String phone, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        sentCodes.put(phone, code.toString());
        System.out.println("SMS to " + phone + ": your code is " + code);
        return code.toString();
    }

    String sentCode(String phone) {
        synchronized (DeliveryState.class) {
            return sentCodes.get(phone);
        }
    }

    void setClock(Clock clock) {
        synchronized (DeliveryState.class) {
            this.clock = clock;
        }
    }

    // ---- users and sessions

    private User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The user of an Authorization header "Basic base64(phone:session_key)"; 403 when missing or wrong. */
    User auth(String header) {
        try {
            String[] pair = new String(Base64.getDecoder().decode(header.replaceFirst("^Basic\\s+", "").trim()),
                    StandardCharsets.UTF_8).split(":", 2);
            User u = users.get(sessions.get(pair[1]));
            if (u != null && u.phone.equals(pair[0])) return u;
        } catch (RuntimeException ignored) {
            // no header, or not Base64 of phone:key
        }
        throw new Failure(403, 403, "authentication failed");
    }

    private JsonObject userJson(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.remove("password");
        o.remove("fcm_token");
        o.remove("history");
        o.addProperty("registration_completed", true);
        return o;
    }

    private JsonObject session(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.id);
        return object("session_key", key, "user", userJson(u));
    }

    private void dropSessions(User u) {
        sessions.values().removeIf(id -> id == u.id);
    }

    JsonObject login(String phone, String password) {
        User u = userByPhone(phone);
        if (u == null || !u.password.equals(password)) throw fail(WRONG_LOGIN, "wrong phone or password");
        return session(u);
    }

    JsonObject register(JsonObject body) {
        String phone = str(body, "phone");
        if (blank(phone) || blank(str(body, "password"))) throw fail(BAD_FIELD, "phone and password are required");
        if (userByPhone(phone) != null) throw fail(PHONE_TAKEN, "phone already registered");
        JsonObject pending = body.deepCopy();
        pending.addProperty("code", sendCode(phone, 5));
        pendingUsers.put(phone, pending);
        return object("phone", phone);
    }

    JsonObject registerComplete(String phone, String code, String password) {
        JsonObject pending = pendingUsers.get(phone);
        if (pending == null || !str(pending, "code").equals(code)) throw fail(WRONG_CODE, "wrong code");
        if (!str(pending, "password").equals(password)) throw fail(WRONG_LOGIN, "password differs from the registration");
        User u = GSON.fromJson(pending, User.class);
        u.id = nextId++;
        users.put(u.id, u);
        pendingUsers.remove(phone);
        return session(u);
    }

    JsonObject restorePassword(String phone) {
        if (userByPhone(phone) == null) {
            // "send the code again" during registration asks here: the pending registration gets a new code
            JsonObject pending = pendingUsers.get(phone);
            if (pending == null) throw fail(UNKNOWN_PHONE, "no user with this phone");
            pending.addProperty("code", sendCode(phone, 5));
        } else {
            resetCodes.put(phone, sendCode(phone, 5));
        }
        return new JsonObject();
    }

    JsonObject restoreComplete(String phone, String code, String password) {
        User u = userByPhone(phone);
        if (u == null || code == null || !code.equals(resetCodes.get(phone))) throw fail(WRONG_RESET_CODE, "wrong code");
        if (blank(password)) throw fail(BAD_FIELD, "password is required");
        u.password = password;
        resetCodes.remove(phone);
        dropSessions(u);
        return session(u);
    }

    JsonObject changePassword(User u, String oldPassword, String newPassword) {
        if (!u.password.equals(oldPassword)) throw fail(WRONG_PASSWORD, "wrong password");
        if (blank(newPassword)) throw fail(BAD_FIELD, "new_password is required");
        u.password = newPassword;
        dropSessions(u);
        return session(u);
    }

    JsonObject profile(User u) {
        return object("user", userJson(u));
    }

    /** Sets the given fields; a new phone is only held, with a 4-digit code, until confirmPhone. */
    JsonObject updateProfile(User u, JsonObject body) {
        if (body.has("first_name")) u.first_name = str(body, "first_name");
        if (body.has("last_name")) u.last_name = str(body, "last_name");
        if (body.has("email")) u.email = str(body, "email");
        if (body.has("birthday")) u.birthday = str(body, "birthday");
        String phone = str(body, "phone");
        if (!blank(phone) && !phone.trim().equals(u.phone)) {
            if (userByPhone(phone.trim()) != null) throw fail(PHONE_TAKEN, "phone already registered");
            phoneChanges.put(phone.trim(), new String[]{String.valueOf(u.id), sendCode(phone.trim(), 4)});
        }
        return profile(u);
    }

    JsonObject confirmPhone(String phone, String secret) {
        String[] change = phoneChanges.get(phone);
        if (change == null || !change[1].equals(secret)) throw fail(WRONG_CODE, "wrong code");
        if (userByPhone(phone) != null) throw fail(PHONE_TAKEN, "phone already registered");
        User u = users.get(Integer.parseInt(change[0]));
        u.phone = phone;
        phoneChanges.remove(phone);
        dropSessions(u);
        return session(u);
    }

    JsonObject fcmToken(User u, String token) {
        if (blank(token)) throw fail(BAD_FIELD, "token is required");
        u.fcm_token = token;
        return object("token", token);
    }

    JsonObject version() {
        return data.getAsJsonObject("version");
    }

    void setVersion(int version, boolean force) {
        synchronized (DeliveryState.class) {
            data.add("version", object("current_android_version", String.valueOf(version), "android_force_update", force));
        }
    }

    // ---- places

    private JsonObject regionJson(JsonObject region) {
        JsonObject o = region.deepCopy(), city = cities.get(region.get("city").getAsInt());
        o.addProperty("region_id", region.get("id").getAsString());
        o.addProperty("city_name", str(city, "name"));
        o.addProperty("city_name_en", str(city, "name_en"));
        return o;
    }

    private JsonObject district(JsonObject region) {
        JsonObject o = regionJson(region);
        o.remove("area");
        o.remove("is_active");
        o.remove("region_id");
        return o;
    }

    private JsonObject regionAt(double lat, double lon, boolean activeOnly) {
        for (JsonObject r : regions.values()) {
            if ((!activeOnly || r.get("is_active").getAsBoolean()) && Geo.contains(r.getAsJsonArray("area"), lat, lon)) return r;
        }
        return null;
    }

    /** The active regions whose area holds the point (none: no delivery there). */
    JsonObject regionsAt(double lat, double lon) {
        JsonArray found = new JsonArray();
        for (JsonObject r : regions.values()) {
            if (r.get("is_active").getAsBoolean() && Geo.contains(r.getAsJsonArray("area"), lat, lon)) found.add(regionJson(r));
        }
        return object("region", found);
    }

    JsonObject region(int id) {
        if (!regions.containsKey(id)) throw notFound("region");
        return object("region", regionJson(regions.get(id)));
    }

    private List<JsonObject> regionsOf(int city) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : regions.values()) if (r.get("city").getAsInt() == city) list.add(r);
        return list;
    }

    /** view=short: the cities as regions (active when one of their regions is), by rating on request; else cities with their active districts. */
    JsonObject cities(int country, boolean shortView, boolean byRating) {
        List<JsonObject> list = new ArrayList<>();
        Map<JsonObject, Double> rating = new HashMap<>();
        for (JsonObject c : cities.values()) {
            if (country != 0 && country != data.getAsJsonObject("country").get("id").getAsInt()) break;
            int id = c.get("id").getAsInt();
            JsonObject o = c.deepCopy();
            o.add("country", data.getAsJsonObject("country").get("id"));
            JsonArray districts = new JsonArray();
            boolean active = false;
            for (JsonObject r : regionsOf(id)) {
                active |= r.get("is_active").getAsBoolean();
                if (r.get("is_active").getAsBoolean()) districts.add(district(r));
            }
            if (shortView) {
                o.addProperty("city", id);
                o.addProperty("city_name", str(c, "name"));
                o.addProperty("is_active", active);
            } else {
                o.add("districts", districts);
            }
            double sum = 0;
            int count = 0;
            for (JsonObject r : restaurants.values()) {
                for (JsonObject region : regionsOf(id)) {
                    if (delivers(r, region.get("id").getAsInt())) {
                        sum += rank(r);
                        count++;
                        break;
                    }
                }
            }
            rating.put(o, count == 0 ? 0 : sum / count);
            list.add(o);
        }
        if (byRating) list.sort((a, b) -> Double.compare(rating.get(b), rating.get(a)));
        return object("cities", list);
    }

    // ---- restaurants

    private JsonObject restaurantOr404(int id) {
        JsonObject r = restaurants.get(id);
        if (r == null) throw notFound("restaurant");
        return r;
    }

    private static boolean delivers(JsonObject r, int region) {
        for (JsonElement e : array(r, "delivery_region")) if (e.getAsInt() == region) return true;
        return false;
    }

    private static double rank(JsonObject r) {
        double sum = 0;
        for (JsonElement e : array(r, "reviews")) sum += e.getAsJsonObject().get("rank").getAsDouble();
        return array(r, "reviews").size() == 0 ? 0 : sum / array(r, "reviews").size();
    }

    /** Open when the clock's minute of the day lies in one of today's (open),(close) pairs; index 0 is Saturday. */
    boolean isOpen(JsonObject r) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        String[] days = str(r, "working_days").split(";");
        int day = (now.getDayOfWeek().getValue() + 1) % 7, minute = now.getHour() * 60 + now.getMinute();
        if (day >= days.length) return false;
        String[] times = days[day].replaceAll("[()\\s]", "").split(",");
        for (int i = 0; i + 1 < times.length; i += 2) {
            if (Integer.parseInt(times[i]) <= minute && minute < Integer.parseInt(times[i + 1])) return true;
        }
        return false;
    }

    private JsonObject restaurantJson(JsonObject r, String lat, String lon) {
        JsonObject o = r.deepCopy();
        o.remove("food");
        o.remove("categories");
        o.remove("reviews");
        JsonArray cuisine = new JsonArray();
        for (JsonElement id : array(r, "cuisine")) cuisine.add(cuisines.get(id.getAsInt()));
        o.add("cuisine", cuisine);
        o.addProperty("review_amount", array(r, "reviews").size());
        o.addProperty("rank", rank(r));
        o.addProperty("rating", rank(r));
        o.addProperty("is_active", true);
        o.addProperty("is_open", isOpen(r));
        JsonArray addresses = new JsonArray();
        addresses.add(r.get("address"));
        o.add("addresses", addresses); // the map places a restaurant at its first address
        for (String discount : new String[]{"happy_hours", "regular", "welcome", "daily_dish"}) {
            if (!o.has(discount)) o.add(discount, object("absolute", 0, "discount", false, "relative", 0));
        }
        if (!blank(lat) && !blank(lon)) {
            JsonObject at = r.getAsJsonObject("address");
            double km = Geo.km(Double.parseDouble(lat), Double.parseDouble(lon), at.get("lat").getAsDouble(), at.get("lon").getAsDouble());
            o.addProperty("distance", String.format(Locale.US, "%.1f", km));
        }
        return o;
    }

    /** The restaurants that deliver to the region (all for 0), with their cuisines counted and the list's maxima. */
    JsonObject restaurants(int region, String lat, String lon) {
        JsonArray list = new JsonArray();
        Map<Integer, Integer> cuisineCount = new LinkedHashMap<>();
        int maxOrder = 0, maxFee = 0;
        boolean[] priceRates = new boolean[4];
        for (JsonObject r : restaurants.values()) {
            if (region != 0 && !delivers(r, region)) continue;
            list.add(restaurantJson(r, lat, lon));
            for (JsonElement id : array(r, "cuisine")) cuisineCount.merge(id.getAsInt(), 1, Integer::sum);
            maxOrder = Math.max(maxOrder, r.get("minimal_order_value").getAsInt());
            maxFee = Math.max(maxFee, r.get("delivery_fee").getAsInt());
            priceRates[Math.min(3, r.get("price_rate").getAsInt())] = true;
        }
        JsonArray cuisine = new JsonArray();
        cuisineCount.forEach((id, count) -> {
            JsonObject c = cuisines.get(id).deepCopy();
            c.addProperty("amount", String.valueOf(count));
            cuisine.add(c);
        });
        return object("restaurants", list, "cuisine", cuisine, "max_order_value", maxOrder, "max_delivery_fee", maxFee,
                "is_low_price", priceRates[1], "is_medium_price", priceRates[2], "is_high_price", priceRates[3]);
    }

    JsonObject restaurant(int id) {
        return object("restaurant", restaurantJson(restaurantOr404(id), null, null));
    }

    /** Promoted (is_top) restaurants that deliver to the region. */
    JsonObject promoted(int region) {
        JsonArray list = new JsonArray();
        for (JsonObject r : restaurants.values()) {
            if (!r.get("is_top").getAsBoolean() || !delivers(r, region)) continue;
            list.add(object("id", r.get("id"), "rank", rank(r), "logo", r.get("logo"), "name", r.get("name"),
                    "name_en", r.get("name_en"), "name_url", str(r, "name_en").toLowerCase(Locale.US).replace(' ', '-')));
        }
        return object("restaurants", list);
    }

    JsonObject menu(int id) {
        JsonObject r = restaurantOr404(id);
        JsonArray categories = new JsonArray(), food = new JsonArray();
        for (JsonElement e : array(r, "categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("restaurant", id);
            c.addProperty("is_active", true);
            categories.add(c);
        }
        for (JsonElement e : array(r, "food")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("restaurant", id);
            food.add(f);
        }
        return object("categories", categories, "food", food);
    }

    JsonObject reviews(int id) {
        return object("reviews", array(restaurantOr404(id), "reviews"));
    }

    JsonArray deliveryRegions(int id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(restaurantOr404(id), "delivery_region")) list.add(district(regions.get(e.getAsInt())));
        return list;
    }

    JsonObject openStatus(int id) {
        return object("is_open", isOpen(restaurantOr404(id)));
    }

    // ---- voucher, price, orders, payments

    private JsonObject voucher(String code) {
        JsonObject v = data.getAsJsonObject("voucher");
        if (blank(code) || !code.trim().equalsIgnoreCase(str(v, "code"))) throw fail(VOUCHER_UNKNOWN, "unknown voucher");
        return v;
    }

    /**
     * A basket without a code gets a successful answer with an empty entry (no number, no rule):
     * UserRepository.calculate tests the voucher for every basket and reads voucher.voucher of any
     * successful answer, and the order-again screens take only error 0 as a priced basket.
     */
    JsonObject testVoucher(String code) {
        if (blank(code)) return object("voucher", object("voucher", new JsonObject()));
        JsonObject v = voucher(code);
        double minimum = num(v, "minimal_order_value");
        JsonObject rule = object("voucher_code", str(v, "code"), "number", str(v, "code"),
                "minimal_order_value", minimum > 0 ? String.valueOf((long) minimum) : "");
        return object("id", str(v, "id"), "voucher", object("number", str(v, "code"), "voucher", rule));
    }

    private static JsonObject food(JsonObject r, int id) {
        for (JsonElement e : array(r, "food")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw fail(UNKNOWN_FOOD, "food " + id + " is not on this restaurant's menu");
    }

    /** Sums the items at the menu's prices, then the delivery fee and the voucher (20% style rule with a minimal order value). */
    JsonObject calculate(JsonObject body) {
        JsonObject r = restaurantOr404((int) num(body, "restaurant_id", "restaurant"));
        if (!delivers(r, (int) num(body, "region_id", "district_id"))) throw fail(REGION_NOT_SERVED, "the restaurant does not deliver to this region");
        double subtotal = 0;
        for (JsonElement e : body.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            subtotal += food(r, (int) num(item, "food", "id")).get("price").getAsDouble() * num(item, "amount");
        }
        double voucherValue = 0;
        if (!blank(str(body, "voucher"))) {
            JsonObject v = voucher(str(body, "voucher"));
            if (subtotal < num(v, "minimal_order_value")) throw fail(VOUCHER_MINIMUM, "below the voucher's minimal order value");
            voucherValue = Math.round(subtotal * num(v, "percent") / 100);
        }
        double delivery = subtotal > 0 ? r.get("delivery_fee").getAsDouble() : 0;
        return object("subtotal_value", subtotal, "delivery_fee", delivery, "voucher_value", voucherValue,
                "total_1", subtotal, "total_2", subtotal + delivery, "total_without_voucher", subtotal + delivery,
                "total_value", subtotal + delivery - voucherValue);
    }

    private void book(User u, double amount, int operationType, Integer purchase) {
        u.balance += amount;
        u.history.add(object("id", String.valueOf(u.history.size() + 1), "operation_type", String.valueOf(operationType),
                "amount", String.valueOf((long) Math.abs(amount)), "date", now(), "purchase", purchase == null ? null : String.valueOf(purchase),
                "balance", String.valueOf((long) u.balance)));
    }

    private static JsonObject gateway(JsonObject out, Payment p, String base) {
        out.addProperty("gateway_id", 1);
        out.addProperty("payment_gateway", base + "/gateway/" + p.id);
        return out;
    }

    /** Places an order: cash (0), card (3), wallet (4), or split (wallet first, card for the rest). */
    JsonObject order(User u, JsonObject body, boolean split, String base) {
        JsonObject price = calculate(body), r = restaurants.get((int) num(body, "restaurant_id", "restaurant"));
        if (!isOpen(r)) throw fail(CLOSED, "the restaurant is closed");
        if (price.get("subtotal_value").getAsDouble() < r.get("minimal_order_value").getAsDouble()) throw fail(ORDER_MINIMUM, "below the restaurant's minimal order value");
        int method = (int) num(body, "order_payment_method", "accept_payment"), accepts = r.get("accept_payment").getAsInt();
        boolean card = split || method == 3;
        if (method == 0 && accepts == 1 || card && accepts == 0) throw fail(PAYMENT_REFUSED, "the restaurant does not take this payment");
        double total = price.get("total_value").getAsDouble();
        if (method == 4 && !split && u.balance < total) throw fail(LOW_BALANCE, "balance too low");

        Payment p = new Payment();
        p.id = nextId++;
        p.user = u.id;
        p.amount = total;
        JsonObject address = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : new JsonObject();
        JsonObject region = regions.get((int) num(body, "district_id", "region_id"));
        JsonArray items = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("items")) {
            JsonObject f = food(r, (int) num(e.getAsJsonObject(), "food", "id"));
            items.add(object("food", f.get("id"), "name", f.get("name"), "pic", f.get("picture"), "price", f.get("price"),
                    "old_price", f.get("old_price"), "description", f.get("description"), "is_blocked", false,
                    "amount", (int) num(e.getAsJsonObject(), "amount")));
        }
        JsonObject purchase = price.deepCopy();
        for (String key : new String[]{"order_first_name", "order_last_name", "order_email", "order_phone"}) purchase.add(key, body.get(key));
        purchase.addProperty("id", p.id);
        purchase.addProperty("purchase_id", String.valueOf(p.id));
        purchase.addProperty("restaurant", r.get("id").getAsInt());
        purchase.add("restaurant_name", r.get("name"));
        purchase.add("restaurant_phone", r.get("phone"));
        purchase.addProperty("customer", u.id);
        purchase.addProperty("order_payment_method", method);
        purchase.addProperty("order_platform", (int) num(body, "order_platform"));
        purchase.addProperty("district_id", region.get("id").getAsInt());
        purchase.add("region_name", region.get("name"));
        purchase.add("delivery_address", address.get("address"));
        purchase.add("special_instructions", address.get("special_instructions"));
        purchase.addProperty("ordered", now());
        purchase.add("items", items);
        p.purchase = purchase;
        payments.put(p.id, p);
        for (JsonObject a : u.addresses) a.addProperty("is_last", a.get("id").getAsInt() == (int) num(address, "id"));

        purchase.addProperty("state", card ? 7 : 0);
        JsonObject out = object("id", p.id, "purchase", purchase);
        if (card) {
            p.walletPart = split ? Math.min(u.balance, total) : 0;
            p.amount = total - p.walletPart;
            return gateway(out, p, base);
        }
        if (method == 4) {
            book(u, -total, 1, p.id);
            p.paid = true;
        }
        return out;
    }

    JsonObject refill(User u, double charge, String base) {
        if (charge <= 0) throw fail(BAD_FIELD, "charge must be positive");
        Payment p = new Payment();
        p.id = nextId++;
        p.user = u.id;
        p.amount = charge;
        payments.put(p.id, p);
        return gateway(object("id", p.id), p, base);
    }

    private Payment paymentOf(User u, int id) {
        Payment p = payments.get(id);
        if (p == null || p.user != u.id) throw notFound("payment");
        return p;
    }

    /** For tests only: the gateway reports the payment paid. A refill credits the balance; a split order takes its wallet part. */
    public void markPaid(int id) {
        synchronized (DeliveryState.class) {
            Payment p = payments.get(id);
            if (p == null) throw new IllegalArgumentException("no payment " + id);
            if (p.paid) return;
            p.paid = true;
            User u = users.get(p.user);
            if (p.purchase == null) {
                book(u, p.amount, 0, null);
            } else {
                if (p.walletPart > 0) book(u, -Math.min(p.walletPart, u.balance), 1, p.id);
                p.purchase.addProperty("state", 0);
            }
        }
    }

    JsonObject paymentStatus(User u, int id) {
        return object("payment_status", paymentOf(u, id).paid ? PAID : NOT_PAID_YET);
    }

    /** The app reports a card payment done; the gateway confirms only what it has seen paid. */
    JsonObject paymentComplete(String orderId) {
        Payment p = payments.get(blank(orderId) ? -1 : Integer.parseInt(orderId.trim()));
        if (p == null) throw notFound("payment");
        if (!p.paid) throw fail(NOT_PAID, "the gateway reports the payment unpaid");
        return new JsonObject();
    }

    String gatewayPage(int id) {
        Payment p = payments.get(id);
        if (p == null) throw notFound("payment");
        return "<html><body><p>Payment " + id + ": " + (long) p.amount + " - " + (p.paid ? "paid" : "unpaid") + "</p></body></html>";
    }

    JsonObject balanceHistory(User u) {
        List<JsonObject> list = new ArrayList<>(u.history);
        Collections.reverse(list);
        return object("balance_history", list);
    }

    private List<JsonObject> purchasesOf(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Payment p : payments.values()) if (p.user == u.id && p.purchase != null) list.add(0, p.purchase);
        return list;
    }

    /** The restaurants the user ordered from, latest first, a page of ten at a time. */
    JsonObject history(User u, int page) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject p : purchasesOf(u)) ids.add(p.get("restaurant").getAsInt());
        List<Integer> all = new ArrayList<>(ids);
        JsonArray list = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) list.add(restaurantJson(restaurants.get(all.get(i)), null, null));
        return object("restaurants", list);
    }

    JsonObject purchasesAt(User u, int restaurant) {
        JsonArray list = new JsonArray();
        for (JsonObject p : purchasesOf(u)) {
            if (p.get("restaurant").getAsInt() != restaurant) continue;
            // PurchaseModel reads the restaurant as an object, Purchase (the order's answer) as its id.
            JsonObject o = p.deepCopy();
            o.add("restaurant", restaurantJson(restaurants.get(restaurant), null, null));
            list.add(o);
        }
        return object("purchases", list);
    }

    JsonObject orderItems(User u, int id) {
        Payment p = paymentOf(u, id);
        if (p.purchase == null) throw notFound("purchase");
        return object("purchase", p.purchase);
    }

    // ---- addresses

    /** An address at the given point; its neighbourhood is the given region, else the region whose area holds the point. */
    private JsonObject address(JsonObject in, int id) {
        double lat = num(in, "lat"), lon = num(in, "lon");
        JsonObject region = regions.get((int) num(in, "neighborhood"));
        if (region == null) region = regionAt(lat, lon, false);
        if (region == null) throw fail(OUT_OF_AREA, "the point lies in no region");
        JsonObject city = cities.get(region.get("city").getAsInt());
        return object("id", id, "address", str(in, "address"), "coordinates", "POINT (" + lat + " " + lon + ")",
                "city", city.get("id"), "city_name", city.get("name"), "neighborhood", region.get("id"),
                "neighborhood_name", region.get("name"), "house_no", str(in, "house_no"), "lat", lat, "lon", lon,
                "is_last", in.has("is_last") && in.get("is_last").getAsBoolean(),
                "special_instructions", blank(str(in, "special_instructions")) ? "" : str(in, "special_instructions"));
    }

    JsonObject addAddress(User u, JsonObject body) {
        JsonObject a = address(body, nextId++);
        u.addresses.add(a);
        return object("address", a);
    }

    private int addressIndex(User u, int id) {
        for (int i = 0; i < u.addresses.size(); i++) if (u.addresses.get(i).get("id").getAsInt() == id) return i;
        throw notFound("address");
    }

    JsonObject updateAddress(User u, int id, JsonObject body) {
        int i = addressIndex(u, id);
        JsonObject in = body.deepCopy();
        in.add("is_last", u.addresses.get(i).get("is_last"));
        u.addresses.set(i, address(in, id));
        return object("address", u.addresses.get(i));
    }

    JsonObject deleteAddress(User u, int id) {
        u.addresses.remove(addressIndex(u, id));
        return new JsonObject();
    }

    // ---- map API

    JsonObject reverse(double lat, double lon) {
        JsonObject region = regionAt(lat, lon, false);
        if (region == null) throw notFound("place");
        return object("address_compact", str(region, "name") + "، " + str(cities.get(region.get("city").getAsInt()), "name"));
    }

    /** Cities and regions whose name holds the text, within the city of a "city eq NAME" filter. */
    JsonObject autocomplete(String text, String filter) {
        if (blank(text)) throw fail(BAD_FIELD, "text is required");
        String wanted = filter != null && filter.startsWith("city eq ") ? filter.substring(8).trim() : null;
        String needle = text.trim().toLowerCase(Locale.ROOT);
        JsonArray values = new JsonArray();
        for (JsonObject c : cities.values()) {
            if (wanted != null && !wanted.equals(str(c, "name")) && !wanted.equalsIgnoreCase(str(c, "name_en")) && !wanted.equals(str(c, "id"))) continue;
            List<JsonArray> areas = new ArrayList<>();
            for (JsonObject r : regionsOf(c.get("id").getAsInt())) areas.add(r.getAsJsonArray("area"));
            if (matches(c, needle)) values.add(place(str(c, "name"), areas));
            for (JsonObject r : regionsOf(c.get("id").getAsInt())) {
                if (matches(r, needle)) values.add(place(str(r, "name") + "، " + str(c, "name"), List.of(r.getAsJsonArray("area"))));
            }
        }
        return object("values", values);
    }

    private static boolean matches(JsonObject place, String needle) {
        return str(place, "name").toLowerCase(Locale.ROOT).contains(needle) || str(place, "name_en").toLowerCase(Locale.ROOT).contains(needle);
    }

    private static JsonObject place(String text, List<JsonArray> areas) {
        double[] center = Geo.center(areas);
        return object("text", text, "coordinate", object("latitude", center[0], "longitude", center[1]));
    }
}
