/*
 * Shared integer codes, kept as mutable public statics, for fragment types, screen page indexes
 * and joining pages.
 */
package com.fenvonix.delivery.utils;

public class Const {
//fragment types in MainActivity Dashboard activity
    public static int TYPE_UPDATE= 1;
    public static int TYPE_VOUCHER= 2;
    public static int TYPE_RECOMMEND= 3;

    public static int FragmentDashboard= 0;
    public static int FragmentAccount= 1;
    /**
     * Values repeat across groups (this and FragmentDashboard are both 0), so compare each code
     * only within its own group.
     */
    public static int FragmentAccountUserInformation= 0;
    public static int FragmentAccountOrders= 1;
    public static int FragmentnearMe= 2;
    public static int FragmentMap= 3;
    public static int FragmentAccountAddBalance= 2;
    public static int FragmentAccountPaymentHistory= 3;


    //Joining Activity pages
    public static int joinpage= 1;
    public static int loginpage = 0;

}
