/*
 * Login result carrying the session key and the user, plus the inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

public class LoginResponse extends BaseResponse{
    public String session_key;
    public User user;

    public String getSession_key() {
        return session_key;
    }

    public User getUser() {
        return user;
    }
}
