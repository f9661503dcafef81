/*
 * Shows one restaurant's menu as tabs, with one page per category. The sticky Restaurant event
 * given to onEvent starts the flow: it stores the restaurant and fetches fresh restaurant details
 * on one background thread. It then hands them to loadMenu, which moves to the UI thread and
 * observes the menu request. When the menu arrives, the food and categories are attached to the
 * held restaurant and a daily-dish tab may be added. One child fragment is built per category, and
 * the enriched restaurant is posted back as a sticky event, while the pager adapter reads the
 * mFragments and mNames lists that loadMenu fills.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Category;
import com.fenvonix.delivery.Service.Model.Food;
import com.fenvonix.delivery.Service.Model.GetMenu;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.View.Widget.RtlViewPager;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRestaurantScroll extends BaseFragment {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    RtlViewPager pager;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Parallel lists indexed by tab position, where mFragments[i] is the page and mNames[i] its
     * title; loadMenu clears and refills both together, and the adapter reads them.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    ArrayList<String> mNames = new ArrayList<>();
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;

    MainViewModel mainViewModel;

    /**
     * The restaurant being shown: onEvent sets it, loadMenu may replace it with the freshly
     * fetched copy and then gives it its food and categories.
     */
    Restaurant restaurant;

    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    }

    /**
     * The parameter is the freshly fetched restaurant or null, but the menu request uses the id of
     * the restaurant already held in the field, so onEvent must set that field first. If the
     * fragment has no activity, nothing happens.
     */
    private void loadMenu(final Restaurant restaurant) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The observer is registered through runOnUiThread because LiveData.observe must be called
        // on the main thread, and this method is reached from the background executor.
        activity.runOnUiThread(() -> mainViewModel.GetMenu(this.restaurant.id).observe(this, new Observer<GetMenu>() {
            @Override
            public void onChanged(GetMenu getMenu) {
                // The freshly fetched restaurant, when there is one, replaces the field before the
                // menu is attached to it. Each later menu emission repeats this.
                if (restaurant != null) FragmentRestaurantScroll.this.restaurant = restaurant;
                progressBar.setVisibility(View.GONE);
                Utils.hideProgress();
                if (getMenu != null && FragmentRestaurantScroll.this.restaurant != null) {
                    if (getMenu.error == 0) {
                        FragmentRestaurantScroll.this.restaurant.food = getMenu.getFood();
                        FragmentRestaurantScroll.this.restaurant.categories = getMenu.getCategories();
                        boolean found = false;
                        // This loop only decides whether any daily dish exists; the copies are
                        // made in the second loop.
                        for (Food food :FragmentRestaurantScroll.this.restaurant.food)
                        {
                            if (food.is_daily_dish)
                                found = true;
                        }
                        if (found)
                        {
                            // daily dishes get their own tab replacing the first category
                            Category category = new Category();
                            category.id = -1;
                            category.name = getString(R.string.daily_dish);
                            ArrayList<Food> daily_dishes = new ArrayList<>();
                            for (Food food :FragmentRestaurantScroll.this.restaurant.food)
                            {
                                if (food.is_daily_dish) {
                                    // Each daily dish is copied and the copy moved to category -1,
                                    // while the original keeps its own category_id; for example,
                                    // 10 foods with 2 daily dishes become 12 foods.
                                    Food foodto = new Food(food);
                                    foodto.category_id = -1;
                                    daily_dishes.add(foodto);
                                }
                            }
                            FragmentRestaurantScroll.this.restaurant.food.addAll(daily_dishes);
                            // Whatever category sat at index 0 loses its tab; with no category
                            // the daily dishes are the only tab.
                            if (FragmentRestaurantScroll.this.restaurant.categories.isEmpty())
                                FragmentRestaurantScroll.this.restaurant.categories.add(category);
                            else FragmentRestaurantScroll.this.restaurant.categories.set(0,category);
                        }

                        mFragments.clear();
                        mNames.clear();
                        Gson mGson= new Gson();
                        for (Category category : FragmentRestaurantScroll.this.restaurant.categories) {
                            // Categories with id 0 get no tab, and the daily-dish category uses -1
                            // so it always passes. Each page receives the whole restaurant and its
                            // category as JSON strings.
                            if (category.id != 0) {
                                mNames.add(category.name);
                                mFragments.add(FragmentRestaurantFoodRefactor.newInstance(mGson.toJson(FragmentRestaurantScroll.this.restaurant),mGson.toJson(category)));
                            }
                        }
                        // onEvent unregistered this fragment before this callback could run, since
                        // both run on the main thread, so this sticky post does not restart the
                        // flow here.
                        EventBus.getDefault().postSticky(FragmentRestaurantScroll.this.restaurant);

                        // A fresh adapter is made on each menu emission. An offscreen limit equal
                        // to the page count keeps every tab's fragment alive.
                        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager());
                        pager.setAdapter(mAppSectionsPagerAdapter);
                        pager.setOffscreenPageLimit(mFragments.size());
                        tabLayout.setupWithViewPager(pager);


                    } else {
                        Utils.showError(getActivity(), Utils.getError(getMenu.error));
                    }
                } else if (getMenu != null) {
                    Utils.showError(getActivity(), Utils.getError(getMenu.error));
                }
            }
        }));
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(final Restaurant restaurant){
        try {
            Restaurant restaurant1 = EventBus.getDefault().getStickyEvent(Restaurant.class);
            if(restaurant1 != null) {
                this.restaurant = restaurant;

                Utils.showProgress(getActivity());
                // GetRestaurantsSync waits for its result, so it runs on the single-thread
                // executor rather than the main thread; the progress shown above is hidden when
                // the menu arrives.
                ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request gives null, and loadMenu then keeps the restaurant already held.
                        GetRestaurant getRestaurant = mainViewModel.GetRestaurantsSync(FragmentRestaurantScroll.this.restaurant.id);
                        loadMenu(getRestaurant == null ? null : getRestaurant.getRestaurant());
                    }
                });
                EventBus.getDefault().unregister(getFragment());
            }
        }
        catch (Exception e){

        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_restaurant_scroll;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }


    /**
     * Serves the pages from mFragments and the titles from mNames, indexed by tab position.
     */
    public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mNames.get(position);
        }

        /**
         * POSITION_NONE tells the ViewPager that no existing page keeps its position, so it
         * rebuilds the pages whenever the adapter reports a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
