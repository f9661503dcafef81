/*
 * Drives the basket screen through payment under Robolectric, each test against the server that
 * TestSupport.start brings up and with a user signed in by BasketTest.login. Shared helpers carry
 * the common path: choicePay presses next and confirms the address to reach DialogChoicePay, pay
 * picks a method and confirms it, and started takes the intent of the next launched screen. A test
 * then builds the next activity from that intent, so the flow goes from the basket to
 * ActivityCardPayment and on to the order status screen. ShoppingListTest reuses started, and this
 * class reuses its click and dialogView.
 */
package com.fenvonix.delivery.View.Activity;

import static com.fenvonix.delivery.BasketTest.fill;
import static com.fenvonix.delivery.BasketTest.idle;
import static com.fenvonix.delivery.View.Activity.ShoppingListTest.click;
import static com.fenvonix.delivery.View.Activity.ShoppingListTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.BasketTest;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.GetPurchaseState;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.View.Dialog.DialogChoicePay;
import com.fenvonix.delivery.stub.DeliveryServer;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Payment choice, the order placed, card and split payment through the gateway, the order's status. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Before
    public void setUp() throws Exception {
        // Both calls run before each test, so every basket and payment request is made as a
        // signed-in user.
        TestSupport.start();
        BasketTest.login();
    }

    /** "Next" on the basket screen, the delivery address confirmed: the payment choice. */
    static DialogChoicePay choicePay(ActivityShoppingListRefactor a) {
        click(a, R.id.next);
        // dialogView returns null until the address dialog is added, so it is checked before its
        // confirm button; the poll ends once that button is enabled, or fails after 10 s.
        assertTrue(TestSupport.waitFor(() -> dialogView(a, "DialogChooseOrAddNewAddress") != null
                && dialogView(a, "DialogChooseOrAddNewAddress").findViewById(R.id.btnConfirmAddress).isEnabled(), 10000));
        dialogView(a, "DialogChooseOrAddNewAddress").findViewById(R.id.btnConfirmAddress).performClick();
        idle();
        // The payment dialog is found by the tag it is shown under.
        DialogChoicePay d = (DialogChoicePay) a.getSupportFragmentManager().findFragmentByTag("DialogChoicePay");
        // A non-empty tvAccountCash is taken as the sign that the dialog has its amounts, so
        // callers read total_sum and that text only after this wait.
        assertTrue(TestSupport.waitFor(() -> d.tvAccountCash.getText().length() > 0, 10000));
        return d;
    }

    static void pay(DialogChoicePay d, int button) {
        // The method button only selects; btnChoicePay then places the order with the selected
        // method, with idle run between the two.
        d.getView().findViewById(button).performClick();
        idle();
        d.getView().findViewById(R.id.btnChoicePay).performClick();
    }

    static Intent started(Activity a, Class<?> type) {
        // peekNextStartedActivity leaves the intent queued, so the wait consumes nothing;
        // getNextStartedActivity then removes it, so a second call looks at the following start.
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void walletPaymentCompletesAtOnce() throws Exception {
        fill(1, 1001, 2);
        Intent status;
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            DialogChoicePay d = choicePay(c.get());
            // The wallet line stays hidden for this basket, unlike the larger basket of
            // splitPaysTheRestByCard, where it shows an amount.
            assertEquals(View.GONE, d.tvAccountCash.getVisibility());
            pay(d, R.id.btnBalance);
            status = started(c.get(), ActivityOrderStatusRefactor.class);
            // Paying from the wallet goes straight to the status screen with no gateway step,
            // finishing the basket screen and emptying the shared ShoppingList.
            assertTrue(c.get().isFinishing());
            assertTrue(ShoppingList.getInstance().isEmpty());
        }
        // The state extra is a string, so the constant is compared through String.valueOf.
        assertEquals(String.valueOf(GetPurchaseState.NEW_ORDER), status.getStringExtra("state"));
        // The captured intent is replayed into a new status activity, whose list is polled until
        // it holds 2 entries.
        try (ActivityController<ActivityOrderStatusRefactor> c = Robolectric.buildActivity(ActivityOrderStatusRefactor.class, status).setup()) {
            RecyclerView list = c.get().findViewById(R.id.list);
            assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        }
    }

    @Test
    public void cashDropsTheVoucherAndPricesAgain() throws Exception {
        fill(1, 1001, 2);
        // The WELCOME voucher is applied through UserRepository.calculate on a background thread
        // before the screen opens, so the payment dialog starts from the discounted total.
        BasketTest.background(() -> new UserRepository(RuntimeEnvironment.getApplication()).calculate("WELCOME", true, false));
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            DialogChoicePay d = choicePay(c.get());
            // 77000 is the 95000 basket less the 18000 voucher that basketScreen shows for the
            // same code; a delta of 0 demands the exact value.
            assertEquals(77000, d.total_sum, 0);
            d.getView().findViewById(R.id.btnCash).performClick();
            // Choosing cash brings up a confirmation alert; its positive button accepts dropping
            // the voucher.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The server reprices the basket without the voucher: 77000 plus the 18000 that came
            // off is 95000. The dialog stays added so a method can still be picked.
            assertTrue(TestSupport.waitFor(() -> d.total_sum == 95000, 10000));
            assertNull(ShoppingList.getInstance().getVoucherString());
            assertTrue(d.isAdded());
        }
    }

    /** Back from the browser: the screen asks the server for the payment's status. */
    static void backFromGateway(ActivityController<ActivityCardPayment> p) {
        // The condition is never true, so this only waits out the full 600 ms, and the false
        // result is ignored.
        TestSupport.waitFor(() -> false, 600);
        // Pausing and resuming runs onPause and onResume as a return from the browser does.
        p.pause().resume();
    }

    @Test
    public void cardPaymentThroughTheGateway() throws Exception {
        fill(1, 1001, 2);
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            // btnOnline picks card payment, so the basket opens ActivityCardPayment instead of the
            // status screen.
            pay(choicePay(c.get()), R.id.btnOnline);
            Intent card = started(c.get(), ActivityCardPayment.class);
            // The default is true, so a missing extra fails this check as well; split is false
            // when the whole amount goes by card.
            assertFalse(card.getBooleanExtra("split", true));
            // The placed order travels as JSON in the addPurchaseResponse extra; parsing it gives
            // the id and gateway URL checked below.
            AddPurchaseResponse order = new Gson().fromJson(card.getStringExtra("addPurchaseResponse"), AddPurchaseResponse.class);

            // The stand-in's gateway answers unpaid: the order is shown as not paid.
            try (ActivityController<ActivityCardPayment> p = Robolectric.buildActivity(ActivityCardPayment.class, card).setup()) {
                // On setup the card screen opens the order's gateway URL, so the first started
                // intent has that URL as its data.
                assertEquals(order.getPayment_gateway(), shadowOf(p.get()).getNextStartedActivity().getDataString());
                backFromGateway(p);
                Intent failed = started(p.get(), ActivityOrderStatusRefactor.class);
                // The unpaid answer reaches the status screen as state "-2", and the card screen's
                // result is RESULT_FIRST_USER rather than RESULT_OK.
                assertEquals("-2", failed.getStringExtra("state"));
                assertEquals(Activity.RESULT_FIRST_USER, shadowOf(p.get()).getResultCode());
                // the status screen tells that the order was not accepted
                try (ActivityController<ActivityOrderStatusRefactor> s = Robolectric.buildActivity(ActivityOrderStatusRefactor.class, failed).setup()) {
                    RecyclerView list = s.get().findViewById(R.id.list);
                    // RecyclerView adds its child views only on layout, so measuring and laying it
                    // out at a fixed 480 by 800 is needed before getChildAt(0) returns the header.
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 800);
                    View header = list.getChildAt(0);
                    assertEquals(View.VISIBLE, header.findViewById(R.id.status1).getVisibility());
                    assertEquals(View.GONE, header.findViewById(R.id.status2).getVisibility());
                    assertEquals(s.get().getString(R.string.order_status_rejected),
                            ((TextView) ((ViewGroup) header.findViewById(R.id.status1)).getChildAt(0)).getText().toString());
                }
            }

            // Paid this time (only a test's own call marks it so): the order is placed and its status shown.
            try (ActivityController<ActivityCardPayment> p = Robolectric.buildActivity(ActivityCardPayment.class, card).setup()) {
                // The order is marked paid after setup but before the return, so the status
                // request made on resume finds it paid.
                DeliveryServer.markPaid(order.getId());
                backFromGateway(p);
                // The status answer comes back asynchronously, so finishing is polled rather than
                // checked at once.
                assertTrue(TestSupport.waitFor(() -> p.get().isFinishing(), 10000));
                assertEquals(Activity.RESULT_OK, shadowOf(p.get()).getResultCode());
                // The card screen's result is handed back to the basket screen as the answer to
                // the card intent, which drives the basket to open the status screen.
                shadowOf(c.get()).receiveResult(card, Activity.RESULT_OK, shadowOf(p.get()).getResultIntent());
            }
            Intent status = started(c.get(), ActivityOrderStatusRefactor.class);
            // The status intent carries the id of the order that went out in the card intent, with
            // state NEW_ORDER.
            assertEquals(order.getId(), status.getIntExtra("order_id", 0));
            assertEquals(String.valueOf(GetPurchaseState.NEW_ORDER), status.getStringExtra("state"));
        }
    }

    @Test
    public void splitPaysTheRestByCard() throws Exception {
        fill(1, 1001, 3);
        try (ActivityController<ActivityShoppingListRefactor> c = Robolectric.buildActivity(ActivityShoppingListRefactor.class).setup()) {
            DialogChoicePay d = choicePay(c.get());
            // The shortfall appears in Persian digits through the balance_for_order string; the
            // gateway page later names the same 40000.
            assertEquals(d.getString(R.string.balance_for_order, Utils.toPersianNumber(40000.0)), d.tvAccountCash.getText().toString());
            pay(d, R.id.btnBalance);
            Intent card = started(c.get(), ActivityCardPayment.class);
            // Here the wallet does not cover the order, so choosing btnBalance still leads to the
            // card screen, now with split true.
            assertTrue(card.getBooleanExtra("split", false));
            AddPurchaseResponse order = new Gson().fromJson(card.getStringExtra("addPurchaseResponse"), AddPurchaseResponse.class);
            // The order keeps its full 140000 total; only the amount asked by the gateway differs.
            assertEquals(140000, order.getPurchase().getTotal_value(), 0);
            // the gateway asks only the card part, the shortfall: the total less the wallet
            try (ActivityController<ActivityCardPayment> p = Robolectric.buildActivity(ActivityCardPayment.class, card).setup()) {
                // The gateway page is fetched over HTTP from the URL the card screen opened; the
                // body is also the assertion message, so a failure shows what the page said.
                String page = shadowOf(p.get()).getNextStartedActivity().getDataString();
                try (InputStream in = new URL(page).openStream()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    assertTrue(body, body.contains(": 40000 - unpaid"));
                }
            }
        }
    }

    @Test
    public void splitCardAmountHasAFloor() {
        // A gateway that the app addresses itself (not 1 or 3): the card part is the total less the balance, at least 1000.
        Pref.getInstance().setbalance("100000.0");
        // 100500 less the 100000 balance is 500, below the floor, so the floor is used instead of
        // the difference.
        String order = "{\"id\":7,\"gateway_id\":2,\"purchase\":{\"id\":7,\"total_value\":100500}}";
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ActivityCardPayment.class)
                .putExtra("addPurchaseResponse", order).putExtra("split", true);
        try (ActivityController<ActivityCardPayment> p = Robolectric.buildActivity(ActivityCardPayment.class, card).setup()) {
            // The trailing & ends the Amount parameter, so a longer number such as 100000 cannot
            // match.
            assertTrue(shadowOf(p.get()).getNextStartedActivity().getDataString().contains("Amount=10000&"));
        }
    }
}
