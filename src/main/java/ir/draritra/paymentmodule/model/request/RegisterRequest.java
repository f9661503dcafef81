package ir.draritra.paymentmodule.model.request;

/**
 * Body of the registration call, which has the bank send an activation code to the phone.
 */
public class RegisterRequest {

    private String clientId;
    private long userId;
    private String phoneNumber;

    public RegisterRequest(String clientId, long userId, String phoneNumber) {
        this.clientId = clientId;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
    }
}
