package ir.draritra.paymentmodule.model.request;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PaymentHelper;

/**
 * Body of the ticket call: the card (or the id of a saved card), its second PIN, the amount and
 * the server time read at start-up. The screen always sends transaction type 4.
 */
public class PaymentRequest {

    private String clientId;
    private String pin2;
    private String pan;
    private String expireDate;
    private String cvv2;
    private long amount;
    private String serverTime;
    private String cardId;
    private int transactionType;

    public PaymentRequest(Context context, String pin2, String pan, String expireDate, String cvv2, long amount,
                          String serverTime, String cardId, int transactionType) {
        this.clientId = PaymentHelper.getClientId(context);
        this.pin2 = pin2;
        this.pan = pan;
        this.expireDate = expireDate;
        this.cvv2 = cvv2;
        this.amount = amount;
        this.serverTime = serverTime;
        this.cardId = cardId;
        this.transactionType = transactionType;
    }
}
