/*
 * Holds distinct integer constants 101 to 105, named for year, month, day, payment-choice and
 * pre-order requests.
 */
package com.fenvonix.delivery.utils;

public class StartRequestCode {
    public final static int REQUEST_YEAR = 101;
    public final static int REQUEST_MONTH = 102;
    public final static int REQUEST_DAY = 103;
    public final static int REQUEST_CHOOSE_PAY = 104;
    public final static int REQUEST_PRE_ORDER = 105;
}
