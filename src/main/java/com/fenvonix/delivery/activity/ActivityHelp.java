/*
 * Shows a swipeable set of help images chosen by type, with a circle indicator under the pager.
 * setupPager styles the indicator and rebuilds the page list for the type. It also records in
 * UserSession that this help was shown, then hands the list to an adapter that serves fragments
 * straight from it.
 */
package com.fenvonix.delivery.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ac;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.fragment.FragmentHelpPage;
import com.fenvonix.delivery.utils.UserSession;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ActivityHelp extends AppCompatActivity {

    ViewPager pager;

    CirclePageIndicator pageIndicator;

    HelpPagerAdapter pagerAdapter;

    /**
     * Selects the help set: 0 cart, 1 cuisine, 2 location, 3 restaurants. Any other value yields
     * no pages and sets no flag.
     */
    int type;

    /**
     * Shared with HelpPagerAdapter, which reads it directly for both page lookup and page count.
     */
    ArrayList<Fragment> pages = new ArrayList<>();

    void setupPager() {
        getSupportActionBar().c();
        pageIndicator.setFillColor(getResources().getColor(R.color.settingsBlue));
        pageIndicator.setStrokeWidth(0);
        // Converts 5 dp to pixels and truncates to an int; at density 1.5 this gives 7.5, stored
        // as 7.
        pageIndicator.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        pageIndicator.setPageColor(getResources().getColor(R.color.foodGray));
        // Cleared first so a repeated call does not append a second copy of the pages.
        pages.clear();
        switch (type) {
            case 0:
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_cart_1).build());
                UserSession.setCartHelpShown(true);
                break;
            case 1:
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_cuisine_1).build());
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_cuisine_2).build());
                UserSession.setCuisineHelpShown(true);
                break;
            case 2:
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_location_1).build());
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_location_2).build());
                UserSession.setLocationHelpShown(true);
                break;
            case 3:
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_restaurants_1).build());
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_restaurants_2).build());
                pages.add(FragmentHelpPage.builder().arg("res", R.drawable.help_restaurants_3).build());
                UserSession.setRestaurantsHelpShown(true);
                break;
        }
        // A fresh adapter is set on each call, over the rebuilt list.
        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pageIndicator.setViewPager(pager);
    }

    void close() {
        finish();
    }

    void navigateUp() {
        onBackPressed();
    }

    public class HelpPagerAdapter extends ac {

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int a(Object object) {
            // POSITION_NONE: pages are always recreated
            return -2;
        }

        @Override
        public Fragment a(int position) {
            // Returns the prebuilt fragment, so a position yields the same instance until pages is
            // rebuilt.
            return pages.get(position);
        }

        @Override
        public int b() {
            return pages.size();
        }
    }
}
