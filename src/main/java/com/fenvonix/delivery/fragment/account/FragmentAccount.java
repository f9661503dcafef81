/*
 * Hosts four account pages in a ViewPager with a matching TabLayout. init runs once the views are
 * bound. It rebuilds the page list, attaches an adapter backed by that list, and asks each newly
 * selected page to reload through uploadDate. Page titles are read from titles_profile_new by
 * position, so the array needs at least as many entries as there are pages.
 */
package com.fenvonix.delivery.fragment.account;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvonix.delivery.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_account)
public class FragmentAccount extends Fragment {
    @ViewById
    ViewPager pager;
    @ViewById
    TabLayout tabLayout;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    @StringArrayRes
    String[] titles_profile_new;
    /**
     * Shared by init and the adapter; the order of the adds fixes both page positions and title
     * indexes.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    @AfterViews
    void init() {
        // Clearing first keeps the list at four entries if init runs again for a new view.
        mFragments.clear();
        mFragments.add(FragmentAccountUserInformation_.builder().build());
        mFragments.add(FragmentAccountOrders_.builder().build());
        mFragments.add(FragmentAccountAddBalance_.builder().build());
        mFragments.add(FragmentAccountPaymentHistory_.builder().build());

        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(mAppSectionsPagerAdapter);
        // With a limit equal to the page count of 4, every page stays alive once it has been
        // created.
        pager.setOffscreenPageLimit(mFragments.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment mFragment = mFragments.get(position);
                // Selection triggers a reload only for pages that extend BaseFragmentAccount; any
                // other page is left as is.
                if (mFragment instanceof BaseFragmentAccount)
                    ((BaseFragmentAccount) mFragment).uploadDate();
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

            }
        });
        // Linking the tabs creates one tab per adapter page, with its title. The loop then gives
        // each tab the same circle icon.
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setIcon(R.drawable.circle_tab);
        }
    }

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
            return titles_profile_new[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
