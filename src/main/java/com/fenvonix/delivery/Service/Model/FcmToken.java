package com.fenvonix.delivery.Service.Model;

/**
 * The FCM token as the server stored it.
 */
public class FcmToken {
    private String token;

    public String getToken() {
        return token;
    }
}
