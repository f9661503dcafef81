/*
 * Lists restaurants from the user's purchase history, page 1, and opens ActivityOrdersHistory with
 * the tapped restaurant serialized to JSON. loaddata swaps the list for a loading animation, then
 * on the response shows the list, an empty view, or the retry row with an error. A shared
 * MainApplication.updateorder flag lets other screens ask for a reload; this fragment reloads when
 * it turns true and resets it to false.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Activity.ActivityOrdersHistory;
import com.fenvonix.delivery.View.Adapter.AdapterRestaurantsRefactorRecycled;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

public class FragmentAccountOrders extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.loading)
    LottieAnimationView loading;
    @BindView(R.id.retry_layout)
    LinearLayout retry;
    AdapterRestaurantsRefactorRecycled adapter;
    MainViewModel mainViewModel;

    @Override
    protected void init() {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created once and reused; each successful load replaces its restaurants.
        adapter = new AdapterRestaurantsRefactorRecycled(true, list);
        adapter.setCallbackClickItem(restaurant -> {
            Intent intent = new Intent(getActivity(), ActivityOrdersHistory.class);
            Gson gson = new Gson();
            intent.putExtra("restaurant", gson.toJson(restaurant));
            startActivity(intent);
        });
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        loaddata();
        // LiveData hands its latest value to an observer when it becomes active, so posting false
        // after reloading keeps a stale true from triggering another reload later; the false
        // emission itself fails the check and is ignored.
        MainApplication.updateorder.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    loaddata();
                    MainApplication.updateorder.postValue(false);
                }
            }
        });
    }

    private void loaddata() {
        // The list stays hidden until a successful response; on errors it remains gone and only
        // the retry row is shown.
        loading.setVisibility(View.VISIBLE);
        loading.resumeAnimation();
        list.setVisibility(View.GONE);
        mainViewModel.getpurchasehistory(1, Pref.getInstance().getToken()).observe(this, getHistory -> {
            loading.cancelAnimation();
            loading.setVisibility(View.GONE);
            // A response with null restaurants is treated the same as no response and gets the
            // default error.
            if (getHistory != null && getHistory.getRestaurants() != null) {
                if (getHistory.error == 0) {
                    retry.setVisibility(View.INVISIBLE);
                    // The adapter is attached here rather than in init, so the list has none until
                    // the first successful load.
                    list.setAdapter(adapter);
                    list.setVisibility(View.VISIBLE);
                    adapter.setRestaurants(getHistory.getRestaurants());
                    // An adapter count of 0 after the update shows the empty view; any count above
                    // 0 hides it.
                    empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    retry.setVisibility(View.VISIBLE);
                    Utils.showError(getActivity(), Utils.getError(getHistory.error));
                }
            } else {
                retry.setVisibility(View.VISIBLE);
                Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
            }
        });
    }

    @OnClick(R.id.retry_btn)
    public void retry() {
        // The row is hidden first so it reappears only if this attempt fails too.
        retry.setVisibility(View.INVISIBLE);
        loaddata();
    }

    public FragmentAccountOrders() {

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_account_order;
    }
}
