package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.User;

public class RegisterResponse extends BaseResponse{
    public String session_key;
    public User user;
}
