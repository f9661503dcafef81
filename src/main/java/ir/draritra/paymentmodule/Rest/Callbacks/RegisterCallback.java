/*
 * Success needs only resCode 0, and nothing from the answer is passed on.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

/**
 * Answers of RestClient2.register.
 */
public interface RegisterCallback {

    void onRegisterSuccess2();

    void onRegisterFailedInternal();

    void onRegisterFailedTimeout();
}
