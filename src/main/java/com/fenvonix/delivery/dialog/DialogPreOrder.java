/*
 * Bottom dialog for choosing a pre-order time, shown as two tab pages, today and tomorrow, in a
 * ViewPager. init() rebuilds the page list and binds the pager and tabs once the views exist.
 * onTimeTomorrowPick sends the chosen DateTime back to the target fragment through
 * onActivityResult under EXTRA_PRE_ORDER, then closes the dialog.
 */
package com.fenvonix.delivery.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.fragment.dialog.FragmentToday_;
import com.fenvonix.delivery.fragment.dialog.FragmentTomorrow_;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.joda.time.DateTime;

@EFragment(R.layout.dialog_pre_order)
public class DialogPreOrder extends DialogBaseBottom {
   
    /**
     * Intent extra key under which the chosen DateTime is delivered.
     */
    public static final String EXTRA_PRE_ORDER = "extra_pre_order";
    
    @StringArrayRes
    String[] titles_dialog_pre_order;

    @ViewById
    ViewPager pager;

    @ViewById
    TabLayout tabLayout;

    ArrayList<Fragment> mFragments = new ArrayList<>();

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;


    @AfterViews
    public void init() {
        // Cleared first so that calling init() again, for example after the view is recreated,
        // does not append a second pair of pages.
        mFragments.clear();

        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager());
        mFragments.add(FragmentToday_.builder().build());
        mFragments.add(FragmentTomorrow_.builder().build());
        pager.setAdapter(mAppSectionsPagerAdapter);
        // The limit equals the page count, two here, so both pages stay created while the user
        // switches tabs.
        pager.setOffscreenPageLimit(mFragments.size());
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(0);
    }

    public void onTimeTomorrowPick(DateTime tomorrowTime) {
        // With no target fragment, nothing is delivered and the dialog stays open.
        if (getTargetFragment() == null) {
            return;
        }
        Intent data = new Intent();
        // Joda DateTime is Serializable, so it travels as a Serializable extra.
        data.putExtra(EXTRA_PRE_ORDER, tomorrowTime); 
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        dismiss();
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
            // Titles are taken from titles_dialog_pre_order by position, so the array needs at
            // least as many entries as there are pages.
            return titles_dialog_pre_order[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild them.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
