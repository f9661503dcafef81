package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay.setup when the phone number is empty, not all digits, shorter than 11 or not starting with 09.
 */
public class PhoneNumberException extends Exception {

    public PhoneNumberException(String message) {
        super(message);
    }
}
