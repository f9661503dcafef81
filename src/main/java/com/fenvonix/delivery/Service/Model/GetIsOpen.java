/*
 * Response adding an is_open flag, false until set, to the inherited error fields.
 */
package com.fenvonix.delivery.Service.Model;

public class GetIsOpen extends BaseResponse {
    private boolean is_open;

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
