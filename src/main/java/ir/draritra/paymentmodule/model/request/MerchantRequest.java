package ir.draritra.paymentmodule.model.request;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PaymentHelper;

/**
 * Body of the merchant check: the terminal and merchant ids the caller gave to SadadPay.setup.
 */
public class MerchantRequest {

    private String clientId;
    private String terminalId;
    private String merchantId;

    public MerchantRequest(Context context, String terminalId, String merchantId) {
        this.clientId = PaymentHelper.getClientId(context);
        this.terminalId = terminalId;
        this.merchantId = merchantId;
    }
}
