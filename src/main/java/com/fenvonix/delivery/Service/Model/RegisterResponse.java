/*
 * Registration result with a session key and a user; both are read as public fields.
 */
package com.fenvonix.delivery.Service.Model;

public class RegisterResponse extends BaseResponse{
    public String session_key;
    public User user;
}
