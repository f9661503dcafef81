package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the add-card call; only its result code matters.
 */
public class AddCardResponse {
}
