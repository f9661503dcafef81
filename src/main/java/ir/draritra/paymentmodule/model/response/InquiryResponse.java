package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the inquiry call for a paid transaction: what the receipt shows, and the order id and
 * token handed back to the caller.
 */
public class InquiryResponse {

    private long amount;
    private String orderId;
    private String token;
    private String retrievalRefNo;
    private String systemTraceNo;

    public long getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getRetrievalRefNo() {
        return retrievalRefNo;
    }

    public String getSystemTraceNo() {
        return systemTraceNo;
    }
}
