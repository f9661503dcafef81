/*
 * Holds the relative URL paths used by the Retrofit annotations in ApiInterface; several are used
 * as prefixes, with "{id}" and a suffix appended there. Each path starts with "/", so Retrofit
 * resolves it from the host and drops any path segment in the base URL. Several constants share
 * one value (UPDATE_USER and PROFILE, GETREGION and GETDISTRICTS, ADDADDRESS and DELETEADDRESS,
 * and three under "/api/restaurants/"), so editing one leaves the others pointing at the old path.
 */
package com.fenvonix.delivery.Service.Repository.Network;

public interface ApiCons {

    String LOGIN = "/api/rest-auth/login";
    String ISOPEN = "/api/district/restaurants/";
    String PAYMENTSTATUS = "/api/customer/purchase/";
    String REGISTER = "/api/rest-auth/register/";
    String REGISTERCOMPLETE = "/api/rest-auth/register/complete/";
    String RESTOREPASSWORD = "/api/rest-auth/password/restore/complete/";
    String RESTOREPHONE = "/api/rest-auth/password/restore/";
    String CONFIRMPHONE = "/api/user/profile/phone/confirm/";
    String CHANGEPASSWORD = "/api/rest-auth/password/change/";
    String UPDATE_USER = "/api/user/profile/";
    /**
     * The trailing slash matters here: with "{id}" appended in ApiInterface this becomes
     * "/api/v2/restaurants/{id}", whereas CATEGORIRESTAURANTS below has no slash and is used bare
     * with a query map.
     */
    String GETRESTAURANTS ="/api/v2/restaurants/";
    String GETDISTRICTBYRESTURANT ="/api/restaurants/";
    String REVIEW ="/api/restaurants/";
    String GETDISTRICT ="/api/location/cities/full/?country_id=1";
    String GETLOCATION ="/api/location/cities/full/?country_id=1&view=short&sortby=rating";
    String GETLOCATIONS ="/api/location/cities/full/?country_id=1&view=short";
    String GETREGION = "/api/location/regions/";
    String GETMENU = "/api/restaurants/";
    String CALCULATE = "/api/customer/purchase/calculate/";

    /**
     * These two paths lack the "/api" prefix, and their calls send an x-api-key header instead of
     * Authorization.
     */
    String REVERSELOCATION = "/reverse";
    String AUTOCOMPLETELOCATION = "/search/autocomplete";
    String DASHBOARDRESTAURANTS = "/api/promo/restaurants/region/";
    String PURCHASE_HISTORY  ="/api/customer/purchase/history";
    String ORDERITEMBYID  ="/api/customer/purchases/";
    String FCMTOKEN  ="/api/user/notifications/token";

    String GETDISTRICTS = "/api/location/regions/";
    String CATEGORIRESTAURANTS = "/api/v2/restaurants";
    String ADDADDRESS  ="/api/customer/address/";
    String DELETEADDRESS  ="/api/customer/address/";
    String ADDORDER  ="/api/customer/purchases/";
    String ADDORDERSPLIT  ="/api/customer/purchases/pay/split";
    String SENDORDER  ="/api/customer/purchase/sadad/complete/";
    String TESTVOUCHERS  ="/api/vouchers/";
    String VERSION  ="/api/settings/app/version";
    String BALANCEREFILL  ="/api/user/profile/balance/refill";
    String HISTORY  ="/api/user/profile/balance/history";
    String PROFILE  ="/api/user/profile/";


}
