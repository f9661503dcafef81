package ir.draritra.paymentmodule.model.response;

/**
 * Answer of the merchant check.
 */
public class MerchantResponse {

    private Merchant merchant;

    public Merchant getMerchant() {
        return merchant;
    }

    /**
     * valid is false for an unknown merchant or terminal. logo is a Base64 image, or null.
     */
    public static class Merchant {

        private boolean valid;
        private String name;
        private String logo;

        public boolean isValid() {
            return valid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
