/*
 * Checks the payment inputs and then starts the payment screen for a result. The checks run in a
 * fixed order, and the first one that fails throws its own exception type with a message. Once all
 * of them pass, the inputs are packed as extras, the user info is saved, the shared callback is
 * cleared and the screen is started.
 */
package ir.draritra.paymentmodule;

import android.app.Activity;
import android.content.Intent;

import ir.draritra.paymentmodule.Exceptions.AmountException;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.Helper.PaymentHelper;
import ir.draritra.paymentmodule.Rest.RestClient;
import ir.draritra.paymentmodule.Screen.View_MainActivity_SadadPay;
import ir.draritra.paymentmodule.callback.PaymentCallback;

public class SadadPay {
    public static void setup(
            Activity activity,
            String phoneNumber,
            long amount,
            long orderId,
            String terminalId,
            String merchantId,
            boolean getTokenToAdvice) throws PhoneNumberException, MerchantIdException, TerminalIdException, AmountException, NullActivityException {

        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }

        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("وارد کردن شماره تلفن ضروری است");
        }
        // This runs only for a non-blank number. The trimmed value must be all digits, at least 11
        // long and start with "09". For example, " 09123456789 " passes, while "9123456789" fails
        // both the prefix and the length checks.
        if (phoneNumber != null && phoneNumber.trim().length() > 0 && (!phoneNumber.trim().matches("\\d+") ||
                phoneNumber.trim().length() < 11 ||
                !phoneNumber.trim().startsWith("09"))) {
            throw new PhoneNumberException("شماره موبایل صحیح نیست.");
        }
        // Only the length is checked here: 1 to 15 characters after trimming, with any characters
        // allowed.
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0 || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }

        // Both bounds are inclusive: 1000 and 1000000000 are accepted, while 999 is rejected.
        if (amount < 1000 || amount > 1000000000) {
            throw new AmountException("مبلغ صحیح نیست.");
        }

        Intent starter = new Intent(activity, View_MainActivity_SadadPay.class);
        starter.putExtra("phoneNumber", phoneNumber);
        starter.putExtra("amount", amount);
        starter.putExtra("orderId", orderId);
        starter.putExtra("terminalId", terminalId);
        starter.putExtra("merchantId", merchantId);
        starter.putExtra("getTokenToAdvice", getTokenToAdvice);
        starter.putExtra("saveCardWithSms", false);

        // Saves the phone number and the host package name joined by a semicolon, for example
        // "09123456789;com.example.app".
        PaymentHelper.saveUserInfo(activity, phoneNumber + ";" + activity.getPackageName());

        RestClient.setCallback((PaymentCallback) null);
        // The result comes back to this activity's onActivityResult with request code 1025.
        activity.startActivityForResult(starter, 1025);
    }
}
