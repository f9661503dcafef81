package ir.draritra.paymentmodule.model.request;

/**
 * Body of the activation and Bale registration calls: the SMS code (a fixed one for Bale), the
 * device and the session key. The email is empty when the code goes by SMS.
 */
public class ActivationRequest {

    private String clientId;
    private long userId;
    private String phoneNumber;
    private String activationCode;
    private String deviceInfo;
    private String deviceId;
    private String key;
    private String email;

    public ActivationRequest(String clientId, long userId, String phoneNumber, String activationCode,
                             String deviceInfo, String deviceId, String key, String email) {
        this.clientId = clientId;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.activationCode = activationCode;
        this.deviceInfo = deviceInfo;
        this.deviceId = deviceId;
        this.key = key;
        this.email = email;
    }
}
