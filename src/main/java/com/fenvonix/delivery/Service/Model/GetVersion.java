/*
 * Version-check response that adds the current Android version as a String and a force-update flag
 * to BaseResponse.
 */
package com.fenvonix.delivery.Service.Model;

public class GetVersion extends BaseResponse {

    /**
     * The version is kept as a String, so any comparison with the installed version must be done
     * by the caller.
     */
    private String current_android_version;
    private boolean android_force_update;

    public String getCurrent_android_version() {
        return current_android_version;
    }

    public void setCurrent_android_version(String current_android_version) {
        this.current_android_version = current_android_version;
    }

    public boolean isAndroid_force_update() {
        return android_force_update;
    }

    public void setAndroid_force_update(boolean android_force_update) {
        this.android_force_update = android_force_update;
    }
}
