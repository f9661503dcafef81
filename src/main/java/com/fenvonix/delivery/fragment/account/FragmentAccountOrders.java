/*
 * Account page listing the restaurants from the user's purchase history. init sets up a vertical
 * list with a restaurant adapter, and tapping a row opens the order history screen for that
 * restaurant. When the page is selected, uploadDate shows progress and loads page 1 on a
 * background thread. onLoadOrders then fills the adapter and shows the empty view if it holds no
 * items.
 */
package com.fenvonix.delivery.fragment.account;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityOrdersHistory_;
import com.fenvonix.delivery.adapter.AdapterRestaurantsRefactorRecycled;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetHistory;
import com.fenvonix.delivery.utils.Utils;
import com.fenvonix.delivery.widget.RecyclerItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_orders)
public class FragmentAccountOrders extends BaseFragmentAccount {

    @ViewById
    RecyclerView list;
    @ViewById
    View empty;

    AdapterRestaurantsRefactorRecycled adapter;

    @AfterViews
    void init() {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterRestaurantsRefactorRecycled(true);
        list.setAdapter(adapter);
        adapter.setItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityOrdersHistory_.intent(getActivity()).restaurant(adapter.getItemByPosition(position)).start();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        });
    }

    @Background
    void loadOrders(int page) {
        GetHistory result = RequestManager.getInstance().getPurchases(page);
        onLoadOrders(result, page);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onLoadOrders(GetHistory result, int page) {
        Utils.hideProgress();
        if (result != null) {
            adapter.setRestaurants(result.restaurants);
            // The empty view is shown only when the adapter has no items after the update; for
            // example, zero restaurants gives VISIBLE.
            empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else if (page == 1) {
            Utils.showProgress(getActivity());
            Utils.showNetworkErrorRetry(getActivity(), (dialogInterface, i) -> loadOrders(page));
        }
    }

    @Override
    public void uploadDate() {
        Utils.showProgress(getActivity());
        loadOrders(1);
    }
}
