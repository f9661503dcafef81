/*
 * Drives SplashActivity under Robolectric against DeliveryServer and checks which of three
 * outcomes the splash reaches: the update panel with no way on, the login and join buttons, or a
 * jump to MainActivity. Each test builds the activity with setup() and then waits with
 * TestSupport.waitFor, because the splash settles after the first frame. Try-with-resources closes
 * the controller. The third test stores a user in Room before the activity is built, so the splash
 * finds a signed-in user.
 */
package com.fenvonix.delivery.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.stub.DeliveryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash: version gate, then the login/join buttons or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test, so any server version or stored user a test needs is set after
     * TestSupport.start has run.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void forcedUpdateLeavesNoWayOn() {
        // With the flag true, the test expects a hard stop: the update panel shows, the
        // optional-update button does not, and neither do the buttons.
        DeliveryServer.setVersion(86, true);
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            SplashActivity a = c.get();
            View panel = a.findViewById(R.id.updateview);
            // The panel appears asynchronously, so the check waits up to 20000 ms for it instead
            // of reading the visibility once.
            assertTrue(TestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE, 20000));
            // The condition never holds, so this only lets up to a second pass, so that a late
            // switch to the buttons or to another screen shows up before the checks below.
            TestSupport.waitFor(() -> false, 1000);
            assertEquals(View.GONE, a.findViewById(R.id.optionalupdate).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.buttons).getVisibility());
            // A null next intent means the splash started no screen at all, MainActivity included.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void freshInstallShowsLoginAndJoin() {
        // With no user stored and no version set, the splash should end on the login and join
        // buttons.
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            SplashActivity a = c.get();
            View buttons = a.findViewById(R.id.buttons);
            assertTrue(TestSupport.waitFor(() -> buttons.getVisibility() == View.VISIBLE, 20000));
            // isShown also requires every ancestor to be visible, so this confirms the buttons
            // inside the now-visible container are reachable.
            assertTrue(a.findViewById(R.id.logIn).isShown() && a.findViewById(R.id.join).isShown());
            assertEquals(View.GONE, a.findViewById(R.id.updateview).getVisibility());
        }
    }

    @Test
    public void storedUserOpensMainScreen() {
        User user = new User();
        user.setId(1);
        user.setPhone("09120000001");
        user.setAuth("key");
        // The user is stored before the activity is built, so the splash's first look for a stored
        // user finds it.
        new UserRepository(RuntimeEnvironment.getApplication()).insert_user(user);
        try (ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup()) {
            SplashActivity a = c.get();
            // Finishing is the sign that the splash has handed over, and the intent it started
            // must then name MainActivity.
            assertTrue(TestSupport.waitFor(a::isFinishing, 20000));
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
