package ir.draritra.paymentmodule.Helper;

/**
 * Which device checks the payment screen runs before it starts: a rooted device, and USB debugging
 * turned on, each block the payment.
 */
public class DeviceChecks {

    public static boolean checkRoot = true;
    public static boolean checkUsbDebugging = true;
}
