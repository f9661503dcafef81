package ir.draritra.paymentmodule.Rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import ir.draritra.paymentmodule.callback.PaymentCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Connection to the bank's payment server: its base URL, the session's auth callback and one JSON
 * exchange over HttpURLConnection. RestClient2 holds the calls themselves.
 */
public class RestClient {

    private static final String BASE_URL = "https://sadad.example";
    private static final int TIMEOUT_MILLIS = 30000;

    static final Gson GSON = new Gson();

    private static PaymentCallback callback;

    public static void setCallback(PaymentCallback paymentCallback) {
        callback = paymentCallback;
    }

    public static PaymentCallback getCallback() {
        return callback;
    }

    /**
     * The system property fenvonix.server, when set, replaces the bank's server (the app-wide
     * setting that points at a local server).
     */
    static String getBaseUrl() {
        String server = System.getProperty("fenvonix.server");
        return server != null ? server : BASE_URL;
    }

    /**
     * GETs path when body is null, else POSTs body as JSON. Returns the answer's JSON object, or
     * null when the server answered with an HTTP error or something that is not a JSON object.
     *
     * @throws IOException when no answer came (no connection, timeout).
     */
    static JsonObject exchange(String path, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            PaymentCallback session = callback;
            if (session != null)
                session.authorize(connection);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299)
                return null;
            JsonElement answer = JsonParser.parseString(read(connection.getInputStream()));
            return answer.isJsonObject() ? answer.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
