/*
 * UI tests for ActivityInbox and ActivityDetailUpdate over three messages of types 1 to 3, pushed
 * to a signed-in user before each test. Rows are found by their title text rather than by
 * position, and every wait goes through TestSupport.waitFor so that Room and server results reach
 * the views. One test checks that shown rows count as read, that a row can be deleted, and that
 * the menu's delete empties the list. Another follows each row's copy, share, shop and detail
 * buttons to the clipboard and to the started intents. The last opens the detail screen with a
 * body that has no second part.
 */
package com.fenvonix.delivery.View.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.Service.fcm.MessagingService;
import com.fenvonix.delivery.Service.fcm.PushTest;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.ViewModel.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every row
public class InboxTest {
    private Application app;

    /** An update (type 1), a voucher (type 2) and a recommended restaurant (type 3), pushed to a signed-in user. */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        app = RuntimeEnvironment.getApplication();
        // The service handles pushes only once a token is stored, as PushTest shows.
        Pref.getInstance().setToken("Basic dXNlcjprZXk=");
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // The detail screen splits this body at ';' and then at '-': "new menu" and "faster map"
        // become two ui rows and "fixes" one other row, as the detail checks below expect.
        service.onMessageReceived(PushTest.push("update", 1, "new menu-faster map;fixes"));
        service.onMessageReceived(PushTest.push("voucher", 2, "WELCOME"));
        // The body "1" is the restaurant id that the shop button later passes on as "id":1.
        service.onMessageReceived(PushTest.push("recommend", 3, "1"));
    }

    /** The row showing the message titled title, once the list shows count rows. */
    private static View row(RecyclerView list, int count, String title) {
        // Rows exist only after the async load and layout, so it waits for exactly count children;
        // the h1000dp qualifier keeps every row attached at once.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == count, 10000));
        for (int i = 0; i < count; i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void shownMessagesAreReadAndCanBeDeleted() {
        AtomicReference<List<Inbox>> unread = new AtomicReference<>();
        // The unread query is observed before the screen opens; showing the rows marks them read,
        // so it drains to empty once the screen has drawn.
        new MainViewModel(app).getunreadmessage().observeForever(unread::set);
        try (ActivityController<ActivityInbox> c = Robolectric.buildActivity(ActivityInbox.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.listview);
            // This row button removes the voucher message, which leaves two rows for the next
            // lookup.
            row(list, 3, "voucher").findViewById(R.id.btnDeleteAddress).performClick();
            assertTrue(TestSupport.waitFor(() -> unread.get() != null && unread.get().isEmpty(), 10000));
            row(list, 2, "update");

            // The toolbar delete asks for confirmation; the positive button clears every message,
            // and the empty view then becomes visible.
            shadowOf(c.get()).clickMenuItem(R.id.delete);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(TestSupport.waitFor(() -> c.get().findViewById(R.id.empty).getVisibility() == View.VISIBLE, 10000));
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void rowsCopyShareAndOpenTheirScreens() {
        try (ActivityController<ActivityInbox> c = Robolectric.buildActivity(ActivityInbox.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.listview);
            // Copy puts the message body on the clipboard, here the voucher's "WELCOME".
            row(list, 3, "voucher").findViewById(R.id.copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("WELCOME", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            row(list, 3, "recommend").findViewById(R.id.share).performClick();
            // Share starts a chooser whose EXTRA_INTENT carries the send intent, with the title
            // and the description on its first two lines.
            Intent share = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("recommend\nabout recommend\n"));

            row(list, 3, "recommend").findViewById(R.id.shopping).performClick();
            // The shop button loads the restaurant before starting the screen, so this waits for
            // the start instead of reading it at once.
            assertTrue(TestSupport.waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null, 10000));
            Intent restaurant = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityRestaurantScroll.class.getName(), restaurant.getComponent().getClassName());
            // The restaurant travels as JSON in the "restaurant" extra, with the id taken from the
            // message body.
            assertTrue(restaurant.getStringExtra("restaurant").contains("\"id\":1"));

            row(list, 3, "update").findViewById(R.id.detail).performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            // The captured detail intent is replayed into its own controller, because Robolectric
            // does not start the next activity by itself.
            try (ActivityController<ActivityDetailUpdate> d = Robolectric.buildActivity(ActivityDetailUpdate.class, detail).setup()) {
                RecyclerView ui = d.get().findViewById(R.id.ui_list), other = d.get().findViewById(R.id.other_list);
                assertTrue(TestSupport.waitFor(() -> ui.getChildCount() == 2 && other.getChildCount() == 1, 10000));
                assertEquals("faster map", ((TextView) ui.getChildAt(1).findViewById(R.id.text)).getText().toString());
                assertEquals("fixes", ((TextView) other.getChildAt(0).findViewById(R.id.text)).getText().toString());
            }
        }
    }

    @Test
    public void anUpdateWithoutOtherChangesOpens() {
        // With no ';' in the body only the ui part exists, so other_list gets an adapter with no
        // items.
        Intent detail = new Intent(app, ActivityDetailUpdate.class).putExtra("detail", "{\"title\":\"update\",\"body\":\"new menu-faster map\"}");
        try (ActivityController<ActivityDetailUpdate> d = Robolectric.buildActivity(ActivityDetailUpdate.class, detail).setup()) {
            RecyclerView ui = d.get().findViewById(R.id.ui_list), other = d.get().findViewById(R.id.other_list);
            assertTrue(TestSupport.waitFor(() -> ui.getChildCount() == 2, 10000));
            // The adapter count is checked rather than the child count, since zero children would
            // also hold before anything had loaded.
            assertEquals(0, other.getAdapter().getItemCount());
        }
    }
}
