/*
 * Response holding a public int payment status, plus three named status codes from 1 to 3.
 */
package com.fenvonix.delivery.Service.Model;

public class GetPaymentStatus extends BaseResponse {

    public static final int PAYMENT_OK = 1;
    public static final int PAYMENT_FAILED = 2;
    public static final int NOT_PAYED_YET = 3;

    public int payment_status;


}
