/*
 * Request body for listing one user's saved cards; the client id is read from the context rather
 * than passed by the caller.
 */
package ir.draritra.paymentmodule.model.request;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PaymentHelper;

/**
 * Body of the saved-card list call.
 */
public class CardListRequest {

    private String clientId;
    private long userId;

    public CardListRequest(Context context, long userId) {
        this.clientId = PaymentHelper.getClientId(context);
        this.userId = userId;
    }
}
