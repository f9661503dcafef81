package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay.setup when no calling Activity was given.
 */
public class NullActivityException extends Exception {

    public NullActivityException(String message) {
        super(message);
    }
}
