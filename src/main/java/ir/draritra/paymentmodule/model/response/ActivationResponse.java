package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the activation and Bale registration calls: the session token and the bank's user id
 * (numeric, sent as text).
 */
public class ActivationResponse {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
