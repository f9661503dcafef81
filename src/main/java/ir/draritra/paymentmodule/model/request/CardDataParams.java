package ir.draritra.paymentmodule.model.request;

/**
 * Extra data of a card to save, sent as JSON in AddCardRequest. The screen sets none, so it goes
 * out as "{}".
 */
public class CardDataParams {
}
