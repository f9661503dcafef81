/*
 * Exercises ActivityShoppingListRefactor, the basket screen, under Robolectric with a signed-in
 * user: the listed items and server-priced sum, special instructions, vouchers applied, refused or
 * redirected, the show-all dialog, and amount changes down to an empty basket. The static helpers
 * click, dialogView and voucher reach views by id and dialog fragments by tag, and PaymentTest
 * shares them. Because dialogView returns null for a dialog that has closed, a test waits for a
 * dialog to go by polling it for null. One test checks that a voucher answer arriving after its
 * dialog was dismissed raises no uncaught exception on any thread.
 */
package com.fenvonix.delivery.View.Activity;

import static com.fenvonix.delivery.BasketTest.fill;
import static com.fenvonix.delivery.BasketTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenvonix.delivery.BasketTest;
import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The basket screen: items, price from the server, voucher, special instructions, show all. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        BasketTest.login();
    }

    /** Clicks a view of the basket screen's list footer, header or rows. */
    static void click(ActivityShoppingListRefactor a, int id) {
        // idle runs both before the view is looked up and after the click, so callers can check
        // the click's effect right after this returns.
        idle();
        a.findViewById(id).performClick();
        idle();
    }

    static View dialogView(ActivityShoppingListRefactor a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null both when no fragment has the tag and when the fragment is no longer added,
        // so a dismissed dialog reads as null even while the fragment manager still finds it.
        return d == null || !d.isAdded() ? null : d.getView();
    }

    /** Types a code into the voucher dialog and applies it. */
    static View voucher(ActivityShoppingListRefactor a, String code) {
        click(a, R.id.voucher_enter);
        // The dialog opened by voucher_enter is looked up under the tag DialogVoucherCode_; its
        // root view is returned so callers can read the edit's error later.
        View d = dialogView(a, "DialogVoucherCode_");
        ((EditText) d.findViewById(R.id.edit)).setText(code);
        d.findViewById(R.id.voucher_code).performClick();
        return d;
    }

    @Test
    public void basketScreen() throws Exception {
        fill(1, 1001, 2);
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            ActivityShoppingListRefactor a = c.get();
            idle();
            assertEquals(3, a.list.getAdapter().getItemCount());
            TextView sum = a.findViewById(R.id.sum_app);
            // The expected text is built the same way the screen builds it, with ir inside sum_all
            // and Persian digits: 95000 for this basket.
            assertEquals(a.getString(R.string.sum_all, a.getString(R.string.ir, Utils.toPersianNumber(95000.0))), sum.getText().toString());

            click(a, R.id.special_instructions);
            View d = dialogView(a, "DialogSpecialInstructions");
            ((EditText) d.findViewById(R.id.edit)).setText("زنگ نزنید");
            d.findViewById(R.id.ok).performClick();
            // OK on the special instructions dialog stores the text straight on the shared
            // ShoppingList.
            assertEquals("زنگ نزنید", ShoppingList.getInstance().special_instructions);

            View v = voucher(a, "WELCOME");
            // The voucher dialog closes only once the server accepts the code; the code is then
            // stored on the basket with a value of 18000.
            assertTrue(TestSupport.waitFor(() -> dialogView(a, "DialogVoucherCode_") == null, 10000));
            assertEquals("WELCOME", ShoppingList.getInstance().getVoucherString());
            assertEquals(18000, ShoppingList.getInstance().getCalculate().getVoucher_value(), 0);
            // 95000 less the 18000 voucher is 77000, which appears in the sum once repricing ends.
            assertTrue(TestSupport.waitFor(() -> sum.getText().toString().contains(Utils.toPersianNumber(77000.0)), 5000));

            click(a, R.id.show_all);
            View all = dialogView(a, "DialogShowAllShopping_");
            // The show-all dialog has the same 77000 total, and its voucher row is visible.
            assertEquals(a.getString(R.string.ir, Utils.toPersianNumber(77000.0)), ((TextView) all.findViewById(R.id.final_price)).getText().toString());
            assertEquals(View.VISIBLE, all.findViewById(R.id.voucher_la).getVisibility());

            // The rows change amounts too; the last one goes after a confirmation and the screen closes.
            click(a, R.id.minus);
            // One minus lowers the sum to 50000 once the server reprices.
            assertTrue(TestSupport.waitFor(() -> sum.getText().toString().contains(Utils.toPersianNumber(50000.0)), 10000));
            click(a, R.id.minus);
            // The next minus would remove the last item, so an alert asks first; its positive
            // button empties the basket and the screen finishes.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(TestSupport.waitFor(a::isFinishing, 10000));
        }
    }

    @Test
    public void aVoucherAnswerAfterTheDialogClosedIsDropped() throws Exception {
        fill(1, 1001, 2);
        // Exceptions from any thread are collected rather than ending the run; a copy-on-write
        // list is used since other threads add while the test thread reads, and the previous
        // handler is restored in finally.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            ActivityShoppingListRefactor a = c.get();
            // The dialog's executor is held until the dialog has been closed.
            CountDownLatch hold = new CountDownLatch(1), done = new CountDownLatch(1);
            // This task blocks the executor until hold is counted down, so the voucher request
            // queued after it cannot run before the dialog is dismissed. The test relies on that
            // executor running its tasks one at a time in order.
            ExecutorManager.getInstance().forsingleThread().execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
            voucher(a, "WELCOME");
            ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogVoucherCode_")).dismiss();
            idle();
            // Releasing hold lets the voucher task run against a dialog that is no longer added.
            hold.countDown();
            // done is queued behind the voucher task, so its countdown shows that task has
            // finished.
            ExecutorManager.getInstance().forsingleThread().execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The extra 300 ms gives work posted by the voucher task elsewhere time to throw
            // before crashes is checked.
            Thread.sleep(300);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void voucherRules() throws Exception {
        fill(1, 1001, 1);
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            ActivityShoppingListRefactor a = c.get();
            // Below the voucher's minimal order value the code is refused in the dialog.
            EditText edit = voucher(a, "WELCOME").findViewById(R.id.edit);
            assertTrue(TestSupport.waitFor(() -> edit.getError() != null, 10000));
            // This basket is below the voucher's minimal order value, which the error text names
            // as 50000, and no voucher is stored on the basket.
            assertTrue(edit.getError().toString().contains("50000"));
            assertNull(ShoppingList.getInstance().getVoucherString());

            // An unknown code: the server's error is shown.
            ((EditText) dialogView(a, "DialogVoucherCode_").findViewById(R.id.edit)).setText("NOPE");
            dialogView(a, "DialogVoucherCode_").findViewById(R.id.voucher_code).performClick();
            assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
            // Utils.getError turns the server's code 20001 into a message, and the alert must show
            // that exact message.
            assertEquals(Utils.getError(20001), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // A region the restaurant does not serve leads to the choice of one of its districts.
            Pref.getInstance().setNeighborhood(13);
            ((EditText) dialogView(a, "DialogVoucherCode_").findViewById(R.id.edit)).setText("WELCOME");
            dialogView(a, "DialogVoucherCode_").findViewById(R.id.voucher_code).performClick();
            // Retrying WELCOME with neighborhood 13 stored leads to ActivitySelectDistrict, with
            // restaurant 1 as an extra.
            Intent district = PaymentTest.started(a, ActivitySelectDistrict.class);
            assertEquals(1, district.getIntExtra("restaurant", 0));
        }
    }
}
