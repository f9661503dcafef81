package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.PaymentParams;

/**
 * Answers of RestClient2.sendRequest; any failure is onRequestFailed2.
 */
public interface PaymentRequestCallback {

    void onRequestSuccess2(PaymentParams paymentParams);

    void onRequestFailed2();
}
