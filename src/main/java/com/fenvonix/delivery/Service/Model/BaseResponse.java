/*
 * Error code and text fields that the response models extend.
 */
package com.fenvonix.delivery.Service.Model;

public class BaseResponse {
    public int error;
    public String errorText;
}
