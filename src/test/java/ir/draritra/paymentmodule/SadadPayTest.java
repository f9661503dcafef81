/*
 * Tests SadadPay.setup, which rejects each bad argument with its own exception and otherwise
 * starts the payment screen for a result. It also tests that screen's declined-payment path. Valid
 * inputs are held in constants, and each check varies one argument at a time, so the exception
 * seen belongs to that argument. The screen's loading and payment steps finish on their own time,
 * so the test polls the views and dialogs with TestSupport.waitFor instead of asserting at once.
 */
package ir.draritra.paymentmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonix.delivery.TestSupport;

import ir.draritra.paymentmodule.Exceptions.AmountException;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.Screen.View_MainActivity_SadadPay;
import ir.draritra.paymentmodule.ui.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** SadadPay.setup's input checks, and the card payment screen it starts, run against the bank's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SadadPayTest {
    // the merchant and terminal that the bank's stand-in knows
    private static final String PHONE = "09120000001", MERCHANT = "100200300", TERMINAL = "5001";

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void setupChecksEachInput() throws Exception {
        // A resumed host activity is needed as the caller that setup starts the payment screen
        // from.
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            Activity a = c.get();
            assertThrows(NullActivityException.class, () -> SadadPay.setup(null, PHONE, 1000, 1, TERMINAL, MERCHANT, false));
            // Rejected phone numbers: null, blank, one containing a letter, one digit short (10
            // characters), and one not starting with 09.
            for (String phone : new String[]{null, " ", "0912000000x", "0912000000", "08120000001"})
                assertThrows(phone, PhoneNumberException.class, () -> SadadPay.setup(a, phone, 1000, 1, TERMINAL, MERCHANT, false));
            // Merchant ids that are null, blank or 16 digits long are rejected.
            for (String merchant : new String[]{null, " ", "1234567890123456"})
                assertThrows(merchant, MerchantIdException.class, () -> SadadPay.setup(a, PHONE, 1000, 1, TERMINAL, merchant, false));
            // Terminal ids that are null, empty, contain a letter or have nine digits are
            // rejected.
            for (String terminal : new String[]{null, "", "50a1", "123456789"})
                assertThrows(terminal, TerminalIdException.class, () -> SadadPay.setup(a, PHONE, 1000, 1, terminal, MERCHANT, false));
            // The amount bounds are checked one unit outside each end: 999 and 1000000001.
            for (long amount : new long[]{999, 1000000001})
                assertThrows(AmountException.class, () -> SadadPay.setup(a, PHONE, amount, 1, TERMINAL, MERCHANT, false));
            // No rejected call may start the payment screen, so nothing has been launched yet.
            assertNull(shadowOf(a).getNextStartedActivity());
            // both bounds pass
            for (long amount : new long[]{1000, 1000000000}) {
                SadadPay.setup(a, PHONE, amount, 1, TERMINAL, MERCHANT, false);
                // The accepted amount reaches the screen unchanged as the long extra "amount".
                assertEquals(amount, shadowOf(a).getNextStartedActivityForResult().intent.getLongExtra("amount", 0));
            }
        }
    }

    @Test
    public void cardPaymentIsDeclined() throws Exception {
        try (ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup()) {
            SadadPay.setup(host.get(), PHONE, 250000, 77, TERMINAL, MERCHANT, false);
            ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
            // The host gets its result back under this request code.
            assertEquals(1025, started.requestCode);
            // The payment screen is built from the captured intent, so it receives the same extras
            // that setup put in.
            try (ActivityController<View_MainActivity_SadadPay> c =
                         Robolectric.buildActivity(View_MainActivity_SadadPay.class, started.intent).setup()) {
                View_MainActivity_SadadPay a = c.get();
                // start-up: server time, merchant check, device registration, saved cards; then the form
                TextView merchant = a.findViewById(R.id.am_merchantTitle_Tv);
                // Ready once the merchant title has loaded and the loading dialog is closed. The
                // wait is capped at 10 seconds.
                assertTrue(TestSupport.waitFor(() -> merchant.getText().toString().endsWith("Fenvonix")
                        && !ShadowDialog.getLatestDialog().isShowing(), 10000));
                // Fields are filled by setText, so no keyboard input or focus change takes place.
                type(a, R.id.am_pan_Et, "6037991234567802");
                type(a, R.id.am_pin2_Et, "12345");
                type(a, R.id.am_cvv2_Et, "123");
                type(a, R.id.am_expireDateMonth_Et, "3");
                type(a, R.id.am_expireDateYear_Et, "30");
                // Pressing pay starts the chain described below, which ends in a message dialog.
                a.findViewById(R.id.am_pay_Bt).performClick();
                // ticket, payment request, verify: the bank declines and the screen shows its message
                assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                        && ShadowDialog.getLatestDialog().isShowing(), 10000));
                Dialog declined = ShadowDialog.getLatestDialog();
                assertEquals("Transaction declined: the payment was not made.",
                        ((TextView) declined.findViewById(R.id.sadad_message_Tv)).getText().toString());
                declined.findViewById(R.id.sadad_message_Bt).performClick();
                // Dismissing the decline message keeps the form open, so the user can try again.
                assertFalse(a.isFinishing());
                // back on the form, the user gives up: CANCELED, result code -1
                a.findViewById(R.id.am_cancel_Bt).performClick();
                // Finishing is not immediate, so the test polls for up to 2 seconds.
                assertTrue(TestSupport.waitFor(a::isFinishing, 2000));
                assertEquals(-1, shadowOf(a).getResultCode());
            }
        }
    }

    /**
     * Sets the text directly without casting at the call site. A wrong id or a view that is not an
     * EditText fails here.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
