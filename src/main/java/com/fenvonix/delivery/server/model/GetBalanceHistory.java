/*
 * Balance history entries for the user profile, plus the inherited error fields.
 */
package com.fenvonix.delivery.server.model;

import com.fenvonix.delivery.models.BalanceHistory;

import java.util.List;

public class GetBalanceHistory extends BaseResponse {
    public List<BalanceHistory> balance_history;
}
