package ir.draritra.paymentmodule.callback;

import java.net.HttpURLConnection;

/**
 * Session hook of RestClient: it is asked to authorize each request before it is sent. SadadPay.setup
 * clears it; the screen sets auth.PaymentCallback once the bank has issued a token.
 */
public interface PaymentCallback {

    void authorize(HttpURLConnection connection);
}
