package ir.draritra.paymentmodule.model.request;

import android.content.Context;

import ir.draritra.paymentmodule.Helper.PaymentHelper;

/**
 * Body of the payment request call: the ticket of the card step with the merchant's terminal,
 * amount and order id.
 */
public class TicketRequest {

    private String clientId;
    private String terminalId;
    private String merchantId;
    private long amount;
    private String ticket;
    private long orderId;

    public TicketRequest(Context context, String terminalId, String merchantId, long amount, String ticket, long orderId) {
        this.clientId = PaymentHelper.getClientId(context);
        this.terminalId = terminalId;
        this.merchantId = merchantId;
        this.amount = amount;
        this.ticket = ticket;
        this.orderId = orderId;
    }
}
