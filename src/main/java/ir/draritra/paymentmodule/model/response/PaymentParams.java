package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the payment request call: the token and signature that the inquiry or verify call
 * sends back.
 */
public class PaymentParams {

    private String token;
    private String signature;

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }
}
