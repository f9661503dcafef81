package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.ActivationResponse;

/**
 * Answers of RestClient2.activate. Internal errors: 1 the code expired, 2 the code is wrong, -1 any other failure.
 */
public interface ActivationCallback {

    void onActivationSuccess2(ActivationResponse activationResponse);

    void onActivationFailedInternal(int error);

    void onActivationTimeout();
}
