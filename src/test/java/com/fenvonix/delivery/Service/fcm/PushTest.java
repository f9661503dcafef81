/*
 * Drives MessagingService with hand-built Firebase RemoteMessages and checks what follows. Without
 * a stored token nothing is posted. With a token, each push posts a notification that opens
 * ActivityInbox and lands in the inbox table read through MainViewModel, and firing every
 * scheduled alarm clears all notifications. The second test signs in at the local server and sends
 * a device token through MainViewModel. InboxTest reuses the static push builder.
 */
package com.fenvonix.delivery.Service.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.FcmToken;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.View.Activity.ActivityInbox;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** A push as Firebase hands it over: the message JSON under "data", its inbox type under "type". */
    public static RemoteMessage push(String title, int type, String body) {
        // The data JSON is joined from plain strings, so title and body must not contain quotes or
        // backslashes; the expiration is fixed far in the future.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("from", "/topics/all")
                .addData("type", String.valueOf(type))
                .addData("data", "{\"Title\":\"" + title + "\",\"Description\":\"about " + title + "\",\"Body\":\"" + body
                        + "\",\"Expiration\":\"12/31/2099 23:00:00\"}").build();
    }


    @Test
    public void messageIsNotifiedStoredAndExpiresOnlyForSignedInUser() throws Exception {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(push("signed out", 2, "CODE0"));
        // Before a token is set, the service drops the push, so the notification manager holds
        // none.
        assertEquals(0, shadowOf(notifications).size());

        Pref.getInstance().setToken("Basic dXNlcjprZXk=");
        service.onMessageReceived(push("welcome", 2, "WELCOME"));
        service.onMessageReceived(push("news", 1, "a;b"));
        assertEquals(2, shadowOf(notifications).size());
        // The content intent is a PendingIntent, and Robolectric's shadow exposes the Intent it
        // wraps so that its target component can be checked.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ActivityInbox.class.getName(), tap.getComponent().getClassName());
        AtomicReference<List<Inbox>> inbox = new AtomicReference<>();
        new MainViewModel(app).getallmessage().observeForever(inbox::set);
        // Room delivers rows asynchronously, so waitFor keeps advancing the main looper until the
        // observer has seen both messages, or fails after ten seconds.
        assertTrue(TestSupport.waitFor(() -> inbox.get() != null && inbox.get().size() == 2, 10000));
        assertEquals("WELCOME", inbox.get().stream().filter(m -> m.getTitle().equals("welcome")).findFirst().get().getBody());

        // Each notification has its own expiry alarm, which cancels it.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The scheduled list is copied first because firing an alarm can change that list while it
        // is being walked.
        for (ShadowAlarmManager.ScheduledAlarm expiry : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(expiry);
        }
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).size() == 0, 2000));
    }

    @Test
    public void tokenIsSentToTheServer() throws Exception {
        // signIn stores a login from the local server before the token call is made.
        TestSupport.signIn();
        LiveData<FcmToken> sent = new MainViewModel(app).sendFcmToken("device-token-1");
        // A LiveData may start loading only once it has an active observer, so an empty one is
        // attached before getValue is polled.
        sent.observeForever(t -> { });
        assertTrue(TestSupport.waitFor(() -> sent.getValue() != null, 10000));
        assertEquals("device-token-1", sent.getValue().getToken());
    }
}
