package com.fenvonix.delivery.Service.Repository.Storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "filter_tbl")
public class Filter {
    /**
     * Left at 0, the id counts as unset on insert, so SQLite assigns the next AUTOINCREMENT value.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "id")
    private int id;

    /**
     * The boxed Booleans start false, but the setters accept null, which is stored as NULL in the
     * nullable INTEGER column; true and false are stored as 1 and 0.
     */
    @ColumnInfo(name = "is_dailydish")
    private Boolean isDailyDish = false;

    @ColumnInfo(name = "is_loyalty")
    private Boolean isLoyalty = false;

    @ColumnInfo(name = "is_freedelivery")
    private Boolean isFreeDelivery = false;

    @ColumnInfo(name = "is_discount")
    private Boolean isDiscount = false;

    /**
     * Room builds rows through this no-argument constructor and fills the private fields via the
     * setters.
     */
    public Filter(){

    }

    public Boolean getDailyDish() {
        return isDailyDish;
    }

    public void setDailyDish(Boolean dailyDish) {
        isDailyDish = dailyDish;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Boolean getLoyalty() {
        return isLoyalty;
    }

    public void setLoyalty(Boolean loyalty) {
        isLoyalty = loyalty;
    }

    public Boolean getFreeDelivery() {
        return isFreeDelivery;
    }

    public void setFreeDelivery(Boolean freeDelivery) {
        isFreeDelivery = freeDelivery;
    }

    public Boolean getDiscount() {
        return isDiscount;
    }

    public void setDiscount(Boolean discount) {
        isDiscount = discount;
    }
}
