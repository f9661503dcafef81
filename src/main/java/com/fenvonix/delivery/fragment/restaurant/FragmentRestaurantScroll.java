/*
 * Shows a restaurant's menu as swipeable tabs. After views are bound, init shows progress and
 * loadMenu fetches the menu and the restaurant details for restaurant.id; onMenuLoad then replaces
 * the restaurant, adds a daily-dish category when needed, builds one food page per category and
 * attaches them to the pager and tab layout through AppSectionsPagerAdapter. mFragments and mNames
 * are parallel lists the adapter reads by position, so they must stay the same length and order.
 * If either response is null, a retry dialog starts loadMenu again.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Category;
import com.fenvonix.delivery.models.Food;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetMenu;
import com.fenvonix.delivery.server.model.GetRestaurant;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_restaurant_scroll)
public class FragmentRestaurantScroll extends Fragment{
    @ViewById
    TabLayout tabLayout;
    @ViewById
    ViewPager pager;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    @FragmentArg
    Restaurant restaurant;
    /**
     * Entry i is the page for tab i, and mNames entry i is its title.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    ArrayList<String> mNames = new ArrayList<>();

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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed when the data set
            // changes, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }
    @AfterViews
    void init(){
        Utils.showProgress(getActivity());
        loadMenu();
    }
    @Background
    void loadMenu(){
        // Both requests run one after another on the calling thread, and restaurant.id needs the
        // argument to be non-null.
        onMenuLoad(RequestManager.getInstance().getMenu(restaurant.id), RequestManager.getInstance().getRestaurant(restaurant.id));
    }
    @UiThread
    void onMenuLoad(GetMenu menu, GetRestaurant restaurant){
        Utils.hideProgress();
        // A failure in either response discards both, and the retry repeats both requests.
        if (menu == null || restaurant==null) {
            Utils.showNetworkErrorRetry(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.showProgress(getActivity());
                    loadMenu();
                }
            });
            return;
        }
        // Replaces the argument object with the server's copy; food and categories then come from
        // the menu response.
        this.restaurant = restaurant.restaurant;
        this.restaurant.food = menu.food;
        this.restaurant.categories = menu.categories;
        // If any dish is a daily dish, copies with category_id -1 are appended. A synthetic
        // category with id -1 then overwrites the first category, or is the only one when there is
        // none.
        boolean isDD = false;
        for (Food food:this.restaurant.food){
            if (food.is_daily_dish){
                isDD = true;
            }
        }
        if (isDD) {
            Category category = new Category();
            category.id = -1;
            category.name = getString(R.string.daily_dish);
            ArrayList<Food> temp = new ArrayList<>();
            for (Food food : this.restaurant.food) {
                if (food.is_daily_dish) {
                    Food f = new Food(food);
                    f.category_id = -1;
                    temp.add(f);
                }
            }
            // Copies go into the same list, so each daily dish appears twice: once under its own
            // category and once under -1.
            this.restaurant.food.addAll(temp);
            // Example: categories [A(5), B(7)] become [daily(-1), B(7)], so A gets no tab although
            // its dishes stay in food.
            if (this.restaurant.categories.isEmpty()) this.restaurant.categories.add(category);
            else this.restaurant.categories.set(0, category);
        }
        // Cleared so that a second call rebuilds the tab lists instead of appending to them.
        mFragments.clear();
        mNames.clear();
        for (Category category:this.restaurant.categories){
            // Categories with id 0 get no tab.
            if (category.id != 0) {
                mNames.add(category.name);
                mFragments.add(
                        FragmentRestaurantFoodRefactor_.builder()
                                .arg("restaurant", this.restaurant)
                                .arg("category", category)
                                .build());
            }
        }
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(mAppSectionsPagerAdapter);
        // The limit equals the page count, so pages are kept alive once created instead of being
        // torn down on swipe.
        pager.setOffscreenPageLimit(mFragments.size());
        // Tab titles come from getPageTitle, that is, from mNames.
        tabLayout.setupWithViewPager(pager);
    }
}
