/*
 * Pairs an Address with a Boolean onlyInRestaurantArea flag. Both are set by the constructor and
 * can be replaced through setters. The flag is boxed, so getOnlyInRestaurantArea can return null,
 * and unboxing that into a boolean throws.
 */
package com.fenvonix.delivery.Service.Model;

public class EditAddressModel {
    private Boolean onlyInRestaurantArea ;

    public EditAddressModel(Boolean onlyInRestaurantArea, Address address) {
        this.onlyInRestaurantArea = onlyInRestaurantArea;
        this.address = address;
    }

    public Boolean getOnlyInRestaurantArea() {
        return onlyInRestaurantArea;
    }

    public void setOnlyInRestaurantArea(Boolean onlyInRestaurantArea) {
        this.onlyInRestaurantArea = onlyInRestaurantArea;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    private Address address ;
}
