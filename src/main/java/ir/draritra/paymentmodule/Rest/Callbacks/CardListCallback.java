/*
 * Success needs a non-null cards list in the answer, else Internal; Timeout means no answer came.
 */
package ir.draritra.paymentmodule.Rest.Callbacks;

import ir.draritra.paymentmodule.model.response.CardListResponse;

/**
 * Answers of RestClient2.getCardList.
 */
public interface CardListCallback {

    void onGetCardListSuccess2(CardListResponse cardListResponse);

    void onGetCardListFailedInternal();

    void onGetCardListFailedTimeout();
}
