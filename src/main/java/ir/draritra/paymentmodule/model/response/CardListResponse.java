package ir.draritra.paymentmodule.model.response;

import java.util.ArrayList;

/**
 * Answer of the saved-card list call.
 */
public class CardListResponse {

    private ArrayList<SavedCard> cards = new ArrayList<>();

    public ArrayList<SavedCard> getCards() {
        return cards;
    }
}
