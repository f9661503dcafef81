/*
 * Declares a fragment bound to the fragment_daily_dish layout. Its after-views hook, init, has an
 * empty body, so showing the fragment only inflates the layout.
 */
package com.fenvonix.delivery.fragment;

import androidx.fragment.app.Fragment;

import com.fenvonix.delivery.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_daily_dish)
public class FragmentDailyDish extends Fragment {

    @AfterViews
    void init(){

    }

}
