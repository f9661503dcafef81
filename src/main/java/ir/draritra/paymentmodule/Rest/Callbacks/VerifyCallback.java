/*
 * Message gets the bank's description, or a generic server-error text when it is empty; an HTTP
 * error or a missing resCode ends in Terminate.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.VerifyResponse;

/**
 * Answers of RestClient2.verifyRequest, as InquiryCallback's.
 */
public interface VerifyCallback {

    void onVerifyRequestSuccess2(VerifyResponse verifyResponse);

    void onVerifyRequestFailedMessage(String errorMessage);

    void onVerifyRequestFailedRetry();

    void onVerifyRequestFailedTerminate();
}
