/*
 * Runs the app's sign-in flows from SplashActivity under Robolectric, each test against the server
 * whose base URL TestSupport.start returns. Screens are chained by taking the intent one activity
 * started and building the next activity from it, so each test follows the path a user takes.
 * DeliveryServer is asked for the code it sent to a phone and told which app version to report,
 * and post sends forms to the server directly to set up or check accounts. Results are checked on
 * screen, in Pref, ShoppingList and Filter, and in the Room database through query.
 */
package com.fenvonix.delivery.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.Service.Repository.Storage.FenvonixDataBase;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.View.Fragments.JoinFragment;
import com.fenvonix.delivery.View.Fragments.LoginFragment;
import com.fenvonix.delivery.stub.DeliveryServer;
import com.fenvonix.delivery.utils.Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Start with an optional update, carry-over of an older user, log in, register, reset password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {
    /**
     * An account the server accepts with PASSWORD; the login and reset tests sign in as it, and
     * the reset test also checks that PASSWORD stops working.
     */
    private static final String PHONE = "09120000001", PASSWORD = "secret1";
    /**
     * Base URL returned by TestSupport.start, to which post appends each path.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.start();
    }

    @Test
    public void optionalUpdateLetsTheUserOn() {
        // With this version set on the server the splash shows its update view, including the
        // optional-update button.
        DeliveryServer.setVersion(86, false);
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            SplashActivity a = c.get();
            assertTrue(TestSupport.waitFor(() -> a.updateview.getVisibility() == View.VISIBLE, 20000));
            assertEquals(View.VISIBLE, a.optionalupdate.getVisibility());
            // Pressing the optional update lets the user go on: the login/join buttons appear and
            // the update view becomes INVISIBLE, not GONE.
            a.optionalupdate.performClick();
            assertTrue(TestSupport.waitFor(() -> a.buttons.getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.INVISIBLE, a.updateview.getVisibility());
        }
    }

    @Test
    public void olderUserIsCarriedOverOnceAndStartsSignedIn() {
        // The USER entry has to be in place before the splash is built, since the splash carries
        // it over as it starts and opens MainActivity signed in.
        Context app = oldUser();
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            started(c.get(), MainActivity.class);
        }
        // The carried-over user reaches Room with its phone and auth; the row is polled for up to
        // 5 s rather than read once.
        assertTrue(TestSupport.waitFor(() -> "09120000007".equals(query("SELECT phone FROM user_tbl WHERE auth='Basic b2xk'")), 5000));
        // The stored address with id 3 and neighborhood 4 becomes the active address row.
        assertEquals("1", query("SELECT active FROM address_record_tbl WHERE id=3 AND neighborhood=4"));
        assertEquals("Basic b2xk", Pref.getInstance().getToken());
        assertEquals(4, Pref.getInstance().getNeighborhood());
        assertEquals("Ali", Pref.getInstance().getname());
        assertTrue(Pref.getInstance().GetCheckVersion());
        // The USER key is removed after the carry-over, so a later start does not import it again.
        assertFalse(app.getSharedPreferences("com.fenvonix.delivery", Context.MODE_PRIVATE).contains("USER"));
    }

    @Test
    public void logInShowsTheServersErrorThenSignsIn() {
        try (ActivityController<LoginJoinActivity> c = loginJoin(R.id.logIn)) {
            View form = fragment(c.get(), LoginFragment.class).getView();
            // The phone is typed without its leading 0; the token check below shows the app sends
            // it as PHONE, 09120000001.
            type(form, R.id.phone, "9120000001");
            type(form, R.id.password, "wrong-password");
            form.findViewById(R.id.ok).performClick();
            // With a wrong password the server refuses and the screen shows error_wrong_login in
            // an alert.
            assertEquals(text(R.string.error_wrong_login), alert());
            type(form, R.id.password, PASSWORD);
            form.findViewById(R.id.ok).performClick();
            started(c.get(), MainActivity.class);
        }
        String token = Pref.getInstance().getToken();
        // The token is "Basic " and then Base64 of phone, a colon and password; decoding the part
        // after the prefix with flag 0 (DEFAULT) and checking its start confirms the full phone
        // was sent.
        assertTrue(token, new String(Base64.decode(token.substring("Basic ".length()), 0)).startsWith(PHONE + ":"));
        // The signed-in user is saved as row 1 of user_tbl with this token, and address 1 becomes
        // active.
        assertTrue(TestSupport.waitFor(() -> token.equals(query("SELECT auth FROM user_tbl WHERE id=1")), 5000));
        assertTrue(TestSupport.waitFor(() -> "1".equals(query("SELECT active FROM address_record_tbl WHERE id=1")), 5000));
    }

    @Test
    public void logInWithoutAnAddressOpensTheMap() throws Exception {
        String phone = "09125550002", user = "phone=" + phone + "&password=pass12";
        // Registration is done on the server directly in two posts: the form, then the completion
        // with the code the server sent to that phone.
        assertEquals(200, post("/api/rest-auth/register/", user + "&first_name=Mina&last_name=Saberi&email=mina@example.com"));
        assertEquals(200, post("/api/rest-auth/register/complete/", user + "&code=" + DeliveryServer.sentCode(phone)));
        // Built directly with position 0, LoginJoinActivity shows LoginFragment, as fragment()
        // then confirms.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginJoinActivity.class).putExtra("position", 0);
        try (ActivityController<LoginJoinActivity> c = Robolectric.buildActivity(LoginJoinActivity.class, login).setup()) {
            View form = fragment(c.get(), LoginFragment.class).getView();
            type(form, R.id.phone, phone);
            type(form, R.id.password, "pass12");
            form.findViewById(R.id.ok).performClick();
            // This account has no address yet, so signing in leads to ActivityMap instead of
            // MainActivity.
            started(c.get(), ActivityMap.class);
        }
    }

    @Test
    public void registerChecksTheFormThenTheCodeAndSignsIn() {
        String phone = "09125550001";
        Intent verify;
        try (ActivityController<LoginJoinActivity> c = loginJoin(R.id.join)) {
            View form = fragment(c.get(), JoinFragment.class).getView();
            type(form, R.id.phone, "12345");
            type(form, R.id.email, "not-an-email");
            type(form, R.id.password, "pass12");
            type(form, R.id.password2, "pass12");
            // With no first name, a five-digit phone and a malformed email, OK sets an error on
            // each of the three fields and starts no screen.
            form.findViewById(R.id.ok).performClick();
            assertEquals(text(R.string.error_field), ((EditText) form.findViewById(R.id.first_name)).getError().toString());
            assertEquals(text(R.string.error_field), ((EditText) form.findViewById(R.id.phone)).getError().toString());
            assertEquals(text(R.string.error_email), ((EditText) form.findViewById(R.id.email)).getError().toString());
            // peekNextStartedActivity consumes nothing, so the valid retry below is still the
            // first start seen.
            assertNull(shadowOf(c.get()).peekNextStartedActivity());
            type(form, R.id.first_name, "Reza");
            type(form, R.id.last_name, "Amini");
            type(form, R.id.phone, phone);
            type(form, R.id.email, "reza@example.com");
            form.findViewById(R.id.ok).performClick();
            verify = started(c.get(), ActivityCodeVerification.class);
        }
        try (ActivityController<ActivityCodeVerification> c = Robolectric.buildActivity(ActivityCodeVerification.class, verify).setup()) {
            String code = DeliveryServer.sentCode(phone);
            ActivityCodeVerification a = c.get();
            // A code other than the one sent brings up an alert with code_error.
            a.pinView.setText(otherThan(code));
            assertEquals(text(R.string.code_error), alert());
            // "send the code again": a new code goes out, and it is the one that completes the registration
            a.findViewById(R.id.resend).performClick();
            // Resending is done once the server's stored code for the phone changes, polled for up
            // to 10 s.
            assertTrue(TestSupport.waitFor(() -> !code.equals(DeliveryServer.sentCode(phone)), 10000));
            // Setting the full new code on pinView submits it with no button press, and
            // verification leads to ActivityMap.
            a.pinView.setText(DeliveryServer.sentCode(phone));
            started(a, ActivityMap.class);
        }
        // The query is built from the phone string, which here is a fixed string of digits.
        assertTrue(TestSupport.waitFor(() -> "Reza".equals(query("SELECT first_name FROM user_tbl WHERE phone='" + phone + "'")), 5000));
        assertTrue(Pref.getInstance().getToken().startsWith("Basic "));
    }

    @Test
    public void resetPasswordSignsInWithTheNewOne() throws Exception {
        Intent verify;
        try (ActivityController<LoginJoinActivity> c = loginJoin(R.id.logIn)) {
            // The restore button on the login form opens ActivityResetPassword.
            fragment(c.get(), LoginFragment.class).getView().findViewById(R.id.restore).performClick();
            Intent reset = started(c.get(), ActivityResetPassword.class);
            try (ActivityController<ActivityResetPassword> r = Robolectric.buildActivity(ActivityResetPassword.class, reset).setup()) {
                // The reset screen's fields are found from its window's decor view, not from a
                // fragment.
                View form = r.get().getWindow().getDecorView();
                type(form, R.id.phone, PHONE);
                type(form, R.id.password, "newpass9");
                type(form, R.id.passwordConfirm, "newpass9");
                form.findViewById(R.id.ok).performClick();
                verify = started(r.get(), ActivityCodeVerification.class);
            }
        }
        try (ActivityController<ActivityCodeVerification> c = Robolectric.buildActivity(ActivityCodeVerification.class, verify).setup()) {
            String code = DeliveryServer.sentCode(PHONE);
            c.get().pinView.setText(otherThan(code));
            assertEquals(text(R.string.code_error), alert());
            // The right code completes the reset and signs in, opening MainActivity.
            c.get().pinView.setText(code);
            started(c.get(), MainActivity.class);
        }
        assertTrue(TestSupport.waitFor(() -> PHONE.equals(query("SELECT phone FROM user_tbl WHERE id=1")), 5000));
        // The server now answers 400 to the old password and 200 to the new one, so the reset took
        // effect on the server as well as in the app.
        assertEquals(400, post("/api/rest-auth/login", "username=" + PHONE + "&password=" + PASSWORD));
        assertEquals(200, post("/api/rest-auth/login", "username=" + PHONE + "&password=newpass9"));
    }

    @Test
    public void a403LogsOutAndTheSplashClearsTheSession() {
        oldUser();
        // Discount, special instructions and a cuisine filter are set so the checks at the end
        // show that leaving clears each of them.
        Pref.getInstance().setDiscount(true);
        ShoppingList.getInstance().special_instructions = "no onions";
        Filter.getInstance().getCuisines().add(new Restaurant.Cuisine());
        Intent exit;
        // the carried-over session is unknown to the server, so the main screen's signed-in requests get 403
        try (ActivityController<SplashActivity> s = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent main = started(s.get(), MainActivity.class);
            // stopped at once: Room may deliver the stored user twice, and a started splash would open the main screen again
            s.pause().stop();
            // MainActivity is built from the splash's intent, and the splash is destroyed only
            // after that.
            try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, main).setup()) {
                s.destroy();
                LoginResponse[] profile = new LoginResponse[1];
                // The profile request is made and observed on the main screen so the 403 answer
                // can be read; a one-element array lets the lambda store it.
                m.get().mainViewModel.GetUsrer(null, Pref.getInstance().getToken()).observe(m.get(), r -> profile[0] = r);
                // The 403 makes the main screen start SplashActivity and finish itself, with exit
                // set to true on the intent.
                exit = started(m.get(), SplashActivity.class);
                assertTrue(m.get().isFinishing());
                assertTrue(TestSupport.waitFor(() -> profile[0] != null, 5000));
                assertEquals(403, profile[0].error);
            }
        }
        assertTrue(exit.getBooleanExtra("exit", false));
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, exit).setup()) {
            // A splash started with exit ends at its login/join buttons after clearing the
            // session.
            assertTrue(TestSupport.waitFor(() -> c.get().buttons.getVisibility() == View.VISIBLE, 20000));
        }
        // The UNION yields a row if either table has any, so null means both are empty.
        assertNull(query("SELECT id FROM user_tbl UNION SELECT id FROM address_record_tbl"));
        // After exit the token reads as an empty string and the discount flag is false.
        assertEquals("", Pref.getInstance().getToken());
        assertFalse(Pref.getInstance().getDiscount());
        assertNull(ShoppingList.getInstance().special_instructions);
        assertTrue(Filter.getInstance().getCuisines().isEmpty());
    }

    // ---- helpers

    /** A user as the older version stored it (utils/Settings.setUser), whose session the server no longer knows. */
    private static Context oldUser() {
        Context app = RuntimeEnvironment.getApplication();
        // The user is stored as one JSON string under the key USER; commit writes it
        // synchronously, so the splash built next sees it.
        app.getSharedPreferences("com.fenvonix.delivery", Context.MODE_PRIVATE).edit().putString("USER", "{\n"
                + "  \"id\": 7, \"first_name\": \"Ali\", \"last_name\": \"Karimi\", \"email\": \"ali@example.com\",\n"
                + "  \"phone\": \"09120000007\", \"balance\": 2500.0, \"birthday\": \"1365-01-02\", \"auth\": \"Basic b2xk\",\n"
                + "  \"addresses\": [{\"id\": 3, \"address\": \"Vanak\", \"coordinates\": \"POINT (35.7 51.4)\", \"city\": 1,\n"
                + "    \"city_name\": \"Tehran\", \"neighborhood\": 4, \"neighborhood_name\": \"Vanak\", \"house_no\": \"2\",\n"
                + "    \"lat\": 35.7, \"lon\": 51.4, \"is_last\": true, \"special_instructions\": \"\"}],\n"
                + "  \"registration_completed\": true, \"leave_review_amount\": 0, \"role\": 1\n}").commit();
        return app;
    }

    /** The splash up to its login/join buttons, then LoginJoinActivity as the pressed button opens it. */
    private static ActivityController<LoginJoinActivity> loginJoin(int button) {
        Intent page;
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // The splash reaches its buttons within 20 s; the button id passed in picks login or
            // join.
            assertTrue(TestSupport.waitFor(() -> c.get().buttons.getVisibility() == View.VISIBLE, 20000));
            c.get().findViewById(button).performClick();
            page = started(c.get(), LoginJoinActivity.class);
        }
        // The splash's controller is closed before the new one is returned, and the caller owns
        // the returned controller and closes it.
        return Robolectric.buildActivity(LoginJoinActivity.class, page).setup();
    }

    private static Fragment fragment(LoginJoinActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment counts, so an added but hidden one of the same type is
            // skipped; if none is visible, the type's name is reported.
            if (type.isInstance(f) && f.isVisible()) return f;
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The next screen that a started, once it has started one. */
    private static Intent started(Activity a, Class<?> type) {
        // Like PaymentTest.started, but the wait runs up to 20 s.
        assertTrue(TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A five-digit code that is not the one sent. */
    private static String otherThan(String code) {
        // Returns "00000" unless the sent code is "00000", and then "11111", so the result is five
        // digits and never equals the code.
        return code.equals("00000") ? "11111" : "00000";
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the alert that the screen shows, once it shows a new one. */
    private static String alert() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Compares against the alert that was latest before the call, by identity, so an alert
        // shown earlier is not taken for the new one.
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The first column of the first row, read off the main thread as Room wants; null without a row. */
    private static String query(String sql) {
        String[] out = new String[1];
        // Room refuses queries on the main thread, so the query runs on a new thread, join waits
        // for it, and out carries the value back.
        Thread t = new Thread(() -> {
            try (Cursor c = FenvonixDataBase.getDatabase(RuntimeEnvironment.getApplication()).query(sql, null)) {
                // Only the first column of the first row is read; with no rows moveToFirst is
                // false and out stays null.
                if (c.moveToFirst()) out[0] = c.getString(0);
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return out[0];
    }

    /** The stand-in's HTTP status for a form posted straight to it. */
    private int post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and returns the status; the response body is not read.
        return http.getResponseCode();
    }
}
