package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay.setup when the merchant id is empty or longer than 15 characters.
 */
public class MerchantIdException extends Exception {

    public MerchantIdException(String message) {
        super(message);
    }
}
