// Stand-in for the Sadad bank's payment server that the card payment module (ir.draritra.paymentmodule.Rest) calls: a billing service, so every payment stays unpaid (declined) unless a test calls markPaid.
package com.fenvonix.delivery.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bank's paths under /sdk on the stand-in server's port (the module's base URL follows the same setting,
 * fenvonix.server). Every answer is a JSON object with resCode 0 on success, else a resCode and a description.
 * It keeps the users it registered by phone, the tokens it issued, their saved cards, its tickets and its
 * payment requests; an order is paid only once a test has called {@link #markPaid(long)}.
 */
public class SadadBank implements HttpHandler {

    /** Merchants with a terminal at the bank: "merchantId/terminalId" to the name shown on the payment screen. */
    static final Map<String, String> MERCHANTS = Map.of("100200300/5001", "Fenvonix");
    static final int REFUSED = 1, DECLINED = 51;
    private static final long TIME_VALID_MILLIS = 15 * 60 * 1000;
    private static final Set<Long> PAID_ORDERS = ConcurrentHashMap.newKeySet();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Long> users = new HashMap<>(); // phone -> user id
    private final Map<String, Long> tokens = new HashMap<>(); // token -> user id
    private final Map<Long, Map<String, JsonObject>> cards = new HashMap<>(); // user id -> card id -> card
    private final Map<String, JsonObject> tickets = new HashMap<>(), requests = new HashMap<>();

    /** A refused call: answered with this resCode and the message as its description. */
    private static final class Refusal extends RuntimeException {
        final int resCode;

        Refusal(int resCode, String message) {
            super(message);
            this.resCode = resCode;
        }
    }

    /** The bank has seen order {@code orderId} paid: only tests call this. */
    public static void markPaid(long orderId) {
        PAID_ORDERS.add(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject out;
        int status = 200;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (this) {
                out = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), in,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (out == null) {
                status = 404;
                out = object("description", "no such path");
            } else {
                out.addProperty("resCode", 0);
            }
        } catch (Refusal r) {
            out = object("resCode", r.resCode, "description", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = object("description", "bad request: " + e);
        }
        byte[] bytes = DeliveryState.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + out.get("resCode"));
    }

    private JsonObject answer(String call, JsonObject in, String authorization) {
        switch (call) {
            case "GET /sdk/time":
                return object("serverTime", String.valueOf(System.currentTimeMillis()));
            case "POST /sdk/merchant/verify": {
                String name = MERCHANTS.get(str(in, "merchantId") + "/" + str(in, "terminalId"));
                return object("merchant", object("valid", name != null, "name", name));
            }
            case "POST /sdk/bale/register":
                return register(in);
            case "POST /sdk/cards":
                return object("cards", savedCards(user(authorization, in)));
            case "POST /sdk/cards/add": {
                String pan = pan(str(in, "pan"));
                String cardId = "card-" + pan.hashCode();
                cards.computeIfAbsent(user(authorization, in), u -> new LinkedHashMap<>()).put(cardId,
                        object("cardId", cardId, "maskedPan", pan.substring(0, 6) + "******" + pan.substring(12), "pan", pan));
                return new JsonObject();
            }
            case "POST /sdk/ticket":
                return ticket(in, user(authorization, null));
            case "POST /sdk/request":
                return request(in, user(authorization, null));
            case "POST /sdk/inquiry":
            case "POST /sdk/verify":
                return result(in, user(authorization, null));
            default:
                return null;
        }
    }

    /** Registers the device for the phone (one user id a phone) and issues it a token. Bale's fixed code is 00000. */
    private JsonObject register(JsonObject in) {
        String phone = str(in, "phoneNumber");
        if (phone.isEmpty() || str(in, "key").isEmpty()) throw new Refusal(REFUSED, "phone number and key are required");
        if (!"00000".equals(str(in, "activationCode"))) throw new Refusal(2, "wrong activation code");
        long userId = users.computeIfAbsent(phone, p -> users.size() + 1L);
        String token = random();
        tokens.put(token, userId);
        return object("token", token, "userId", userId);
    }

    /** The user whose token the call carries; a userId in the body must be that user's. */
    private long user(String authorization, JsonObject in) {
        Long user = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (user == null) throw new Refusal(REFUSED, "not registered");
        if (in != null && in.has("userId") && in.get("userId").getAsLong() != user) throw new Refusal(REFUSED, "not this user's");
        return user;
    }

    private JsonArray savedCards(long user) {
        JsonArray list = new JsonArray();
        for (JsonObject card : cards.getOrDefault(user, Map.of()).values())
            list.add(object("cardId", str(card, "cardId"), "maskedPan", str(card, "maskedPan")));
        return list;
    }

    /** A ticket for one card and amount: a saved card by its id, or a typed card with its expiry (YYMM), PIN2 and CVV2. */
    private JsonObject ticket(JsonObject in, long user) {
        String cardId = str(in, "cardId");
        JsonObject saved = cards.getOrDefault(user, Map.of()).get(cardId);
        if (!cardId.isEmpty() && saved == null) throw new Refusal(REFUSED, "unknown card");
        String pan = saved != null ? str(saved, "pan") : pan(str(in, "pan"));
        if (saved == null && !str(in, "expireDate").matches("\\d\\d(0[1-9]|1[0-2])")) throw new Refusal(REFUSED, "bad expiry date");
        if (!str(in, "pin2").matches("\\d{5,12}") || !str(in, "cvv2").matches("\\d{3,4}")) throw new Refusal(REFUSED, "bad PIN2 or CVV2");
        long issued = Long.parseLong(str(in, "serverTime"));
        if (Math.abs(System.currentTimeMillis() - issued) > TIME_VALID_MILLIS) throw new Refusal(REFUSED, "server time too old");
        long amount = in.get("amount").getAsLong();
        if (amount <= 0) throw new Refusal(REFUSED, "bad amount");
        String ticket = random();
        tickets.put(ticket, object("user", user, "pan", pan, "amount", amount));
        return object("ticket", ticket);
    }

    /** A payment request of a merchant's terminal on an unused ticket of the same user and amount. */
    private JsonObject request(JsonObject in, long user) {
        JsonObject ticket = tickets.remove(str(in, "ticket"));
        if (ticket == null || ticket.get("user").getAsLong() != user) throw new Refusal(REFUSED, "unknown ticket");
        if (ticket.get("amount").getAsLong() != in.get("amount").getAsLong()) throw new Refusal(REFUSED, "amount differs from the ticket's");
        if (!MERCHANTS.containsKey(str(in, "merchantId") + "/" + str(in, "terminalId"))) throw new Refusal(REFUSED, "unknown merchant");
        String token = random(), signature = random();
        requests.put(token, object("user", user, "signature", signature, "terminalId", str(in, "terminalId"),
                "amount", ticket.get("amount").getAsLong(), "orderId", in.get("orderId").getAsLong()));
        return object("token", token, "signature", signature);
    }

    /** The request's outcome: declined unless a test marked its order paid. */
    private JsonObject result(JsonObject in, long user) {
        String token = str(in, "token");
        JsonObject request = requests.get(token);
        if (request == null || request.get("user").getAsLong() != user || !str(request, "signature").equals(str(in, "signature"))
                || !str(request, "terminalId").equals(str(in, "terminalId"))) throw new Refusal(REFUSED, "unknown transaction");
        long orderId = request.get("orderId").getAsLong();
        if (!PAID_ORDERS.contains(orderId)) throw new Refusal(DECLINED, "Transaction declined: the payment was not made.");
        return object("amount", request.get("amount").getAsLong(), "orderId", String.valueOf(orderId), "token", token,
                "retrievalRefNo", String.format("%012d", Math.floorMod((long) str(request, "signature").hashCode(), 1000000000000L)),
                "systemTraceNo", String.format("%06d", Math.floorMod(token.hashCode(), 1000000)));
    }

    /** A card number: 16 digits with a valid Luhn check digit. */
    private static String pan(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length() && pan.matches("\\d{16}"); i++) {
            int digit = pan.charAt(15 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        if (!pan.matches("\\d{16}") || sum % 10 != 0) throw new Refusal(REFUSED, "bad card number");
        return pan;
    }

    private static String random() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], DeliveryState.GSON.toJsonTree(pairs[i + 1]));
        return o;
    }
}
