/*
 * Receives Firebase token-refresh callbacks and only defers to the base implementation.
 */
package com.fenvonix.delivery.Service.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {

        super.onTokenRefresh();

    }
}
