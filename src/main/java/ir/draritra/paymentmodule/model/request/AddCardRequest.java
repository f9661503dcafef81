package ir.draritra.paymentmodule.model.request;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PaymentHelper;

/**
 * Body of the add-card call: the card just paid with, saved for the user. The expiry is year then
 * month ("2703") and cardData the JSON of CardDataParams.
 */
public class AddCardRequest {

    private String clientId;
    private long userId;
    private String cvv2;
    private String expireDate;
    private String pan;
    private String cardData;

    public AddCardRequest(Context context, long userId, String cvv2, String expireDate, String pan, String cardData) {
        this.clientId = PaymentHelper.getClientId(context);
        this.userId = userId;
        this.cvv2 = cvv2;
        this.expireDate = expireDate;
        this.pan = pan;
        this.cardData = cardData;
    }
}
