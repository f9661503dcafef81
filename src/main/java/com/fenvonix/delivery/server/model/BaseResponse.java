/*
 * Error code and text shared by many response models.
 */
package com.fenvonix.delivery.server.model;

public class BaseResponse {
    public int error;
    public String errorText;
}
