/*
 * Hooks the app into Firebase Cloud Messaging, but onMessageReceived has an empty body, so
 * incoming messages run no app code.
 */
package com.fenvonix.delivery.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
