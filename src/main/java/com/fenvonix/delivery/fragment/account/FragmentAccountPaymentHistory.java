/*
 * Shows the account's balance history in a RecyclerView. uploadDate shows progress and starts
 * getBalanceHistory on a background thread, which passes its result to onGetBalanceHistory on the
 * UI thread; that call is dropped once the view is destroyed. On success it builds a fresh adapter
 * and layout manager on each load. A server error code shows an alert, and a null response offers
 * a retry that repeats uploadDate.
 */
package com.fenvonix.delivery.fragment.account;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.adapter.AdapterBalanceHistory;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetBalanceHistory;
import com.fenvonix.delivery.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_payment_history)
public class FragmentAccountPaymentHistory extends BaseFragmentAccount {
    @ViewById
    RecyclerView listView;
    /**
     * Replaced on every successful load rather than updated in place.
     */
    private AdapterBalanceHistory adapter;


    @AfterViews
    void init() {
    }

    /**
     * Shows progress before the background fetch. onGetBalanceHistory or onDestroyView hides it
     * on every path, including retry.
     */
    @Override
    public void uploadDate() {
        Utils.showProgress(getActivity());
        getBalanceHistory();
    }

    @Background
    void getBalanceHistory() {
        // The request blocks this background thread; a null result is treated as a network failure
        // by onGetBalanceHistory.
        onGetBalanceHistory(RequestManager.getInstance().getHistory());
    }

    @Override
    public void onDestroyView() {
        Utils.hideProgress();
        super.onDestroyView();
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onGetBalanceHistory(GetBalanceHistory getBalanceHistory) {
        Utils.hideProgress();
        if (getBalanceHistory != null) {
            if (getBalanceHistory.error == 0) {
                // With error 0 but a null list, nothing is attached, so the RecyclerView keeps
                // whatever it showed before.
                if (getBalanceHistory.balance_history != null) {
                    if (!getBalanceHistory.balance_history.isEmpty()) {
                        adapter = new AdapterBalanceHistory(getBalanceHistory.balance_history);
                    } else {
                        // An empty list still gets its own adapter, so rows from an earlier load
                        // are cleared.
                        adapter = new AdapterBalanceHistory(new ArrayList<>());
                    }
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // Reverse layout together with stack-from-end puts adapter position 0 at the
                    // bottom and keeps the view anchored at the end of the list.
                    mLayoutManager.setReverseLayout(true);
                    mLayoutManager.setStackFromEnd(true);
                    listView.setLayoutManager(mLayoutManager);
                    listView.setAdapter(adapter);
                }
            } else {
                Utils.showAlert(getActivity(), Utils.getError(getBalanceHistory.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> uploadDate());
        }
    }
}
