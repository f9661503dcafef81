/*
 * Handles incoming push messages. Messages from the "/topics/newuser" topic always get a
 * notification. Other messages get one only when they carry data and the stored token is
 * non-empty, and they are then also saved as unread inbox entries. Each of the two steps has its
 * own try/catch, so a failure in one is printed and does not stop the other.
 */
package com.fenvonix.delivery.Service.fcm;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.Service.Model.FCM.BaseFcm;
import com.fenvonix.delivery.Service.Repository.Storage.Inbox;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import saman.zamani.persiandate.PersianDate;

public class MessagingService  extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getFrom().equals("/topics/newuser"))
        {

            try {
                NotifBuilder notifBuilder=new NotifBuilder(remoteMessage,getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            if (remoteMessage.getData().size() > 0) {
                // With an empty stored token, a data message is neither shown nor stored.
                if (!Pref.getInstance().getToken().equals("")) {
                    try {
                        NotifBuilder notifBuilder = new NotifBuilder(remoteMessage, getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        insertNotif(remoteMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }
    }

    /**
     * Parses the JSON under the "data" key into a BaseFcm and copies its fields into a new Inbox
     * row. The "type" key must hold an integer string, or parseInt throws and the caller swallows
     * the error, so nothing is stored.
     */
    private void insertNotif(RemoteMessage remoteMessage) throws Exception {
        Gson gson=new Gson();
        BaseFcm baseFcm=gson.fromJson(remoteMessage.getData().get("data"),BaseFcm.class);
        Inbox inbox=new Inbox();
        inbox.setTitle(baseFcm.Title);
        inbox.setDescription(baseFcm.Description);
        inbox.setBody(baseFcm.Body);
        inbox.setBanner(baseFcm.BannerImageLink);
        inbox.setRead(false);
        inbox.setExpiration(baseFcm.Expiration);
        inbox.setType(Integer.parseInt(remoteMessage.getData().get("type")));
        // The date uses the Solar Hijri calendar as year/month/day with no zero padding, so a
        // single-digit month or day stays one digit.
        PersianDate pdate=new PersianDate();
        String date=pdate.getShYear()+"/"+pdate.getShMonth()+"/"+pdate.getShDay();
        inbox.setDate(date);

        UserRepository userRepository=new UserRepository(MainApplication.getInstance());
        userRepository.insert_to_inbox(inbox);


    }
}
