/*
 * Response adding a list of BalanceHistory entries to the inherited error fields; the list is null
 * until setBalance_history runs.
 */
package com.fenvonix.delivery.Service.Model;

import java.util.List;

public class GetBalanceHistory extends BaseResponse {
    private List<BalanceHistory> balance_history;

    public List<BalanceHistory> getBalance_history() {
        return balance_history;
    }

    public void setBalance_history(List<BalanceHistory> balance_history) {
        this.balance_history = balance_history;
    }
}
