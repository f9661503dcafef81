/*
 * Builds and posts system notifications from push payloads, and posts a fixed order-status
 * reminder. The message constructor runs init at once. On API 26+, init creates the "id_product"
 * channel and builds the notification inline; older versions go through notificationReceived. Both
 * paths parse the JSON under "data" into a BaseFcm, fill collapsed and expanded custom layouts,
 * optionally download a banner, post under a random id, and schedule a cancel alarm for that id
 * when an expiration is given.
 */
package com.fenvonix.delivery.Service.fcm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.FCM.BaseFcm;
import com.fenvonix.delivery.View.Activity.ActivityInbox;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NotifBuilder {
    RemoteMessage remoteMessage;
    Context context;
    /**
     * Building the object posts the notification, so callers need not keep the instance.
     */
    public NotifBuilder(RemoteMessage remoteMessage, Context context) throws Exception {
        this.remoteMessage = remoteMessage;
        this.context = context;
        this.init();
    }

    /**
     * Leaves remoteMessage null, so this instance is only for showNotifBasket and
     * getBitmapFromURL.
     */
    public NotifBuilder(Context applicationContext) {
        this.context=applicationContext;
    }



    private void init() throws Exception {


        // Any exception, such as from a payload that parses to null, is printed and swallowed
        // here, and no notification is posted from that point on.
        try {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Calling this for every message is allowed: an existing channel with the same id
                // is updated rather than duplicated.
                NotificationChannel notificationChannel = new NotificationChannel
                        ("id_product", "Product", NotificationManager.IMPORTANCE_MAX);
                notificationChannel.setDescription("Notifications regarding our products");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);

                notificationManager.createNotificationChannel(notificationChannel);
                Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


                Intent resultIntent;
                resultIntent = new Intent(context.getApplicationContext(), ActivityInbox.class);
                // The raw JSON payload goes to ActivityInbox under the "notif" extra.
                resultIntent.putExtra("notif",remoteMessage.getData().get("data"));

                Gson gson=new Gson();
                BaseFcm baseFcm=gson.fromJson(remoteMessage.getData().get("data"),BaseFcm.class);
                // The current time serves as the request code, so each notification gets its own
                // PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another notification's
                // extras. The cast keeps only the low 32 bits.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);


                RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_small);
                RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_big);
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context.getApplicationContext(), "id_product")
                                .setChannelId("id_product")
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                .setContent(collapsedView)
                                .setCustomBigContentView(expandedView)
                                .setSound(defaultSoundUri)
                                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                                .setContentIntent(resultPendingIntent)
                                .setWhen(System.currentTimeMillis());
                // The two-argument fromHtml overload needs API 24, which this branch already
                // guarantees.
                collapsedView.setTextViewText(R.id.title, Html.fromHtml(baseFcm.Title,1));
                collapsedView.setTextViewText(R.id.text, Html.fromHtml(baseFcm.Description,1));
                expandedView.setTextViewText(R.id.title, Html.fromHtml(baseFcm.Title,1));
                expandedView.setTextViewText(R.id.text, Html.fromHtml(baseFcm.Description,1));
                // The banner view is made visible only for a non-empty link. The image is
                // downloaded on the current thread before posting, so a slow download delays the
                // notification.
                if(baseFcm.BannerImageLink!=null && !baseFcm.BannerImageLink.equals(""))
                {

                    expandedView.setViewVisibility(R.id.banner, View.VISIBLE);
                    expandedView.setImageViewBitmap(R.id.banner,getBitmapFromURL(baseFcm.BannerImageLink));

                }


                Random rand= new Random();
                // nextInt(8999) gives 0..8998, so ids fall in 1000..9998. Two notifications can
                // draw the same id, and the later one then replaces the earlier.
                int notifId = rand.nextInt(8999) + 1000;
                notificationManager.notify(notifId, builder.build());

                // The alarm gets the same id, so it cancels exactly this notification.
                if(baseFcm.Expiration!=null)
                {
                    setexpiretime(notifId,baseFcm.Expiration);
                }
            } else {
                // Below API 26 there are no channels, so this path builds without creating one.
                notificationReceived(remoteMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }



    /**
     * Pre-API-26 counterpart of init's branch, with the same layouts, banner, id and expiry
     * handling. It uses the fixed request code 123, so a newer notification's PendingIntent
     * replaces the "notif" extra of any older one still shown.
     */
    private void notificationReceived(RemoteMessage remoteMessage) throws Exception {

        try {
            Gson gson=new Gson();
            Intent resultIntent = new Intent(context.getApplicationContext(), ActivityInbox.class);
            resultIntent.putExtra("notif",remoteMessage.getData().get("data"));
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 123, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);


            BaseFcm baseFcm=gson.fromJson(remoteMessage.getData().get("data"),BaseFcm.class);



            RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_small);
            RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_big);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context.getApplicationContext(), "id_product")
                            .setContentTitle(baseFcm.Title)
                            .setAutoCancel(true)
                            .setChannelId("id_product")
                            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                            .setContentIntent(resultPendingIntent)
                            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                            .setCustomContentView(collapsedView)
                            .setCustomBigContentView(expandedView)
                            .setWhen(System.currentTimeMillis());

            // The one-argument fromHtml is used, since these versions may lack the flag overload.
            collapsedView.setTextViewText(R.id.title, Html.fromHtml(baseFcm.Title));
            collapsedView.setTextViewText(R.id.text, Html.fromHtml(baseFcm.Description));
            expandedView.setTextViewText(R.id.title, Html.fromHtml(baseFcm.Title));
            expandedView.setTextViewText(R.id.text, Html.fromHtml(baseFcm.Description));
            if(baseFcm.BannerImageLink!=null && !baseFcm.BannerImageLink.equals(""))
            {

                expandedView.setViewVisibility(R.id.banner, View.VISIBLE);
                expandedView.setImageViewBitmap(R.id.banner,getBitmapFromURL(baseFcm.BannerImageLink));

            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Random rand= new Random();
            int notifId = rand.nextInt(8999) + 1000;
            manager.notify(notifId, builder.build());
            if(baseFcm.Expiration!=null)
            {
                setexpiretime(notifId,baseFcm.Expiration);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Posts a fixed Persian title and text asking the user to settle the order status; tapping it
     * opens MainActivity. It needs no remoteMessage, so it works with the context-only
     * constructor.
     */
    public void showNotifBasket() throws Exception {
        Intent resultIntent;
        resultIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 123, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Only a collapsed layout is set; this reminder has no expanded view.
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                R.layout.notification_small);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context.getApplicationContext(), "id_product")
                        .setContentTitle("تعیین وضعیت سفارش")
                        .setAutoCancel(true)
                        .setChannelId("id_product")
                        .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        .setContentIntent(resultPendingIntent)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(collapsedView)
                        .setWhen(System.currentTimeMillis());

        collapsedView.setTextViewText(R.id.title, Html.fromHtml("تعیین وضعیت سفارش"));
        collapsedView.setTextViewText(R.id.text, Html.fromHtml("کاربر گرامی وضعیت سفارش خود را تکمیل فرمایید"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel may not exist yet when no push message has come before the reminder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_MAX));
        // Ids come from the same 1000..9998 range as push notifications, so the two can collide.
        Random rand= new Random();
        int notifId = rand.nextInt(8999) + 1000;
        manager.notify(notifId, builder.build());


    }


    /**
     * Schedules a one-shot alarm that broadcasts a cancel action carrying the notification id. The
     * id is also the request code, so each notification keeps its own alarm. An empty expiration
     * schedules nothing.
     */
    private void setexpiretime(int notifId,String expiretime) throws Exception {
        if(expiretime.equals(""))
        {
            return;
        }

        AlarmManager   alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context,
                MyBroadcastReceiver.class);
        intent.setAction("com.your.package.action.CANCEL_NOTIFICATION");
        int notificationId = notifId;
        intent.putExtra("notification_id", notificationId);

        // The expiration must match "MM/dd/yyyy HH:mm:ss" and is read in the device's default time
        // zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(expiretime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        PendingIntent pintent = PendingIntent.getBroadcast(context, notifId, intent,  PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP wakes the device at that wall-clock time. set() may be inexact on newer API
        // levels, so the cancel can fire somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);

    }



    /**
     * Downloads and decodes an image on the calling thread. It returns null on any I/O error, and
     * decodeStream also returns null for data it cannot decode.
     */
    public  Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream first, then the finally block disconnects,
            // whether decoding succeeded or not.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
