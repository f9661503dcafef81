/*
 * Plain holder for a notification's title, banner image link, description, body and expiration
 * strings.
 */
package com.fenvonix.delivery.Service.Model.FCM;

public class BaseFcm {

    public String Title;
    public String BannerImageLink;
    public String Description;
    public String Body;
    public String Expiration;

}
