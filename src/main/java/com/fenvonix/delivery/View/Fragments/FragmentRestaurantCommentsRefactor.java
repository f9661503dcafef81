/*
 * Shows one restaurant's reviews in a vertical list. The restaurant arrives as a sticky EventBus
 * event on the main thread; onEvent stores it, calls load and unregisters, so later events are not
 * handled. load creates the adapter and observes MainViewModel's reviews for the restaurant id,
 * hiding the loading animation on each result and showing the empty view when no reviews are
 * listed.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetReviews;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Adapter.AdapterRestaurantReviewRefactorRecycled;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRestaurantCommentsRefactor extends BaseFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.loading)
    LottieAnimationView loading;

    AdapterRestaurantReviewRefactorRecycled adapter;
    MainViewModel mainViewModel;

    Restaurant restaurant;


    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_restaurant_review;
    }

    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Restaurant res) {
        // Loading goes ahead only while a sticky Restaurant is still held by the bus; the event
        // argument, not the sticky copy, is the one stored.
        Restaurant restaurant = EventBus.getDefault().getStickyEvent(Restaurant.class);
        if (restaurant != null) {
            this.restaurant = res;
            load();
            EventBus.getDefault().unregister(getFragment());

        }
    }

    private void load() {

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterRestaurantReviewRefactorRecycled();
        list.setAdapter(adapter);

        // Each load creates a new adapter, so the list shows only the latest result.
        mainViewModel.GetReview(restaurant.id).observe(FragmentRestaurantCommentsRefactor.this, new Observer<GetReviews>() {
            @Override
            public void onChanged(GetReviews getReviews) {
                loading.cancelAnimation();
                loading.setVisibility(View.GONE);

                // A null result leaves the list and the empty view unchanged, although the
                // animation is already hidden.
                if (getReviews != null) {
                    adapter.setValue(getReviews.getReviews());
                    empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }

            }
        });

    }
}
