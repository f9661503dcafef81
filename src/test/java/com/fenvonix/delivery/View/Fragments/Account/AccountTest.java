/*
 * Exercises the account tab of MainActivity for a user signed in by TestSupport. It covers editing
 * the profile with the Persian date pickers, changing the phone and the password, managing
 * addresses, topping up the wallet through the card payment screen, and browsing and repeating
 * past orders. The helpers open a tab page through one shared controller, wait for resumed
 * fragments and bound list rows, and click with a looper idle between taps. Results are read back
 * in three ways: from the views, from Room through LiveData, and from DeliveryServer through
 * MainViewModel with the stored token. The first page call creates the controller and tearDown
 * closes it.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import static com.fenvonix.delivery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.FenvonixDataBase;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.View.Activity.ActivityCardPayment;
import com.fenvonix.delivery.View.Activity.ActivityCodeVerification;
import com.fenvonix.delivery.View.Activity.ActivityOrdersHistory;
import com.fenvonix.delivery.View.Activity.ActivityShoppingListRefactor;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.fenvonix.delivery.View.Adapter.AdapterYear;
import com.fenvonix.delivery.View.Dialog.DialogAddNewAddress;
import com.fenvonix.delivery.View.Dialog.DialogChoiceDay;
import com.fenvonix.delivery.View.Dialog.DialogChoiceMonth;
import com.fenvonix.delivery.View.Dialog.DialogChoiceYear;
import com.fenvonix.delivery.View.Dialog.DialogResetPassword;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.stub.DeliveryServer;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronologyKhayyam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import ir.zallenex.sdk_common.MaptexLatLng;

/** The account tab of a signed-in user against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Built by the first page call and reused for later pages in the same test. It stays null in
     * tests that never open a page, which tearDown allows for.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Closing destroys the activity so the next test builds a fresh one.
        if (main != null) main.close();
    }

    /** Opens the account tab of the main screen on the given page and returns that page. */
    private <T extends Fragment> T page(int tab, Class<T> type) {
        // Only the first call builds MainActivity and taps the account tab. Later calls just
        // switch the inner tab.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            click(main.get().findViewById(R.id.account));
            // The test waits until FragmentAccount is the current fragment and its tabLayout is
            // bound, because selecting a tab needs it.
            assertTrue(waitFor(() -> account() != null && account().tabLayout != null, 5000));
        }
        // Selecting the tab switches the account fragment's own FragNav controller, not the main
        // one.
        account().tabLayout.getTabAt(tab).select();
        // The page must be of the expected type and resumed, so its bound views can be used right
        // away.
        assertTrue(waitFor(() -> type.isInstance(account().fragNavController.getCurrentFrag())
                && account().fragNavController.getCurrentFrag().isResumed(), 5000));
        return type.cast(account().fragNavController.getCurrentFrag());
    }

    private FragmentAccount account() {
        // This is null while another main tab is current, which keeps the waits in page false
        // until the account tab takes over.
        Fragment f = main.get().fragNavController.getCurrentFrag();
        return f instanceof FragmentAccount ? (FragmentAccount) f : null;
    }

    /** The dialog of that type once it is shown over the main screen. */
    private <T extends Fragment> T shown(Class<T> type) {
        // A one-element array lets the lambda hand back the fragment it found.
        Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                // Only resumed fragments count, so a dismissed dialog of the same type still held
                // by the manager is skipped. If several match, the last one in the manager's list
                // wins.
                if (type.isInstance(f) && f.isResumed()) found[0] = f;
            }
            return found[0] != null;
        }, 5000));
        return type.cast(found[0]);
    }

    /** The row at that position once the list shows it. */
    static View row(RecyclerView list, int position) {
        assertTrue(waitFor(() -> {
            // The scroll is repeated on each try because RecyclerView creates holders only for
            // rows in view, so an off-screen position would never turn non-null.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A click; ButterKnife takes the next one only after the main looper has run. */
    static void click(View view) {
        view.performClick();
        // Idling the main looper after each click lets the next performClick get through, since
        // ButterKnife drops a second click before the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a showing AlertDialog, dismisses it and returns its message. Because of the
     * dismissal, the next call waits for a new dialog instead of rereading this one.
     */
    static String alert() {
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    static <T> T await(LiveData<T> data) {
        // The condition accepts any value, so this returns the first value the LiveData emits.
        return TestSupport.await(data, value -> true);
    }

    static User roomUser(Predicate<User> condition) {
        // Room writes land asynchronously, so callers pass a condition that holds only once their
        // change is stored, and the call waits for it.
        return TestSupport.await(FenvonixDataBase.getDatabase(RuntimeEnvironment.getApplication()).userDao().getuser(), condition);
    }

    /** The user as the server holds it, fetched with the stored token. */
    static LoginResponse serverUser() {
        // The stored token is read at call time, so after a password change this fetch already
        // uses the new token.
        return await(new MainViewModel(RuntimeEnvironment.getApplication()).GetUsrer(null, Pref.getInstance().getToken()));
    }

    @Test
    public void profileSavesNamesEmailAndPersianBirthday() {
        RecyclerView list = page(0, FragmentAccountUserInformation.class).rvAccountUserInformation;
        View header = row(list, 0);
        // The birthday is shown as year/month/day in the Persian calendar. 1370/5/9 is the
        // Gregorian date 1991-07-31, as persianCalendarConvertsKnownDates checks.
        assertTrue(waitFor(() -> text(header, R.id.textDateBirth).equals("1370/5/9"), 5000));
        type(header, R.id.tvFirstName, "مینا");
        type(header, R.id.tvLastName, "کریمی");
        type(header, R.id.tvEmail, "mina@example.com");

        // 1375 is a leap year, so its last month (Esfand) has a 30th day.
        click(header.findViewById(R.id.clickDateBirth));
        // The year dialog opens first, and its list fills after it is shown, hence the wait for an
        // adapter.
        DialogChoiceYear years = shown(DialogChoiceYear.class);
        assertTrue(waitFor(() -> years.rvYears.getAdapter() != null, 5000));
        int position = 0;
        while (!((AdapterYear) years.rvYears.getAdapter()).getItem(position).equals("1375")) position++;
        click(row(years.rvYears, position));
        // Confirming the year replaces this dialog with the month dialog.
        click(years.getView().findViewById(R.id.btnChoiceDate));
        DialogChoiceMonth months = shown(DialogChoiceMonth.class);
        // Position 11 is the twelfth month, the one whose day count depends on the leap year.
        click(row((RecyclerView) months.getView().findViewById(R.id.rvMonth), 11));
        click(months.getView().findViewById(R.id.btnChoiceDate));
        DialogChoiceDay days = shown(DialogChoiceDay.class);
        // The days are those of the month just picked, not of the stored birthday's month (31 days).
        RecyclerView dayList = days.getView().findViewById(R.id.rvDays);
        // 30 items means the day list was built for Esfand 1375.
        assertTrue(waitFor(() -> dayList.getAdapter() != null && dayList.getAdapter().getItemCount() == 30, 5000));
        // Position 29 is day 30, which exists only because 1375 is a leap year.
        click(row((RecyclerView) days.getView().findViewById(R.id.rvDays), 29));
        click(days.getView().findViewById(R.id.btnChoiceDate));
        // The new date must appear in the header, with slashes, before saving.
        assertTrue(waitFor(() -> text(row(list, 0), R.id.textDateBirth).equals("1375/12/30"), 5000));

        click(row(list, 0).findViewById(R.id.clickSave));
        // Saving writes asynchronously, so this waits for the new first name in Room before
        // reading the other fields.
        User stored = roomUser(u -> "مینا".equals(u.getFirst_name()));
        assertEquals("کریمی", stored.getLast_name());
        assertEquals("mina@example.com", stored.getEmail());
        // Stored and sent dates use dashes and the Persian calendar, so 1375/12/30 becomes
        // 1375-12-30, not a Gregorian date.
        assertEquals("1375-12-30", stored.getBirthday());
        // The same four fields must also come back from DeliveryServer, so the save reached both
        // stores.
        LoginResponse server = serverUser();
        assertEquals("مینا", server.getUser().getFirst_name());
        assertEquals("کریمی", server.getUser().getLast_name());
        assertEquals("mina@example.com", server.getUser().getEmail());
        assertEquals("1375-12-30", server.getUser().getBirthday());
    }

    @Test
    public void persianCalendarConvertsKnownDates() {
        DateTimeZone tehran = DateTimeZone.forID("Asia/Tehran");
        // Noon in Asia/Tehran keeps each instant well inside its day, so no zone shift moves it
        // across midnight. 2024-03-20 is 1403/1/1.
        DateTime nowruz = new DateTime(2024, 3, 20, 12, 0, tehran).withChronology(PersianChronologyKhayyam.getInstance(tehran));
        assertEquals("1403-1-1", nowruz.getYear() + "-" + nowruz.getMonthOfYear() + "-" + nowruz.getDayOfMonth());
        DateTime birthday = new DateTime(1991, 7, 31, 12, 0, tehran).withChronology(PersianChronologyKhayyam.getInstance(tehran));
        assertEquals("1370-5-9", birthday.getYear() + "-" + birthday.getMonthOfYear() + "-" + birthday.getDayOfMonth());
        // Esfand has 30 days in a leap year (1403) and 29 in a common one (1402).
        assertEquals(30, nowruz.monthOfYear().setCopy(12).dayOfMonth().getMaximumValue());
        assertEquals(29, nowruz.year().setCopy(1402).monthOfYear().setCopy(12).dayOfMonth().getMaximumValue());
        // 30 Esfand 1403 is 2025-03-20, the day before Nowruz 1404, so setting day 30 in month 12
        // lands on that Gregorian noon.
        assertEquals(new DateTime(2025, 3, 20, 12, 0, tehran).getMillis(),
                nowruz.monthOfYear().setCopy(12).dayOfMonth().setCopy(30).getMillis());
    }

    @Test
    public void phoneChangeIsConfirmedWithTheSentCode() {
        RecyclerView list = page(0, FragmentAccountUserInformation.class).rvAccountUserInformation;
        View header = row(list, 0);
        // The header shows the signed-in phone before it is edited.
        assertTrue(waitFor(() -> text(header, R.id.tvPhone).equals("09120000001"), 5000));
        type(header, R.id.tvPhone, "09120000002");
        // A changed phone is not saved directly. Saving it starts ActivityCodeVerification for the
        // new number.
        click(header.findViewById(R.id.clickSave));
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent as soon as one is started, since each
        // read removes it.
        assertTrue(waitFor(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null, 10000));
        assertEquals(ActivityCodeVerification.class.getName(), next[0].getComponent().getClassName());

        try (ActivityController<ActivityCodeVerification> verify = Robolectric.buildActivity(ActivityCodeVerification.class, next[0]).setup()) {
            TextView pin = verify.get().findViewById(R.id.pinView);
            // The resend asks the server for a new code to the same number.
            click(verify.get().findViewById(R.id.resend));
            // Once the resend's dialog has closed, DeliveryServer holds the new code for that
            // number.
            assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
            String sent = DeliveryServer.sentCode("09120000002");
            // The wrong code is chosen to differ from the real one: 1111 if the sent code is 0000,
            // otherwise 0000. Entering it must raise the code_error alert.
            pin.setText(sent.equals("0000") ? "1111" : "0000");
            assertEquals(verify.get().getString(R.string.code_error), alert());
            pin.setText(sent);
            // The right code finishes the activity once the change is confirmed.
            assertTrue(waitFor(() -> verify.get().isFinishing(), 10000));
        }
        // The waits for the new phone in Room and on the server confirm that both were updated
        // after the verification.
        assertEquals("09120000002", roomUser(u -> "09120000002".equals(u.getPhone())).getPhone());
        assertEquals("09120000002", serverUser().getUser().getPhone());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndStoresTheNewToken() {
        RecyclerView list = page(0, FragmentAccountUserInformation.class).rvAccountUserInformation;
        // The token is kept to show that a failed change leaves it alone and a successful one
        // replaces it.
        String oldToken = Pref.getInstance().getToken();
        click(row(list, 0).findViewById(R.id.changePassword));
        View dialog = shown(DialogResetPassword.class).getView();
        type(dialog, R.id.oldPassword, "wrong1");
        type(dialog, R.id.password, "secret2");
        type(dialog, R.id.passwordConfirm, "secret2");
        click(dialog.findViewById(R.id.changePassword));
        // A wrong old password raises the wrong-password alert and leaves the stored token as it
        // was.
        assertEquals(MainApplication.getInstance().getString(R.string.error_wrong_password), alert());
        assertEquals(oldToken, Pref.getInstance().getToken());

        // The new password fields keep their text, so only the old password is corrected before
        // the second try.
        type(dialog, R.id.oldPassword, "secret1");
        click(dialog.findViewById(R.id.changePassword));
        // Success is seen as a new token in Pref. It arrives asynchronously, hence the wait.
        assertTrue(waitFor(() -> !Pref.getInstance().getToken().equals(oldToken), 10000));
        String token = Pref.getInstance().getToken();
        // Room's user must hold the same new token as Pref.
        assertEquals(token, roomUser(u -> token.equals(u.getAuth())).getAuth());
        // A server fetch with the new token returns no error, so the server accepts it.
        assertEquals(0, serverUser().error);
    }

    /** Where the map's camera stopped: the map never becomes ready here, so its idle callback is played. */
    static void pointAt(DialogAddNewAddress dialog, double lat, double lon) throws Exception {
        Field point = DialogAddNewAddress.class.getDeclaredField("currentLatLong");
        // currentLatLong is private, so getDeclaredField and setAccessible are needed to write it
        // from the test.
        point.setAccessible(true);
        point.set(dialog, new MaptexLatLng(lat, lon));
    }

    static List<AddressRecord> roomAddresses(Predicate<List<AddressRecord>> condition) {
        return TestSupport.await(FenvonixDataBase.getDatabase(RuntimeEnvironment.getApplication()).addressDao().getaddress(), condition);
    }

    @Test
    public void addressesAreAddedEditedChosenAndDeleted() throws Exception {
        RecyclerView list = page(0, FragmentAccountUserInformation.class).rvAccountUserInformation;
        // With one address stored, the list has three rows: the header, that address and a last
        // row with the add button. Each address added pushes the button row down one.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        click(row(list, 2).findViewById(R.id.btnAddAddress));
        DialogAddNewAddress add = shown(DialogAddNewAddress.class);
        type(add.getView(), R.id.fullAddress, "تجریش، کوچه دوم");
        // Karaj's Gohardasht is not served yet.
        pointAt(add, 35.84, 50.945);
        // The point first set lies outside the served regions, so confirming must raise
        // error_outside_of_region and store nothing.
        click(add.getView().findViewById(R.id.btnConfirmAddress));
        assertEquals(add.getString(R.string.error_outside_of_region), alert());
        // This point is inside region 12, so confirming stores the address with neighborhood 12.
        pointAt(add, 35.80, 51.432);
        click(add.getView().findViewById(R.id.btnConfirmAddress));
        // The new address is second in Room and not active, so adding leaves the existing address
        // active.
        List<AddressRecord> stored = roomAddresses(a -> a.size() == 2);
        AddressRecord added = stored.get(1);
        assertEquals(12, (long) added.getNeighborhood());
        assertFalse(added.getActive());
        // Four rows now: the header, two addresses and the add-button row.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));

        // Row 2 is now the new address, not the add-button row.
        click(row(list, 2).findViewById(R.id.clickEdit));
        DialogAddNewAddress edit = shown(DialogAddNewAddress.class);
        assertTrue(waitFor(() -> text(edit.getView(), R.id.fullAddress).equals("تجریش، کوچه دوم"), 5000));
        type(edit.getView(), R.id.fullAddress, "تجریش، کوچه سوم");
        // The edit moves the point slightly within the same region, so the confirm succeeds.
        pointAt(edit, 35.801, 51.433);
        click(edit.getView().findViewById(R.id.btnConfirmAddress));
        assertTrue(waitFor(() -> text(row(list, 2), R.id.tvAddress).equals("تجریش، کوچه سوم"), 10000));
        // The edited text must reach the server's second address as well as the row.
        assertEquals("تجریش، کوچه سوم", serverUser().getUser().getAddresses().get(1).getAddress());

        // Tapping an address row makes it the active one, and Room must then show the first
        // inactive and the second active.
        click(row(list, 2).findViewById(R.id.itemAddress));
        roomAddresses(a -> !a.get(0).getActive() && a.get(1).getActive());

        // Deleting the active address makes the one left on the server active; deleting the last leaves none.
        click(row(list, 2).findViewById(R.id.btnDeleteAddress));
        // After deleting the active second address, the only one left must be id 1 and active
        // again.
        assertEquals(1, roomAddresses(a -> a.size() == 1 && a.get(0).getActive()).get(0).getId());
        click(row(list, 1).findViewById(R.id.btnDeleteAddress));
        roomAddresses(List::isEmpty);
        // With no addresses, only the header and the add-button row remain.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // The server's list must be empty too, so both deletions were sent.
        assertTrue(serverUser().getUser().getAddresses().isEmpty());
    }

    /** Opens the card payment, leaves it for the gateway's page, comes back and returns its result. */
    private static int payAtGateway(Intent pay) {
        try (ActivityController<ActivityCardPayment> card = Robolectric.buildActivity(ActivityCardPayment.class, pay).setup()) {
            // The card screen first opens the gateway page as an ACTION_VIEW intent.
            assertEquals(Intent.ACTION_VIEW, shadowOf(card.get()).getNextStartedActivity().getAction());
            // Idling for a second lets the screen's pending work run before the pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Pausing and resuming plays leaving for the gateway and coming back, after which the
            // screen settles its result and finishes.
            card.pause().resume();
            assertTrue(waitFor(() -> card.get().isFinishing(), 10000));
            // The result code tells the caller whether the gateway had been paid.
            return shadowOf(card.get()).getResultCode();
        }
    }

    @Test
    public void walletIsToppedUpOnlyWhenTheGatewayHasBeenPaid() {
        // Tab 2 is the wallet page.
        FragmentAccountAddBalance wallet = page(2, FragmentAccountAddBalance.class);
        // The expected text is built the same way as the label, with the amount in Persian digits,
        // starting from 100000.
        String credit = wallet.getString(R.string.account_credit, Utils.toPersianNumber(100000.0));
        assertTrue(waitFor(() -> wallet.balance.getText().toString().equals(credit), 5000));
        // The amount must be above 500.
        wallet.value.setText("500");
        click(wallet.getView().findViewById(R.id.pay));
        assertNotNull(wallet.value.getError());
        // The preset button fills in the amount, which the intent below carries as a charge of
        // 25000.
        click(wallet.getView().findViewById(R.id.second));
        click(wallet.getView().findViewById(R.id.pay));
        Intent[] pay = new Intent[1];
        assertTrue(waitFor(() -> (pay[0] = shadowOf(main.get()).getNextStartedActivity()) != null, 10000));
        assertEquals(ActivityCardPayment.class.getName(), pay[0].getComponent().getClassName());
        assertTrue(pay[0].getBooleanExtra("balance", false));
        assertEquals(25000, pay[0].getIntExtra("charge", 0));
        // The purchase id comes from the JSON extra and is used to mark that purchase paid on the
        // server.
        int id = new Gson().fromJson(pay[0].getStringExtra("addPurchaseResponse"), AddPurchaseResponse.class).getId();

        // Before the server marks the purchase paid, the card screen returns RESULT_FIRST_USER,
        // not RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, payAtGateway(pay[0]));
        DeliveryServer.markPaid(id);
        // The same intent, after markPaid, must now return RESULT_OK.
        assertEquals(Activity.RESULT_OK, payAtGateway(pay[0]));
        // Pausing and resuming the main screen makes the wallet refresh its balance: 100000 +
        // 25000 = 125000.
        main.pause().resume();
        String topped = wallet.getString(R.string.account_credit, Utils.toPersianNumber(125000.0));
        assertTrue(waitFor(() -> wallet.balance.getText().toString().equals(topped), 10000));
        // The delta of 0 compares the double balance exactly.
        assertEquals(125000, roomUser(u -> u.getBalance() == 125000).getBalance(), 0);

        RecyclerView history = page(3, FragmentAccountPaymentHistory.class).list;
        // Tab 3 lists one payment, the 25000 just made, shown as plain digits.
        assertTrue(waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1, 10000));
        assertEquals("25000", text(row(history, 0), R.id.amount));
    }

    /** Orders two kebabs from restaurant 1 in cash, through the app's basket and order call. */
    private static void orderKebabs() {
        Food kebab = new Food();
        kebab.id = 1001;
        kebab.amount = 2;
        // The restaurant is parsed from JSON so that only its id is set, to 1.
        ShoppingList.getInstance().RepeatOrder(kebab, new Gson().fromJson("{\"id\": 1}", Restaurant.class), false);
        // Region 11 is given as the delivery region of the order.
        ShoppingList.getInstance().delivery_region = 11;
        User user = roomUser(u -> true);
        Address address = serverUser().getUser().getAddresses().get(0);
        AddPurchaseResponse[] placed = new AddPurchaseResponse[1];
        // addOrder returns its response directly, so it runs on its own thread while the test
        // waits for the result.
        new Thread(() -> placed[0] = new UserRepository(MainApplication.getInstance()).addOrder(user, address, 0, "", false)).start();
        assertTrue(waitFor(() -> placed[0] != null, 10000));
        assertEquals(0, placed[0].error);
        // The basket is cleared so the reorder check later starts from an empty basket.
        ShoppingList.getInstance().clear();
    }

    @Test
    public void orderHistoryShowsRestaurantsOrdersAndItemsAndOrdersAgain() {
        orderKebabs();
        RecyclerView restaurants = page(1, FragmentAccountOrders.class).list;
        // The restaurant ordered from, then the list's footer.
        assertTrue(waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getItemCount() == 2, 10000));
        assertEquals("کبابی شاندیز", text(row(restaurants, 0), R.id.name));
        click(row(restaurants, 0).findViewById(R.id.itemRestaurant));
        // Tapping the restaurant starts ActivityOrdersHistory, whose intent is used to build that
        // screen below.
        Intent history = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityOrdersHistory.class.getName(), history.getComponent().getClassName());

        try (ActivityController<ActivityOrdersHistory> orders = Robolectric.buildActivity(ActivityOrdersHistory.class, history).setup()) {
            RecyclerView purchases = orders.get().findViewById(R.id.listView);
            // The one order placed above shows as one purchase.
            assertTrue(waitFor(() -> purchases.getAdapter().getItemCount() == 1, 10000));
            click(row(purchases, 0).findViewById(R.id.showOrHide));
            // The order's items stay hidden until showOrHide is clicked, hence the wait for the
            // item bar.
            assertTrue(waitFor(() -> row(purchases, 0).findViewById(R.id.itemBar).getVisibility() == View.VISIBLE, 5000));
            assertEquals("کوبیده", text(row(purchases, 0), R.id.nameFood));
            assertEquals("2", text(row(purchases, 0), R.id.quantity));

            // Ordering again refills the basket and starts ActivityShoppingListRefactor.
            click(row(purchases, 0).findViewById(R.id.addFoodOfThisOrder));
            Intent[] next = new Intent[1];
            assertTrue(waitFor(() -> (next[0] = shadowOf(orders.get()).getNextStartedActivity()) != null, 10000));
            assertEquals(ActivityShoppingListRefactor.class.getName(), next[0].getComponent().getClassName());
            assertEquals(1001, ShoppingList.getInstance().getProducts().get(0).id);
            assertEquals(2, ShoppingList.getInstance().getProducts().get(0).amount);
            // The two items restore a sum of 90000, that is 45000 each.
            assertEquals(90000, ShoppingList.getInstance().getSumDouble(), 0);
        }
    }
}
