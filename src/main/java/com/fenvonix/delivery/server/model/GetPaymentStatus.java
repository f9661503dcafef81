/*
 * Payment result for one purchase; it does not extend BaseResponse, so no error fields are parsed.
 */
package com.fenvonix.delivery.server.model;

public class GetPaymentStatus {

    public static final int PAYMENT_OK = 1;
    public static final int PAYMENT_FAILED = 2;
    public static final int NOT_PAYED_YET = 3;

    public int payment_status;
}
