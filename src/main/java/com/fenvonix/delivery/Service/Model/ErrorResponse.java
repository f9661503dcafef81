package com.fenvonix.delivery.Service.Model;

/**
 * Body of a failed (400) response: the server's error code.
 */
public class ErrorResponse {
    private int error;

    public int getError() {
        return error;
    }
}
