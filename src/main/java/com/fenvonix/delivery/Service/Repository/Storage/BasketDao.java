/*
 * Declares basket storage operations: insert, update, delete one, clear all, and observe the full
 * basket list.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BasketDao {

    void insertBasket(Basket basketmodel);
    void update(Basket taskModel);
    void clearBasket();

    void delete(Basket basket);

    LiveData<List<Basket>> getbasket();

}
