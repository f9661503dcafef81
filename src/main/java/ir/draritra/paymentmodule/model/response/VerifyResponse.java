package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the verify call; it reports a paid transaction as the inquiry does.
 */
public class VerifyResponse extends InquiryResponse {
}
