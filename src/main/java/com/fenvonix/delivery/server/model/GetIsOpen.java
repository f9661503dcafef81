/*
 * Open-now flag for one restaurant, with inherited error fields.
 */
package com.fenvonix.delivery.server.model;

public class GetIsOpen extends BaseResponse{
    public boolean is_open;
}
