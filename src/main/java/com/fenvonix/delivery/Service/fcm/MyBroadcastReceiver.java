package com.fenvonix.delivery.Service.fcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the app's alarms: the basket reminder that UserRepository sets half an hour after
 * food is put in the basket, and the expiry of a pushed notification that NotifBuilder sets.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_BASKET_ALARM = "com.fenvonix.android.action.BASKETALARM";
    private static final String ACTION_CANCEL_NOTIFICATION = "com.your.package.action.CANCEL_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_BASKET_ALARM.equals(intent.getAction())) {
            try {
                new NotifBuilder(context).showNotifBasket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ACTION_CANCEL_NOTIFICATION.equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getIntExtra("notification_id", 0));
        }
    }
}
