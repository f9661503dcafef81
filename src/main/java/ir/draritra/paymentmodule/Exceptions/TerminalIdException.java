package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay.setup when the terminal id is empty, not all digits or longer than 8.
 */
public class TerminalIdException extends Exception {

    public TerminalIdException(String message) {
        super(message);
    }
}
