package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.ActivationResponse;

/**
 * Answers of RestClient2.baleRegister; the internal error codes are those of ActivationCallback.
 */
public interface BaleRegisterCallback {

    void onBaleRegisterSuccess2(ActivationResponse activationResponse);

    void onBaleRegisterFailedInternal(int error);

    void onBaleRegisterFailedTimeout();
}
