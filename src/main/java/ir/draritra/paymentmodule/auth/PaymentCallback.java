package ir.draritra.paymentmodule.auth;

import java.net.HttpURLConnection;
import java.security.SecureRandom;

/**
 * Authorizes the module's requests with the token the bank issued on activation.
 */
public class PaymentCallback implements ir.draritra.paymentmodule.callback.PaymentCallback {

    // Made once per process and sent with every activation, so the bank can tie the token it
    // issues to this session.
    private static final String KEY = newKey();

    private final String token;

    public PaymentCallback(String token) {
        this.token = token;
    }

    public static String getKey() {
        return KEY;
    }

    @Override
    public void authorize(HttpURLConnection connection) {
        connection.setRequestProperty("Authorization", "Bearer " + token);
    }

    private static String newKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes)
            key.append(String.format("%02x", b));
        return key.toString();
    }
}
