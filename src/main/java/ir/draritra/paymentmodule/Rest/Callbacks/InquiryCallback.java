package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.InquiryResponse;

/**
 * Answers of RestClient2.inquiryRequest: Message when the bank declined the payment, Retry when no
 * answer came, Terminate when the answer was unusable.
 */
public interface InquiryCallback {

    void onInquiryRequestSuccess2(InquiryResponse inquiryResponse);

    void onInquiryRequestFailedMessage(String errorMessage);

    void onInquiryRequestFailedRetry();

    void onInquiryRequestFailedTerminate();
}
