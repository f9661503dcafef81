package ir.draritra.paymentmodule.model.request;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PaymentHelper;

/**
 * Body of the inquiry and verify calls: the token and signature of the payment request.
 */
public class TokenRequest {

    private String clientId;
    private String token;
    private String signature;
    private String terminalId;

    public TokenRequest(Context context, String token, String signature, String terminalId) {
        this.clientId = PaymentHelper.getClientId(context);
        this.token = token;
        this.signature = signature;
        this.terminalId = terminalId;
    }
}
