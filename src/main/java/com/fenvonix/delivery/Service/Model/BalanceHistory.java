/*
 * Holds one balance-history entry with every value kept as a string, and turns its numeric
 * operation type into a localized label from the app's string resources.
 */
package com.fenvonix.delivery.Service.Model;

import android.content.Context;

import com.fenvonix.delivery.R;

public class BalanceHistory {
    public String id;//id
    public String operation_type;//operation_type
    public String amount;//amount
    public String date;//date
    public String transaction;//transaction
    public String purchase;//purchase
    public String comment;//comment
    public String manager;//manager
    public String balance;//balance

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses operation_type first; text that isn't an integer, such as "abc" or null, gives the
     * server-error label. Codes 0 and 2 both give the recharge label, 1 gives payment, 3 deduct
     * and 4 cash back, while -1 and every other code fall through to the server-error label.
     */
    public String getOperationType(Context context) {
        int type;
        try {
            type = Integer.parseInt(operation_type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return context.getString(R.string.type_error_server);
        }
        switch (type) {
            case -1:
                // no break
            default:
                return context.getString(R.string.type_error_server);

            case 0:
                return context.getString(R.string.type_recharge);
            case 1:
                return context.getString(R.string.type_payment);
            case 2:
                return context.getString(R.string.type_recharge);
            case 3:
                return context.getString(R.string.type_deduct);
            case 4:
                return context.getString(R.string.type_cash_back);
        }
    }
}
