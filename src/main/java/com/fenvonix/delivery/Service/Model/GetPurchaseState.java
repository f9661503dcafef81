/*
 * Purchase-state payload with a nested Purchase holding an int state and a String estimated time,
 * plus named state codes, two of them negative. Unlike the other responses here, it does not
 * extend BaseResponse.
 */
package com.fenvonix.delivery.Service.Model;

public class GetPurchaseState {

    public static final int NEW_ORDER = 0;
    public static final int OPERATOR_CHECK = 1;
    public static final int REJECT = 3;
    public static final int REJECT_USER = -2;
    public static final int SEND = -1;
    public static final int SUCCESS = 6;

    public Purchase purchase;

    public static class Purchase {

        public int state;
        public String estimated_time;

    }
}
