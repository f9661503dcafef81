package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay.setup when the amount is outside 1000..1000000000 rials.
 */
public class AmountException extends Exception {

    public AmountException(String message) {
        super(message);
    }
}
