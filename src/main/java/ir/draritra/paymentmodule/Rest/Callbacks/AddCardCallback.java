/*
 * Called on the main thread: Internal for a rejected or unusable answer, Timeout when no answer
 * came.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.AddCardResponse;

/**
 * Answers of RestClient2.addCard.
 */
public interface AddCardCallback {

    void onAddCardSuccess2(AddCardResponse addCardResponse);

    void onAddCardFailedInternal();

    void onAddCardFailedTimeout();
}
