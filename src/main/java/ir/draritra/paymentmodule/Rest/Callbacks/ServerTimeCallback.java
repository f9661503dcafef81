/*
 * Success passes the answer's serverTime field as text; a missing or non-primitive one is
 * Internal.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

/**
 * Answers of RestClient2.getServerTime.
 */
public interface ServerTimeCallback {

    void onServerTimeSuccess2(String serverTime);

    void onServerTimeFailedInternal();

    void onServerTimeFailedTimeout();
}
