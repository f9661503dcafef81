/*
 * Signs in through TestSupport and, from MainActivity, follows the ways of reaching support. The
 * dashboard's chat button and the restaurants tab's chat menu item each start ActivityCrisp, and
 * the call button starts a dial intent. Robolectric records started intents without launching
 * them, so the chat intent from the first click is used to build ActivityCrisp by hand. The first
 * child of its chat container must show the signed-in user's name, phone and email.
 */
package com.fenvonix.delivery.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric runs the activities on the JVM with a shadowed main looper, which the test idles by
 * hand between clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Sign-in follows start, and the chat's first message is built from the user it stores.
        TestSupport.signIn();
    }

    @Test
    public void dashboardOpensChatWithUserDataAndDialsSupport() {
        Intent chat;
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The dashboard's views come in after setup, so the test waits for the chat button
            // instead of looking it up at once.
            assertTrue(TestSupport.waitFor(() -> main.get().findViewById(R.id.chat) != null, 10000));
            main.get().findViewById(R.id.chat).performClick();
            // getNextStartedActivity removes the intent it returns, so each later call sees only
            // starts made after this one.
            chat = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(ActivityCrisp.class.getName(), chat.getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            main.get().findViewById(R.id.call).performClick();
            Intent dial = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial intent carries the support number as a tel: URI and uses ACTION_DIAL, which
            // opens the dialer without placing the call.
            assertEquals("tel:02100000000", dial.getDataString());
            // The restaurants tab shows the action bar with the main menu, whose chat item opens the chat too.
            main.get().findViewById(R.id.nearMe).performClick();
            // The options menu exists only once the restaurants tab has shown the action bar, so
            // the test waits for both the menu and its chat item.
            assertTrue(TestSupport.waitFor(() -> shadowOf(main.get()).getOptionsMenu() != null
                    && shadowOf(main.get()).getOptionsMenu().findItem(R.id.chat) != null, 10000));
            // performIdentifierAction runs the item's selection path as a tap on it would.
            shadowOf(main.get()).getOptionsMenu().performIdentifierAction(R.id.chat, 0);
            assertEquals(ActivityCrisp.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
        // The intent captured from the dashboard click carries the user data that ActivityCrisp
        // reads in setup.
        try (ActivityController<ActivityCrisp> crisp = Robolectric.buildActivity(ActivityCrisp.class, chat).setup()) {
            ViewGroup container = crisp.get().findViewById(R.id.chat_container);
            String shown = ((TextView) container.getChildAt(0)).getText().toString();
            // Passing the shown text as the assertion message makes a failure print what the chat
            // actually showed.
            assertTrue(shown, shown.contains("سارا احمدی") && shown.contains("09120000001") && shown.contains("sara@example.com"));
        }
    }
}
