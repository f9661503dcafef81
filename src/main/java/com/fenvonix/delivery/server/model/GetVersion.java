/*
 * Latest Android version reported by the settings endpoint, plus a force-update flag.
 */
package com.fenvonix.delivery.server.model;

public class GetVersion extends BaseResponse {
    public String current_android_version;
    public boolean android_force_update;
}
