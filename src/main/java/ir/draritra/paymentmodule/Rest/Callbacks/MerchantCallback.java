/*
 * Success needs a merchant in the answer, else Internal; Timeout means no answer came at all.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.MerchantResponse;

/**
 * Answers of RestClient2.verifyMerchant.
 */
public interface MerchantCallback {

    void onVerifyMerchantSuccess2(MerchantResponse merchantResponse);

    void onVerifyMerchantFailedInternal();

    void onVerifyMerchantFailedTimeout();
}
