/*
 * Pairs a Food with a boxed Boolean add flag, both set by the constructor. A null flag throws if
 * unboxed to boolean.
 */
package com.fenvonix.delivery.Service.Model;

public class BasketEvent {

    public BasketEvent(Food food, Boolean add) {
        this.food = food;
        this.add = add;
    }

    public Food food;
    public Boolean add;

    public Food getFood() {
        return food;
    }

    public void setFood(Food food) {
        this.food = food;
    }

    public Boolean getAdd() {
        return add;
    }

    public void setAdd(Boolean add) {
        this.add = add;
    }


}
