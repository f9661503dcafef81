package ir.draritra.paymentmodule.model.response;

/**
 * A card saved at the bank. Only its first six and last four digits are known, e.g.
 * "603799******1234".
 */
public class SavedCard {

    private String cardId;
    private String maskedPan;

    public String getCardId() {
        return cardId;
    }

    /**
     * The masked number in groups of four, as the PAN field shows a typed card:
     * "6037-99**-****-1234". The suggestion list filters and fills the field with it.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; maskedPan != null && i < maskedPan.length(); i++) {
            if (i > 0 && i % 4 == 0)
                text.append('-');
            text.append(maskedPan.charAt(i));
        }
        return text.toString();
    }
}
